/*
 * Shows up to 100 of the newest rows from OmamoriHistoryDb in a list. onCreate obtains the shared
 * database helper. onCreateView reads the rows into maps, stores them in historyList, and binds a
 * ResidentItemAdapter and an ItemClickDispatcher, each built with this fragment. The action bar
 * title is set once the activity exists, and the omamori menu item is hidden while the fragment is
 * shown.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.MapUtils;

import net.obdefen.myojiFalconry.R;

public class ImageFragment extends Fragment {
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView reads through it.
     */
    public OmamoriHistoryDb dbHelper;
    /**
     * Replaced, not appended to, on each onCreateView, so it holds the result of the latest query.
     */
    public ArrayList historyList = new ArrayList();
    public ListView listView;
    public final MessageHandler adapterHelper = new MessageHandler(2);

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // Any exception, such as a missing action bar, is printed and ignored so the list
            // still appears.
            getActivity().getActionBar().setTitle("御守履歴");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
        FragmentActivity activity = getActivity();
        getResources().getAssets();
        this.dbHelper = OmamoriHistoryDb.getInstance(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // This callback runs only because onCreateView calls setHasOptionsMenu(true).
        menu.findItem(R.id.action_omamori).setVisible(false);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View inflate = layoutInflater.inflate(R.layout.image_fragment, viewGroup, false);
        // Load the latest 100 omamori history entries
        SQLiteOpenHelper dbHelper = this.dbHelper;
        ArrayList list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT HISTORYID,NAMAE,OMAMORIID,PRODUCTID,IMAGENAME,CREATEDDATE FROM omamoriHistory order by CREATEDDATE DESC LIMIT 100", new String[0]);
        while (cursor.moveToNext()) {
            HashMap map = new HashMap<>();
            // Keys are camelCase forms of the columns, and indexes follow the SELECT list order
            // from 0 to 5.
            map.put("historyId", cursor.getInt(0));
            map.put("omamoriId", MapUtils.putAndRead(map, "namae", cursor.getString(1), cursor, 2));
            map.put("imageName", MapUtils.copyAndRead(cursor, 3, map, "productId", 4));
            map.put("createdDate", cursor.getLong(5));
            list.add(map);
        }
        // The rows are already copied into maps, so they stay usable after the helper closes.
        dbHelper.close();
        this.historyList = list;
        ListView listView = (ListView) inflate.findViewById(R.id.historyListView);
        this.listView = listView;
        listView.setAdapter(new ResidentItemAdapter(this, (LayoutInflater) getContext().getSystemService("layout_inflater"), 6));
        this.listView.setOnItemClickListener(new ItemClickDispatcher(this, 5));
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        try {
            isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
