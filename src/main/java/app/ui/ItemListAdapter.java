/*
 * Supplies list rows from a list of maps. Each row shows the image resource id stored under
 * "image" and the label stored under "name". Both modes behave the same in every method: the count
 * is the list size, items are looked up by position, and the id is the position itself.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.obdefen.myojiFalconry.R;

public final class ItemListAdapter extends BaseAdapter {
    public final int mode; // コンストラクタで初期化

    public final LayoutInflater inflater;
    public final ArrayList items;

    public ItemListAdapter(LayoutInflater li, ArrayList items, int mode) {
        this.mode = mode;
        inflater = li;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return switch (mode) {
            case 0 -> items.size();
            default -> items.size();
        };
    }

    @Override
    public final Object getItem(int position) {
        return switch (mode) {
            case 0 -> items.get(position);
            default -> items.get(position);
        };
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when entries before it are added or removed.
        return switch (mode) {
            case 0 -> position;
            default -> position;
        };
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0 -> {
                // A new row is inflated on every call; convertView is not reused.
                View view = inflater.inflate(R.layout.listrow, null);
                ImageView imgItem = view.findViewById(R.id.imgItem);
                TextView tvkousi = view.findViewById(R.id.textKousi);
                Map<String, Object> data = (Map<String, Object>) items.get(position);
                try {
                    // The image value must print as a resource id; e.g. a stored Integer prints as
                    // its digits and parses back. A missing key or non-numeric text throws, and
                    // the row is returned with only what was set before the failure.
                    imgItem.setImageResource(Integer.parseInt(data.get("image").toString()));
                    tvkousi.setText(data.get("name").toString());
                } catch (Exception e) {
                }
                return view;
            }
            // Same steps as mode 0, reading the same keys.
            default -> {
                View view2 = inflater.inflate(R.layout.listrow, null);
                ImageView imgItem2 = view2.findViewById(R.id.imgItem);
                TextView tvkousi2 = view2.findViewById(R.id.textKousi);
                Map<String, Object> data2 = (Map<String, Object>) items.get(position);
                try {
                    imgItem2.setImageResource(Integer.parseInt(data2.get("image").toString()));
                    tvkousi2.setText(data2.get("name").toString());
                } catch (Exception e) {
                }
                return view2;
            }
        }
    }
}
