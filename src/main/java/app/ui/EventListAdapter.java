/*
 * Turns a list of maps into list rows, each a text line plus a date line built from the
 * event_list_row layout. The mode fixed at construction decides which keys are read: mode 0 builds
 * the text from population and a comming_kind code and dates the row by comming_date, while every
 * other mode shows the map's message and dates it by history_time. Count, item and id do not
 * depend on the mode.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.R;

public final class EventListAdapter extends BaseAdapter {
    // Mode 0 lists arrival records, any other mode lists history messages
    public final int mode;
    /**
     * Held by reference, so later changes to the caller's list are what getCount and getView see;
     * every element must be a Map, since getView casts it.
     */
    public final List items;
    public final LayoutInflater inflater;

    public EventListAdapter(LayoutInflater inflater, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.inflater = inflater;
        this.items = arrayList;
    }

    /**
     * Both branches return the list size, so the mode never changes the row count.
     */
    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (mode) {
            case 0:
                return items.get(i);
            default:
                return items.get(i);
        }
    }

    /**
     * The id is the position itself, so an id follows the slot in the list rather than the entry
     * stored there.
     */
    @Override
    public final long getItemId(int i) {
        switch (mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    /**
     * A new row is inflated on each call; the view argument is not reused.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        switch (this.mode) {
            case 0:
                inflate = this.inflater.inflate(R.layout.event_list_row, null);
                TextView textView = (TextView) inflate.findViewById(R.id.text);
                TextView textView2 = (TextView) inflate.findViewById(R.id.date);
                // comming_kind is compared with the strings "1" to "7"; any other value leaves the
                // text view as the layout defines it, and a missing key makes equals throw a
                // NullPointerException because get returns null.
                Map map = (Map) this.items.get(i);
                StringBuilder stringBuilder;
                if (map.get("comming_kind").equals("1")) {
                    stringBuilder = new StringBuilder();
                    // Each kind passes the same population key, a fresh builder, its own fixed
                    // suffix and the target view to MapUtils.setLabel.
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u30b2\u30fc\u30e0\u30b9\u30bf\u30fc\u30c8", textView);
                } else if (map.get("comming_kind").equals("2")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u7d50\u5a5a", textView);
                } else if (map.get("comming_kind").equals("3")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u3053\u3069\u3082", textView);
                } else if (map.get("comming_kind").equals("4")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u96a3\u6751\u304b\u3089", textView);
                } else if (map.get("comming_kind").equals("5")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u6226\u3044\u3067\u4ef2\u9593\u306b", textView);
                } else if (map.get("comming_kind").equals("6")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u53cd\u4e71", textView);
                } else if (map.get("comming_kind").equals("7")) {
                    stringBuilder = new StringBuilder();
                    MapUtils.setLabel(map, "population", stringBuilder, "\u4eba\uff1a\u6226\u3044\u306b\u6557\u308c\u308b", textView);
                }
                // Pattern gives a four-digit year, month and day separated by slashes, then
                // 24-hour hour and minute, in the device's default time zone.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                long number = (long) MapUtils.getNumber("comming_date", map);
                Date date = new Date(number);
                // A stored 0 is treated as no date and shows a dash placeholder instead of the
                // epoch start.
                if (number == 0) {
                    textView2.setText(String.format("日付:%s", new Object[]{"―"}));
                } else {
                    textView2.setText(String.format("日付:%s", new Object[]{dateFormat.format(date)}));
                }
                return inflate;
            default:
                // Same layout as mode 0, but the text is the message value's toString, so a row
                // without a message key throws a NullPointerException.
                inflate = this.inflater.inflate(R.layout.event_list_row, null);
                TextView textView3 = (TextView) inflate.findViewById(R.id.text);
                TextView textView4 = (TextView) inflate.findViewById(R.id.date);
                Map map2 = (Map) this.items.get(i);
                textView3.setText(map2.get("message").toString());
                DateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                long number2 = (long) MapUtils.getNumber("history_time", map2);
                Date date2 = new Date(number2);
                // history_time follows the same rule: 0 shows the dash placeholder.
                if (number2 == 0) {
                    textView4.setText(String.format("日時:%s", new Object[]{"―"}));
                } else {
                    textView4.setText(String.format("日時:%s", new Object[]{dateFormat2.format(date2)}));
                }
                return inflate;
        }
    }
}
