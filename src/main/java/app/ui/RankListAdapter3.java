/*
 * Builds ListView rows of rank badges for AsiaActivity from a list of maps. Mode 0 reads keys
 * "rank" and "name" into rank_list_row; every other mode reads "office_rank", "office_rank_name"
 * and "office_rank_date" into office_rank_list_row and adds a date line. In both modes ranks 293
 * to 301 map to fixed badge images, and any other rank gets a blank badge coloured from
 * countryDatabase.getOfficeRankColor. Count, item and id lookups ignore the mode.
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
import net.obdefen.myojiFalconry.AsiaActivity;

public final class RankListAdapter3 extends BaseAdapter {
    public final int mode;
    public final AsiaActivity activity;
    public final LayoutInflater inflater;
    /**
     * Held by reference; the adapter never copies it, so changing the caller's list changes the
     * rows shown.
     */
    public final List items;

    public RankListAdapter3(AsiaActivity activity, LayoutInflater inflater, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Both branches return the same size, so mode has no effect here.
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                // A new row is inflated on each call, replacing any convertView passed in.
                convertView = inflater.inflate(R.layout.rank_list_row, null);
                ImageView rankImage = (ImageView) convertView.findViewById(R.id.imageView);
                TextView shogunNameText = (TextView) convertView.findViewById(R.id.nameTextView);
                Map<String, Object> busho = (Map) items.get(position);
                int rank = MapUtils.getInt("rank", busho);
                // Higher ranks get lower-numbered images: 301 shows rank_01 and 295 shows rank_07,
                // while 293 and 294 share rank_07a.
                if (rank == 293 || rank == 294) {
                    rankImage.setImageResource(R.drawable.rank_07a);
                } else if (rank == 295) {
                    rankImage.setImageResource(R.drawable.rank_07);
                } else if (rank == 296) {
                    rankImage.setImageResource(R.drawable.rank_06);
                } else if (rank == 297) {
                    rankImage.setImageResource(R.drawable.rank_05);
                } else if (rank == 298) {
                    rankImage.setImageResource(R.drawable.rank_04);
                } else if (rank == 299) {
                    rankImage.setImageResource(R.drawable.rank_03);
                } else if (rank == 300) {
                    rankImage.setImageResource(R.drawable.rank_02);
                } else if (rank == 301) {
                    rankImage.setImageResource(R.drawable.rank_01);
                } else {
                    rankImage.setImageResource(R.drawable.rank_blank);
                    // Ranks outside 293 to 301 need a colour row; the stored hex gets a "#"
                    // prefix, so "FF0000" is parsed as "#FF0000", and a missing row or a bad hex
                    // throws.
                    Map<String, Object> family = activity.countryDatabase.getOfficeRankColor(rank);
                    rankImage.setBackgroundColor(Color.parseColor("#" + family.get("color").toString()));
                }
                // A row without "name" throws NullPointerException on toString().
                shogunNameText.setText(busho.get("name").toString());
                return convertView;
            }
            default: {
                convertView = inflater.inflate(R.layout.office_rank_list_row, null);
                ImageView rankImage = (ImageView) convertView.findViewById(R.id.imageView);
                TextView shogunNameText = (TextView) convertView.findViewById(R.id.nameTextView);
                TextView dateText = (TextView) convertView.findViewById(R.id.date);
                Map<String, Object> shogun = (Map) items.get(position);
                // Same badge mapping as mode 0, but keyed on "office_rank" instead of "rank".
                int rank = MapUtils.getInt("office_rank", shogun);
                if (rank == 293 || rank == 294) {
                    rankImage.setImageResource(R.drawable.rank_07a);
                } else if (rank == 295) {
                    rankImage.setImageResource(R.drawable.rank_07);
                } else if (rank == 296) {
                    rankImage.setImageResource(R.drawable.rank_06);
                } else if (rank == 297) {
                    rankImage.setImageResource(R.drawable.rank_05);
                } else if (rank == 298) {
                    rankImage.setImageResource(R.drawable.rank_04);
                } else if (rank == 299) {
                    rankImage.setImageResource(R.drawable.rank_03);
                } else if (rank == 300) {
                    rankImage.setImageResource(R.drawable.rank_02);
                } else if (rank == 301) {
                    rankImage.setImageResource(R.drawable.rank_01);
                } else {
                    rankImage.setImageResource(R.drawable.rank_blank);
                    Map<String, Object> family = activity.countryDatabase.getOfficeRankColor(rank);
                    rankImage.setBackgroundColor(Color.parseColor("#" + family.get("color").toString()));
                }
                shogunNameText.setText(shogun.get("office_rank_name").toString());
                // The stored value is treated as epoch milliseconds; casting to long drops any
                // fractional part before formatting.
                double date = MapUtils.getDouble("office_rank_date", shogun);
                // Formats in the device's default time zone and locale, as "yyyy/MM/dd HH:mm".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                String getDate = dateFormat.format(new Date((long)date));
                dateText.setText("取得日:" + getDate);
                return convertView;
            }
        }
    }
}
