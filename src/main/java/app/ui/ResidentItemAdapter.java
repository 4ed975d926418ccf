/*
 * Backs a list view for nine list kinds chosen by mode. list() reads the backing list from owner
 * on every call, so counts and rows follow whatever list the owner holds at that moment. getCount
 * and getItem page modes 7 and 8 using the owner's pageNumber. getView builds item rows for modes
 * 3 and 4 from item_layout, with a picture from app storage, and every other mode from the
 * platform's two-line row. Row text comes from Map entries whose keys depend on mode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.ExpelResidentListActivity;
import net.obdefen.myojiFalconry.FamousResidentListActivity;
import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.ItemSellerActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.ResidentListActivity;

/**
 * One adapter for several lists; mode picks the owner and the list it shows: 0 the board posts of
 * a ServerFetchTask's BbsActivity, 1 the strings of a list dialog, 2 FamousResidentListActivity's
 * visits, 3 ItemOwnActivity's items, 4 ItemSellerActivity's items, 5 the news of InfoFragment's
 * MainActivity, 6 ImageFragment's charm history, 7 ResidentListActivity's residents (100 a page),
 * 8 ExpelResidentListActivity's residents (100 a page).
 */
public final class ResidentItemAdapter extends BaseAdapter {
    public final int mode;
    public final Object owner;
    public final LayoutInflater inflater;
    /**
     * Only the string-list constructor sets this; mode 1 reads it instead of list().
     */
    public final String[] strings;

    public ResidentItemAdapter(Object owner, LayoutInflater inflater, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.inflater = inflater;
        this.strings = null;
    }

    /**
     * Fixes mode 1 with no owner, so list() and page() must not be reached for this adapter;
     * getCount, getItem and getView all handle mode 1 before them.
     */
    public ResidentItemAdapter(LayoutInflater inflater, String[] strings) {
        this.mode = 1;
        this.owner = null;
        this.inflater = inflater;
        this.strings = strings;
    }

    // 表示するリスト
    private List list() {
        // Modes 1 and 7 both fall to the default. Mode 1 never gets here from the methods shown,
        // so only mode 7 uses ResidentListActivity.
        switch (mode) {
            case 0:
                return ((BbsActivity) ((ServerFetchTask) owner).activity).itemList;
            case 2:
                return ((FamousResidentListActivity) owner).dataList;
            case 3:
                return ((ItemOwnActivity) owner).itemList;
            case 4:
                return ((ItemSellerActivity) owner).itemList;
            case 5:
                return ((InfoFragment) owner).activity.itemList;
            case 6:
                return ((ImageFragment) owner).historyList;
            case 8:
                return ((ExpelResidentListActivity) owner).residents;
            default:
                return ((ResidentListActivity) owner).residents;
        }
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 1:
                return strings.length;
            case 7:
            case 8: {
                // 1ページ100件
                int rest = list().size() - (page() - 1) * 100;
                // With 250 residents, page 1 gives 100, page 3 gives 250 - 200 = 50, and page 4
                // gives -50, clamped to 0. pageNumber is counted from 1.
                return Math.max(0, Math.min(100, rest));
            }
            default:
                return list().size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 1:
                return strings[position];
            case 7:
            case 8:
                // Maps the row to the whole list, for example page 2, position 5 gives index 105.
                return list().get((page() - 1) * 100 + position);
            default:
                return list().get(position);
        }
    }

    // 家臣一覧の表示中のページ
    private int page() {
        // Every mode but 8 casts to ResidentListActivity, so this is only valid for modes 7 and 8.
        return mode == 8 ? ((ExpelResidentListActivity) owner).pageNumber : ((ResidentListActivity) owner).pageNumber;
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 3:
                // The count is parsed as an int and grouped in the default locale, for example
                // 1234 gives " x1,234" where commas group digits; a non-numeric count throws
                // NumberFormatException.
                return itemRow(((ItemOwnActivity) owner), (Map) getItem(position), " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(((Map) getItem(position)).get("item_count").toString())));
            case 4:
                // The price gets the same locale grouping, followed by the 稲 unit.
                return itemRow(((ItemSellerActivity) owner), (Map) getItem(position), " " + NumberFormat.getNumberInstance().format(Integer.parseInt(((Map) getItem(position)).get("item_price").toString())) + "稲");
            default:
                break;
        }
        // A new two-line row is inflated on each call for all modes other than 3 and 4.
        View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        TextView text2 = (TextView) view.findViewById(android.R.id.text2);
        // A new formatter per row, using the default locale and time zone, formats the dates
        // below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        switch (mode) {
            case 0: {
                // 掲示板の書き込み: 名前と日時、本文、投稿者の色
                Map data = (Map) getItem(position);
                text1.setText(data.get("nickname").toString() + "  " + data.get("createdDate").toString());
                text2.setText(data.get("threadComments").toString());
                // Color.parseColor throws on a malformed string and toString throws on a missing
                // key. The catch keeps the row, with any colors set before the failure still
                // applied.
                try {
                    text1.setTextColor(Color.parseColor(data.get("textColor").toString()));
                    text2.setTextColor(Color.parseColor(data.get("textColor").toString()));
                    view.setBackgroundColor(Color.parseColor(data.get("backgroundColor").toString()));
                } catch (Exception e) {
                }
                return view;
            }
            case 1:
                text1.setText(strings[position]);
                // String rows have no second line, so hiding it keeps the row to one line.
                text2.setVisibility(View.GONE);
                return view;
            case 2: {
                Map data = (Map) getItem(position);
                text1.setText(data.get("message").toString());
                // history_time is read as milliseconds since the epoch.
                text2.setText(format.format(new Date(Long.parseLong(data.get("history_time").toString()))));
                return view;
            }
            case 5: {
                Map data = (Map) getItem(position);
                text1.setText(data.get("title").toString());
                // validFrom is likewise read as milliseconds.
                text2.setText(format.format(new Date(Long.parseLong(data.get("validFrom").toString()))));
                return view;
            }
            case 6: {
                // 作成日時は秒で保存されている
                Map data = (Map) getItem(position);
                text1.setText(data.get("namae").toString());
                // Multiplying by 1000 turns the stored seconds into the milliseconds Date expects.
                text2.setText(format.format(new Date(Long.parseLong(data.get("createdDate").toString()) * 1000L)));
                return view;
            }
            // Modes 7 and 8 land here: the family name with 家, and the population.
            default: {
                Map data = (Map) getItem(position);
                text1.setText(data.get("myoji").toString() + "家");
                text2.setText("人口:" + data.get("population").toString() + "人");
                return view;
            }
        }
    }

    // アイテムの行: 画像、名前と数(値段)、説明
    private View itemRow(Context context, Map data, String suffix) {
        // Inflating with no parent drops item_layout's root layout parameters; the list view
        // supplies its own.
        View itemLayout = inflater.inflate(R.layout.item_layout, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
        // Stays empty when item_kind is not 1 to 5, so the file is looked up directly under the
        // files directory.
        String path = "";
        try {
            // Kinds 2 and 3 share the /item/2/ folder.
            if (data.get("item_kind").toString().equals("1")) {
                path = "/item/1/";
            } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                path = "/item/2/";
            } else if (data.get("item_kind").toString().equals("4")) {
                path = "/item/4/";
            } else if (data.get("item_kind").toString().equals("5")) {
                path = "/item/5/";
            }
            File file = new File(context.getFilesDir() + path + data.get("item_image").toString());
            // Kind 4 loads the _1 variant of the picture, for example a.png becomes a_1.png.
            if (data.get("item_kind").toString().equals("4")) {
                file = new File(context.getFilesDir() + path + data.get("item_image").toString().replace(".png", "_1.png"));
            }
            // Picasso loads the file off the main thread and waits for the image view's size
            // because of fit(). A missing item_kind or item_image throws before this line, and the
            // catch then leaves the image empty.
            Picasso.get().load(file).fit().centerInside().into(img);
        } catch (Exception e) {
        }
        ((TextView) itemLayout.findViewById(R.id.title)).setText(data.get("item_name").toString() + suffix);
        ((TextView) itemLayout.findViewById(R.id.text)).setText(data.get("item_text").toString());
        // item_name and item_text are read outside the try, so a missing one throws out of
        // getView.
        return itemLayout;
    }
}
