/*
 * Adapts a list of Map rows for an Android list view, building one row View per position according
 * to a viewType fixed at construction. getCount and getItem read the shared items list directly,
 * while getView switches on viewType: types 0, 4, 6 and 8 build a dated row whose image comes from
 * a bundled drawable or from the files directory, types 1, 2, 3, 5, 7 and 9 build a counted item
 * row whose image Picasso loads from the files directory, and any other value builds a prey row.
 * Each branch casts the stored listener to one specific class to reach its activity or host for
 * resources, package name and files directory, so the listener passed in must match the viewType.
 * Rows read their fields by string key, so every map must carry the keys its branch uses.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.MapUtils;

import net.obdefen.myojiFalconry.R;

/**
 * Row type, listener, inflater and data are all final and set once in the constructor, so one
 * adapter instance renders one kind of row for its whole life; showing another kind needs a new
 * adapter.
 */
public final class EquipmentListAdapter extends BaseAdapter {

    /**
     * Selects the branch in getView; values 0 through 9 have dedicated branches and any other
     * value falls through to the prey row. getCount, getItem and getItemId also switch on it, but
     * every branch there returns the same thing.
     */
    public final int viewType;
    /**
     * Held as a plain OnClickListener, yet this class only casts it to a concrete class chosen by
     * viewType to read its activity or host; a mismatched class throws ClassCastException when the
     * first row is built, not at construction.
     */
    public final View.OnClickListener listener;
    /**
     * Used to inflate every row with a null parent, so each returned row is a detached view that
     * the list attaches itself.
     */
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements are Maps keyed by strings such as item_kind and item_image;
     * positions passed to getView and getItem index straight into it.
     */
    public final List items;

    /**
     * Every branch returns items.size(), so the count is the list size whatever viewType holds; an
     * empty list yields 0 and no rows are requested.
     */
    @Override
    public int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            case 7:
                return this.items.size();
            case 8:
                return this.items.size();
            case 9:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Returns the raw Map at position i in every branch; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException from the list.
     */
    @Override
    public Object getItem(int i) {
        switch (this.viewType) {
            case 0:
                return this.items.get(i);
            case 1:
                return this.items.get(i);
            case 2:
                return this.items.get(i);
            case 3:
                return this.items.get(i);
            case 4:
                return this.items.get(i);
            case 5:
                return this.items.get(i);
            case 6:
                return this.items.get(i);
            case 7:
                return this.items.get(i);
            case 8:
                return this.items.get(i);
            case 9:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * Uses the position itself as the id in every branch, so position 3 gives id 3 and ids follow
     * positions rather than row contents.
     */
    @Override
    public long getItemId(int i) {
        switch (this.viewType) {
            case 0:
                return (long) i;
            case 1:
                return (long) i;
            case 2:
                return (long) i;
            case 3:
                return (long) i;
            case 4:
                return (long) i;
            case 5:
                return (long) i;
            case 6:
                return (long) i;
            case 7:
                return (long) i;
            case 8:
                return (long) i;
            case 9:
                return (long) i;
            default:
                return (long) i;
        }
    }

    /**
     * Counted-item row for view type 5. It needs "item_kind", "item_image", "item_name",
     * "item_count" and "item_text" in the row map. The listener must be an BattleClickListener.
     */
    private final View bindCountItemView(int position, View convertView, ViewGroup parent) {
        // The cast runs before any inflation, so a wrong listener class throws ClassCastException
        // before any view is built.
        BattleClickListener owner = (BattleClickListener) this.listener;
        // convertView is not reused; each call inflates a new item_layout row.
        View itemLayout = inflater.inflate(R.layout.item_layout, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
        TextView textView = (TextView) itemLayout.findViewById(R.id.title);
        TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
        // Only the image block below is guarded; a missing item_name, item_count or item_text
        // makes toString throw NullPointerException out of this method.
        Map data = (Map) this.items.get(position);
        // The folder segment comes from item_kind: 1 maps to /item/1/, both 2 and 3 share
        // /item/2/, 4 and 5 get their own folders, and any other kind leaves the segment empty.
        String path = "";
        // Any exception from the kind lookup, path build or Picasso call is swallowed, leaving the
        // ImageView unset while both text fields still fill in.
        try {
            if (data.get("item_kind").toString().equals("1")) {
                path = "/item/1/";
            } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                path = "/item/2/";
            } else if (data.get("item_kind").toString().equals("4")) {
                path = "/item/4/";
            } else if (data.get("item_kind").toString().equals("5")) {
                path = "/item/5/";
            }
            // Joins the files directory, the folder segment and the image name; kind 2 with
            // item_image sword.png resolves to filesDir/item/2/sword.png.
            File file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString());
            // Kind 4 swaps in a variant file: every ".png" in the name becomes "_1.png", so
            // sword.png loads filesDir/item/4/sword_1.png instead.
            if (data.get("item_kind").toString().equals("4")) {
                file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString().replace(".png", "_1.png"));
            }
            // Picasso decodes off the main thread; fit() sizes the decode to the ImageView's
            // measured bounds and centerInside() scales the whole image into them without
            // cropping.
            RequestCreator request = Picasso.get().load(file);
            request.fit();
            request.centerInside();
            request.into(img);
        } catch (Exception e) {
        }
        // Title is the name, " x", then the count with the default locale's grouping, e.g.
        // item_count 1500 gives Potion x1,500 in an English locale; a non-integer count throws
        // NumberFormatException, which nothing here catches.
        textView.setText("" + data.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data.get("item_count").toString())));
        textView2.setText("" + data.get("item_text").toString());
        return itemLayout;
    }

    /**
     * Ine row for view type 6. It prefers a bundled drawable named after the image file without
     * ".png" and falls back to the files directory. The listener must be an MenuClickListener2.
     */
    private final View bindIneItemView(int position, View convertView, ViewGroup parent) {
        // item_layout_ine names its image view item_image rather than img, so the ids differ from
        // the counted rows.
        View itemLayout = inflater.inflate(R.layout.item_layout_ine, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.item_image);
        TextView textView = (TextView) itemLayout.findViewById(R.id.title);
        TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
        Map data = (Map) this.items.get(position);
        // Resources and package name both come from the MenuClickListener2's activity, which must
        // already be set when rows are built.
        Resources resources = ((MenuClickListener2) this.listener).activity.getResources();
        String obj = data.get("item_image").toString();
        String baseName = "";
        // Looks up a drawable named after the image with every ".png" removed, e.g. sword.png
        // becomes sword; getIdentifier returns 0 when no such drawable exists.
        int itemImageId = resources.getIdentifier(obj.replace(".png", ""), "drawable", ((MenuClickListener2) this.listener).activity.getPackageName());
        // No usable bundled drawable: load the image from the app's files directory
        if (itemImageId < 1000) {
            // A failed lookup's 0 is below the threshold, so it always lands here; folder choice
            // and the kind-4 _1.png swap follow the same rules as bindCountItemView.
            try {
                if (data.get("item_kind").toString().equals("1")) {
                    baseName = "/item/1/";
                } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                    baseName = "/item/2/";
                } else if (data.get("item_kind").toString().equals("4")) {
                    baseName = "/item/4/";
                } else if (data.get("item_kind").toString().equals("5")) {
                    baseName = "/item/5/";
                }
                File file = new File(((MenuClickListener2) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString());
                if (data.get("item_kind").toString().equals("4")) {
                    file = new File(((MenuClickListener2) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString().replace(".png", "_1.png"));
                }
                RequestCreator request = Picasso.get().load(file);
                request.fit();
                request.centerInside();
                request.into(img);
            } catch (Exception e) {
            }
        } else {
            // A bundled drawable was found, so the files directory and Picasso are skipped and the
            // resource is set at once.
            img.setImageResource(itemImageId);
        }
        // Title appends the raw ine value in parentheses with the fixed suffix, e.g. ine 12 gives
        // Name(12稲); unlike the counted rows it is not number-formatted.
        textView.setText("" + data.get("item_name").toString() + "(" + data.get("ine").toString() + "稲)");
        // ine_use_date comes from MapUtils.getNumber, is cast to long and taken by Date as epoch
        // milliseconds, then printed as yyyy/MM/dd HH:mm in the device's default time zone,
        // followed by the raw current_ine value and the same suffix.
        textView2.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("ine_use_date", data))) + " " + data.get("current_ine").toString() + "稲");
        return itemLayout;
    }

    /**
     * Same counted-item row as bindCountItemView, for view type 7. The listener must be an
     * BagScreen.
     */
    private final View bindCountItemViewB(int position, View convertView, ViewGroup parent) {
        // Everything after this cast follows bindCountItemView step for step, so any change to
        // layout, folder rules or title format must be made in both.
        BagScreen owner = (BagScreen) this.listener;
        View itemLayout = inflater.inflate(R.layout.item_layout, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
        TextView textView = (TextView) itemLayout.findViewById(R.id.title);
        TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
        Map data = (Map) this.items.get(position);
        String path = "";
        try {
            if (data.get("item_kind").toString().equals("1")) {
                path = "/item/1/";
            } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                path = "/item/2/";
            } else if (data.get("item_kind").toString().equals("4")) {
                path = "/item/4/";
            } else if (data.get("item_kind").toString().equals("5")) {
                path = "/item/5/";
            }
            // Kind 5 with item_image key.png resolves to filesDir/item/5/key.png; the kind-4 swap
            // below applies as in bindCountItemView.
            File file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString());
            if (data.get("item_kind").toString().equals("4")) {
                file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString().replace(".png", "_1.png"));
            }
            RequestCreator request = Picasso.get().load(file);
            request.fit();
            request.centerInside();
            request.into(img);
        } catch (Exception e) {
        }
        // Count formatting and its uncaught NumberFormatException match bindCountItemView.
        textView.setText("" + data.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data.get("item_count").toString())));
        textView2.setText("" + data.get("item_text").toString());
        return itemLayout;
    }

    /**
     * Same ine row as bindIneItemView, for view type 8. The listener must be an
     * InfoFragment.
     */
    private final View bindIneItemViewB(int position, View convertView, ViewGroup parent) {
        View itemLayout = inflater.inflate(R.layout.item_layout_ine, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.item_image);
        TextView textView = (TextView) itemLayout.findViewById(R.id.title);
        TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
        Map data = (Map) this.items.get(position);
        // The InfoFragment's activity supplies resources, package name and files directory alike,
        // so it must be non-null once rows are drawn.
        Resources resources = ((InfoFragment) this.listener).activity.getResources();
        String obj = data.get("item_image").toString();
        String baseName = "";
        int itemImageId = resources.getIdentifier(obj.replace(".png", ""), "drawable", ((InfoFragment) this.listener).activity.getPackageName());
        // As in bindIneItemView, a lookup result of 0 falls back to loading from the files
        // directory.
        if (itemImageId < 1000) {
            try {
                if (data.get("item_kind").toString().equals("1")) {
                    baseName = "/item/1/";
                } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                    baseName = "/item/2/";
                } else if (data.get("item_kind").toString().equals("4")) {
                    baseName = "/item/4/";
                } else if (data.get("item_kind").toString().equals("5")) {
                    baseName = "/item/5/";
                }
                File file = new File(((InfoFragment) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString());
                if (data.get("item_kind").toString().equals("4")) {
                    file = new File(((InfoFragment) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString().replace(".png", "_1.png"));
                }
                RequestCreator request = Picasso.get().load(file);
                request.fit();
                request.centerInside();
                request.into(img);
            } catch (Exception e) {
            }
        } else {
            img.setImageResource(itemImageId);
        }
        textView.setText("" + data.get("item_name").toString() + "(" + data.get("ine").toString() + "稲)");
        // Date and balance line is identical to bindIneItemView's; keep both in step when the
        // format changes.
        textView2.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("ine_use_date", data))) + " " + data.get("current_ine").toString() + "稲");
        return itemLayout;
    }

    /**
     * Same counted-item row as bindCountItemView, for view type 9. The listener must be an
     * RomaActionClickListener.
     */
    private final View bindCountItemViewC(int position, View convertView, ViewGroup parent) {
        // RomaActionClickListener supplies the activity; the rest mirrors bindCountItemView,
        // including the swallowed image errors.
        RomaActionClickListener owner = (RomaActionClickListener) this.listener;
        View itemLayout = inflater.inflate(R.layout.item_layout, (ViewGroup) null);
        ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
        TextView textView = (TextView) itemLayout.findViewById(R.id.title);
        TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
        Map data = (Map) this.items.get(position);
        String path = "";
        try {
            if (data.get("item_kind").toString().equals("1")) {
                path = "/item/1/";
            } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                path = "/item/2/";
            } else if (data.get("item_kind").toString().equals("4")) {
                path = "/item/4/";
            } else if (data.get("item_kind").toString().equals("5")) {
                path = "/item/5/";
            }
            File file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString());
            if (data.get("item_kind").toString().equals("4")) {
                file = new File(owner.activity.getFilesDir() + path + data.get("item_image").toString().replace(".png", "_1.png"));
            }
            RequestCreator request = Picasso.get().load(file);
            request.fit();
            request.centerInside();
            request.into(img);
        } catch (Exception e) {
        }
        // e.g. item_name Arrow with item_count 25 shows Arrow x25.
        textView.setText("" + data.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data.get("item_count").toString())));
        textView2.setText("" + data.get("item_text").toString());
        return itemLayout;
    }

    /**
     * Stores the four arguments without validation or copying; listener2 must be the class getView
     * casts to for viewType2, and items2 must hold Maps, or failures appear only when rows are
     * built.
     */
    public EquipmentListAdapter(View.OnClickListener listener2, LayoutInflater inflater2, ArrayList items2, int viewType2) {
        this.viewType = viewType2;
        this.listener = listener2;
        this.inflater = inflater2;
        this.items = items2;
    }

    /**
     * Cases 0 to 4 and default build the row inline, while 5 to 9 delegate to the private bind
     * methods with the same arguments. The view argument is never reused, so every call returns a
     * newly inflated row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                // Dated row in the same shape as bindIneItemView, differing only in the owner
                // class.
                View itemLayout = this.inflater.inflate(R.layout.item_layout_ine, (ViewGroup) null);
                ImageView img = (ImageView) itemLayout.findViewById(R.id.item_image);
                TextView textView = (TextView) itemLayout.findViewById(R.id.title);
                TextView textView2 = (TextView) itemLayout.findViewById(R.id.text);
                Map data = (Map) this.items.get(i);
                // Case 0 expects an AsiaActivityClickListener, which supplies the resources and package
                // name for the drawable lookup.
                Resources resources = ((AsiaActivityClickListener) this.listener).activity.getResources();
                String obj = data.get("item_image").toString();
                String baseName = "";
                // item_image shield.png looks up drawable shield; when none is bundled the call
                // returns 0.
                int itemImageId = resources.getIdentifier(obj.replace(".png", ""), "drawable", ((AsiaActivityClickListener) this.listener).activity.getPackageName());
                // Values below the threshold, including the 0 of a failed lookup, load from the
                // files directory instead of using a resource.
                if (itemImageId < 1000) {
                    try {
                        if (data.get("item_kind").toString().equals("1")) {
                            baseName = "/item/1/";
                        } else if (data.get("item_kind").toString().equals("2") || data.get("item_kind").toString().equals("3")) {
                            baseName = "/item/2/";
                        } else if (data.get("item_kind").toString().equals("4")) {
                            baseName = "/item/4/";
                        } else if (data.get("item_kind").toString().equals("5")) {
                            baseName = "/item/5/";
                        }
                        File file = new File(((AsiaActivityClickListener) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString());
                        if (data.get("item_kind").toString().equals("4")) {
                            file = new File(((AsiaActivityClickListener) this.listener).activity.getFilesDir() + baseName + data.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        RequestCreator request = Picasso.get().load(file);
                        request.fit();
                        request.centerInside();
                        request.into(img);
                    } catch (Exception e) {
                    }
                } else {
                    img.setImageResource(itemImageId);
                }
                // Text lines follow bindIneItemView: raw ine in the title, then formatted
                // ine_use_date and current_ine below.
                textView.setText("" + data.get("item_name").toString() + "(" + data.get("ine").toString() + "稲)");
                textView2.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("ine_use_date", data))) + " " + data.get("current_ine").toString() + "稲");
                return itemLayout;
            case 1:
                // AsiaClickListener owner for the counted row; a different listener class fails
                // here with ClassCastException.
                AsiaClickListener owner2 = (AsiaClickListener) this.listener;
                View itemLayout2 = this.inflater.inflate(R.layout.item_layout, (ViewGroup) null);
                ImageView img2 = (ImageView) itemLayout2.findViewById(R.id.img);
                TextView textView3 = (TextView) itemLayout2.findViewById(R.id.title);
                TextView textView4 = (TextView) itemLayout2.findViewById(R.id.text);
                Map data2 = (Map) this.items.get(i);
                String baseName2 = "";
                // Image steps mirror bindCountItemView; a missing item_kind or item_image is
                // caught and just leaves the image empty.
                try {
                    if (data2.get("item_kind").toString().equals("1")) {
                        baseName2 = "/item/1/";
                    } else if (data2.get("item_kind").toString().equals("2") || data2.get("item_kind").toString().equals("3")) {
                        baseName2 = "/item/2/";
                    } else if (data2.get("item_kind").toString().equals("4")) {
                        baseName2 = "/item/4/";
                    } else if (data2.get("item_kind").toString().equals("5")) {
                        baseName2 = "/item/5/";
                    }
                    File file2 = new File(owner2.activity.getFilesDir() + baseName2 + data2.get("item_image").toString());
                    if (data2.get("item_kind").toString().equals("4")) {
                        file2 = new File(owner2.activity.getFilesDir() + baseName2 + data2.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator request = Picasso.get().load(file2);
                    request.fit();
                    request.centerInside();
                    request.into(img2);
                } catch (Exception e2) {
                }
                // A missing item_count or a non-integer one escapes this method, because parsing
                // sits outside the try.
                textView3.setText("" + data2.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data2.get("item_count").toString())));
                textView4.setText("" + data2.get("item_text").toString());
                return itemLayout2;
            case 2:
                // Case 2 expects an BattleMenuClickListener2, whose activity supplies the files
                // directory.
                BattleMenuClickListener2 owner3 = (BattleMenuClickListener2) this.listener;
                View itemLayout3 = this.inflater.inflate(R.layout.item_layout, (ViewGroup) null);
                ImageView img3 = (ImageView) itemLayout3.findViewById(R.id.img);
                TextView textView5 = (TextView) itemLayout3.findViewById(R.id.title);
                TextView textView6 = (TextView) itemLayout3.findViewById(R.id.text);
                Map data3 = (Map) this.items.get(i);
                // Same folder mapping as the other counted rows: 2 and 3 share /item/2/, unknown
                // kinds leave this empty.
                String baseName3 = "";
                try {
                    if (data3.get("item_kind").toString().equals("1")) {
                        baseName3 = "/item/1/";
                    } else if (data3.get("item_kind").toString().equals("2") || data3.get("item_kind").toString().equals("3")) {
                        baseName3 = "/item/2/";
                    } else if (data3.get("item_kind").toString().equals("4")) {
                        baseName3 = "/item/4/";
                    } else if (data3.get("item_kind").toString().equals("5")) {
                        baseName3 = "/item/5/";
                    }
                    // Kind 1 with item_image bow.png resolves to filesDir/item/1/bow.png.
                    File file3 = new File(owner3.activity.getFilesDir() + baseName3 + data3.get("item_image").toString());
                    if (data3.get("item_kind").toString().equals("4")) {
                        file3 = new File(owner3.activity.getFilesDir() + baseName3 + data3.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator request = Picasso.get().load(file3);
                    request.fit();
                    request.centerInside();
                    request.into(img3);
                } catch (Exception e3) {
                }
                // Counted title in the same form as case 1, e.g. count 1000 shows x1,000 in an
                // English locale.
                textView5.setText("" + data3.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data3.get("item_count").toString())));
                textView6.setText("" + data3.get("item_text").toString());
                return itemLayout3;
            case 3:
                // Case 3 expects an BattleActionListener, whose activity supplies the files
                // directory.
                BattleActionListener owner4 = (BattleActionListener) this.listener;
                View itemLayout4 = this.inflater.inflate(R.layout.item_layout, (ViewGroup) null);
                ImageView img4 = (ImageView) itemLayout4.findViewById(R.id.img);
                TextView textView7 = (TextView) itemLayout4.findViewById(R.id.title);
                TextView textView8 = (TextView) itemLayout4.findViewById(R.id.text);
                Map data4 = (Map) this.items.get(i);
                // Same folder rules again; only the owner class differs from cases 1 and 2.
                String baseName4 = "";
                try {
                    if (data4.get("item_kind").toString().equals("1")) {
                        baseName4 = "/item/1/";
                    } else if (data4.get("item_kind").toString().equals("2") || data4.get("item_kind").toString().equals("3")) {
                        baseName4 = "/item/2/";
                    } else if (data4.get("item_kind").toString().equals("4")) {
                        baseName4 = "/item/4/";
                    } else if (data4.get("item_kind").toString().equals("5")) {
                        baseName4 = "/item/5/";
                    }
                    // Kind 3 with item_image net.png resolves to filesDir/item/2/net.png, since 3
                    // shares the kind-2 folder.
                    File file4 = new File(owner4.activity.getFilesDir() + baseName4 + data4.get("item_image").toString());
                    if (data4.get("item_kind").toString().equals("4")) {
                        file4 = new File(owner4.activity.getFilesDir() + baseName4 + data4.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator request = Picasso.get().load(file4);
                    request.fit();
                    request.centerInside();
                    request.into(img4);
                } catch (Exception e4) {
                }
                // item_name and item_text are read outside the try, so a missing key throws
                // NullPointerException.
                textView7.setText("" + data4.get("item_name").toString() + " x" + NumberFormat.getNumberInstance().format(Integer.parseInt(data4.get("item_count").toString())));
                textView8.setText("" + data4.get("item_text").toString());
                return itemLayout4;
            case 4:
                View itemLayout5 = this.inflater.inflate(R.layout.item_layout_ine, (ViewGroup) null);
                ImageView img5 = (ImageView) itemLayout5.findViewById(R.id.item_image);
                TextView textView9 = (TextView) itemLayout5.findViewById(R.id.title);
                TextView textView10 = (TextView) itemLayout5.findViewById(R.id.text);
                Map data5 = (Map) this.items.get(i);
                // Case 4 expects an MenuClickListener, which supplies the resources and
                // package name for the drawable lookup.
                Resources resources2 = ((MenuClickListener) this.listener).activity.getResources();
                String obj2 = data5.get("item_image").toString();
                String baseName5 = "";
                // Drawable lookup by the image name with ".png" stripped, as in case 0.
                int itemImageId2 = resources2.getIdentifier(obj2.replace(".png", ""), "drawable", ((MenuClickListener) this.listener).activity.getPackageName());
                // A lookup of 0 means no bundled drawable, so the branch falls back to the files
                // directory.
                if (itemImageId2 < 1000) {
                    try {
                        if (data5.get("item_kind").toString().equals("1")) {
                            baseName5 = "/item/1/";
                        } else if (data5.get("item_kind").toString().equals("2") || data5.get("item_kind").toString().equals("3")) {
                            baseName5 = "/item/2/";
                        } else if (data5.get("item_kind").toString().equals("4")) {
                            baseName5 = "/item/4/";
                        } else if (data5.get("item_kind").toString().equals("5")) {
                            baseName5 = "/item/5/";
                        }
                        File file5 = new File(((MenuClickListener) this.listener).activity.getFilesDir() + baseName5 + data5.get("item_image").toString());
                        if (data5.get("item_kind").toString().equals("4")) {
                            file5 = new File(((MenuClickListener) this.listener).activity.getFilesDir() + baseName5 + data5.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        RequestCreator request = Picasso.get().load(file5);
                        request.fit();
                        request.centerInside();
                        request.into(img5);
                    } catch (Exception e5) {
                    }
                } else {
                    // Bundled drawable found; the resource id is set directly.
                    img5.setImageResource(itemImageId2);
                }
                // Same ine title and date line as case 0 and bindIneItemView.
                textView9.setText("" + data5.get("item_name").toString() + "(" + data5.get("ine").toString() + "稲)");
                textView10.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("ine_use_date", data5))) + " " + data5.get("current_ine").toString() + "稲");
                return itemLayout5;
            // Types 5 to 9 hand off to helpers that differ from the inline cases only in which
            // listener class supplies the activity.
            case 5:
                return bindCountItemView(i, view, viewGroup);
            case 6:
                return bindIneItemView(i, view, viewGroup);
            case 7:
                return bindCountItemViewB(i, view, viewGroup);
            case 8:
                return bindIneItemViewB(i, view, viewGroup);
            case 9:
                return bindCountItemViewC(i, view, viewGroup);
            default:
                // Any viewType outside 0 to 9 lands here, building an item_prey row from
                // prey_name, total_count and prey_filename, and casting the listener to
                // MenuClickListener3.
                View itemLayout6 = this.inflater.inflate(R.layout.item_prey, (ViewGroup) null);
                TextView textView11 = (TextView) itemLayout6.findViewById(R.id.title);
                TextView textView12 = (TextView) itemLayout6.findViewById(R.id.text);
                Map data6 = (Map) this.items.get(i);
                // Nothing in this branch is wrapped in try, so any missing key throws
                // NullPointerException.
                textView11.setText(data6.get("prey_name").toString());
                // Body is the fixed label, total_count and the fixed counter suffix, e.g.
                // total_count 7 shows 捕まえた回数:7回; the next line then sets the drawable named hawk_
                // + prey_filename + _right1, so prey_filename rabbit resolves hawk_rabbit_right1
                // through the host's resources and package name.
                textView12.setText("" + "捕まえた回数:" + data6.get("total_count").toString() + "回");
                ((ImageView) itemLayout6.findViewById(R.id.img)).setImageResource(((MenuClickListener3) this.listener).host.getResources().getIdentifier("hawk_" + data6.get("prey_filename").toString() + "_right1", "drawable", ((MenuClickListener3) this.listener).host.getPackageName()));
                return itemLayout6;
        }
    }
}
