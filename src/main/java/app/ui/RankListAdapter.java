/*
 * Feeds rows to a list from a list of maps, in one of two layouts chosen by mode. Mode 0 shows an
 * office rank with its icon, name and the time it was obtained; any other mode shows a crest row
 * with an icon and a name. Both modes pick the icon from the same rank number table. For unknown
 * numbers, both tint a default mark with a color taken from activity.gameData.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.MapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

// mode 0: 官位一覧(取得日付き)、それ以外: ランク一覧
public final class RankListAdapter extends BaseAdapter {

    public final MainActivity activity;
    public final LayoutInflater inflater;
    /**
     * Held as an untyped list; getView casts each element back to Map<String, Object>.
     */
    public final List<?> items;
    public final int mode;


    /**
     * The caller's list is kept, not copied, so changes made to it appear on the next redraw after
     * notifyDataSetChanged.
     */
    public RankListAdapter(MainActivity activity, LayoutInflater inflater, ArrayList<Map<String, Object>> items2, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.inflater = inflater;
        items = items2;
    }

    @Override
    public int getCount() {
        // Every switch here has only a default branch, so count, item and id are the same in both
        // modes: the list size, the element and the position.
        switch (mode) {
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (mode) {
            case 0: {

                // A new row is inflated on every call, and the passed convertView is not reused.
                convertView = inflater.inflate(R.layout.rank_list, null);
                ImageView kindImageView = convertView.findViewById(R.id.imageView1);
                TextView textView = convertView.findViewById(R.id.textView1);
                TextView rankDateText = convertView.findViewById(R.id.textDate);


                // Any missing key read later, such as office_rank_name, makes toString throw
                // NullPointerException.
                Map<String, Object> data = (Map<String, Object>) items.get(position);

                // Numbers 293 to 301 map to fixed icons, with 293 and 294 sharing one; for example
                // 296 shows mark_syuho, while 305 falls to the default branch.
                switch (MapUtils.getInt("office_rank", data)) {

                    case 293:
                    case 294:

                        kindImageView.setImageResource(R.drawable.mark_doctor);
                        break;

                    case 295:

                        kindImageView.setImageResource(R.drawable.mark_unyun);
                        break;

                    case 296:

                        kindImageView.setImageResource(R.drawable.mark_syuho);
                        break;

                    case 297:

                        kindImageView.setImageResource(R.drawable.mark_sorin);
                        break;

                    case 298:

                        kindImageView.setImageResource(R.drawable.mark_daihyo);
                        break;

                    case 299:

                        kindImageView.setImageResource(R.drawable.mark_bunka);
                        break;

                    case 300:

                        kindImageView.setImageResource(R.drawable.mark_professor);
                        break;

                    case 301:

                        kindImageView.setImageResource(R.drawable.official_mark);
                        break;

                    default:

                        kindImageView.setImageResource(R.drawable.pulldown_mark);

                        // The looked-up color is prefixed with #, so a stored ff8800 becomes
                        // #ff8800; a value that is not a hex color makes parseColor throw
                        // IllegalArgumentException.
                        kindImageView.setBackgroundColor(Color.parseColor("#" + activity.gameData.getOfficeRankColor(MapUtils.getInt("office_rank", data)).get("color").toString()));
                        break;
                }

                textView.setText(data.get("office_rank_name").toString());

                // office_rank_date is taken as milliseconds since the epoch and printed as
                // year/month/day hour:minute in the device's default time zone.
                rankDateText.setText("取得日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("office_rank_date", data))));

                return convertView;
            }

            default: {

                convertView = inflater.inflate(R.layout.crest_list, null);
                ImageView kindImageView = convertView.findViewById(R.id.imageView1);
                TextView textView = convertView.findViewById(R.id.textView1);


                Map<String, Object> data = (Map<String, Object>) items.get(position);

                // Reads the rank key instead of office_rank, but uses the same icon table and
                // color lookup as mode 0.
                switch (MapUtils.getInt("rank", data)) {

                    case 293:
                    case 294:

                        kindImageView.setImageResource(R.drawable.mark_doctor);
                        break;

                    case 295:

                        kindImageView.setImageResource(R.drawable.mark_unyun);
                        break;

                    case 296:

                        kindImageView.setImageResource(R.drawable.mark_syuho);
                        break;

                    case 297:

                        kindImageView.setImageResource(R.drawable.mark_sorin);
                        break;

                    case 298:

                        kindImageView.setImageResource(R.drawable.mark_daihyo);
                        break;

                    case 299:

                        kindImageView.setImageResource(R.drawable.mark_bunka);
                        break;

                    case 300:

                        kindImageView.setImageResource(R.drawable.mark_professor);
                        break;

                    case 301:

                        kindImageView.setImageResource(R.drawable.official_mark);
                        break;

                    default:

                        kindImageView.setImageResource(R.drawable.pulldown_mark);

                        kindImageView.setBackgroundColor(Color.parseColor("#" + activity.gameData.getOfficeRankColor(MapUtils.getInt("rank", data)).get("color").toString()));
                        break;
                }

                // Crest rows read the name key and show no date.
                textView.setText(data.get("name").toString());

                return convertView;
            }
        }
    }
}
