/*
 * Adapts a list of map rows for a ListView, using one of two layouts chosen by the variant given
 * at construction. Variant 0 shows a rank icon and a name from each row's rank and name keys. Any
 * other variant reads office_rank, office_rank_name and office_rank_date instead, and adds the
 * date. Values 293 to 301 map to fixed icons; any other value shows a blank icon over a background
 * colour read from the country database. Each getView call inflates a new row view.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.EuropeActivity;

public final class RankListAdapter2 extends BaseAdapter {
    /**
     * 0 selects the plain rank layout; every other value selects the office-rank layout with a
     * date.
     */
    public final int variant;
    public final List items;
    public final EuropeActivity activity;
    public final LayoutInflater inflater;

    public RankListAdapter2(final EuropeActivity activity2, final LayoutInflater inflater2, final ArrayList list, final int variant) {
        this.variant = variant;
        this.activity = activity2;
        this.inflater = inflater2;
        this.items = list;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(final int i) {
        return  this.items.get(i);
    }

    /**
     * The position doubles as the id, so an id names the same row only while the list is
     * unchanged.
     */
    public final long getItemId(final int i) {
        return (long) i;
    }

    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        // variant 0 lists ranks, any other variant lists office ranks with the date they were obtained
        if (this.variant != 0) {
            final View cell = this.inflater.inflate(R.layout.office_rank_list_row, (ViewGroup) null);
            final ImageView imageView = (ImageView) cell.findViewById(R.id.imageView);
            final TextView textView = (TextView) cell.findViewById(R.id.nameTextView);
            final TextView dateView = (TextView) cell.findViewById(R.id.date);
            final Map map = (Map) this.items.get(i);
            // Reads office_rank as an int from the row; the switch below maps it to an icon.
            final int intValue = MapUtils.getInt("office_rank", map);
            switch (intValue) {
                // Values 293 and 294 share one icon. Each value from 295 to 301 has its own, with
                // higher values getting lower-numbered drawables.
                case 293:
                case 294: {
                    imageView.setImageResource(R.drawable.rank_07a);
                    break;
                }
                case 295: {
                    imageView.setImageResource(R.drawable.rank_07);
                    break;
                }
                case 296: {
                    imageView.setImageResource(R.drawable.rank_06);
                    break;
                }
                case 297: {
                    imageView.setImageResource(R.drawable.rank_05);
                    break;
                }
                case 298: {
                    imageView.setImageResource(R.drawable.rank_04);
                    break;
                }
                case 299: {
                    imageView.setImageResource(R.drawable.rank_03);
                    break;
                }
                case 300: {
                    imageView.setImageResource(R.drawable.rank_02);
                    break;
                }
                case 301: {
                    imageView.setImageResource(R.drawable.rank_01);
                    break;
                }
                default: {
                    imageView.setImageResource(R.drawable.rank_blank);
                    // Values outside 293..301 need a colour entry: getOfficeRankColor must return
                    // a map whose color key holds a hex string without the #, so ff0000 becomes
                    // #ff0000. Otherwise this line throws.
                    imageView.setBackgroundColor(Color.parseColor("#" + this.activity.countryDatabase.getOfficeRankColor(intValue).get("color").toString()));
                    break;
                }
            }
            // A row without office_rank_name throws on toString().
            textView.setText(map.get("office_rank_name").toString());
            // office_rank_date is read as a number and treated as epoch milliseconds, then
            // formatted in the device's default time zone.
            dateView.setText("取得日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm")
                    .format(new Date((long) MapUtils.getNumber("office_rank_date", map))));
            return cell;
        }
        final View cell = this.inflater.inflate(R.layout.rank_list_row, (ViewGroup) null);
        final ImageView imageView = (ImageView) cell.findViewById(R.id.imageView);
        final TextView textView = (TextView) cell.findViewById(R.id.nameTextView);
        final Map map = (Map) this.items.get(i);
        // Variant 0 reads the rank key but maps it through the same icon table as the office-rank
        // layout.
        final int intValue = MapUtils.getInt("rank", map);
        switch (intValue) {
            case 293:
            case 294: {
                imageView.setImageResource(R.drawable.rank_07a);
                break;
            }
            case 295: {
                imageView.setImageResource(R.drawable.rank_07);
                break;
            }
            case 296: {
                imageView.setImageResource(R.drawable.rank_06);
                break;
            }
            case 297: {
                imageView.setImageResource(R.drawable.rank_05);
                break;
            }
            case 298: {
                imageView.setImageResource(R.drawable.rank_04);
                break;
            }
            case 299: {
                imageView.setImageResource(R.drawable.rank_03);
                break;
            }
            case 300: {
                imageView.setImageResource(R.drawable.rank_02);
                break;
            }
            case 301: {
                imageView.setImageResource(R.drawable.rank_01);
                break;
            }
            default: {
                imageView.setImageResource(R.drawable.rank_blank);
                // Unknown rank values also need a row from getOfficeRankColor, looked up by the
                // rank value itself.
                imageView.setBackgroundColor(Color.parseColor("#" + this.activity.countryDatabase.getOfficeRankColor(intValue).get("color").toString()));
                break;
            }
        }
        // Variant 0 rows must carry name; a missing key throws on toString().
        textView.setText(map.get("name").toString());
        return cell;
    }
}
