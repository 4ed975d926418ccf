/*
 * List adapter for mission rows read from the owner's host activity. Kind 0 reads pendingEntries
 * and any other kind reads pendingHistory, in count, item and view alike. Each row is a map with
 * string keys. getView builds the reward label and icon, a date line and a progress bar whose size
 * is multiplied by the scale given at construction. Both branches share one row layout and the
 * same logic, with one difference noted below.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.R;

public final class MissionAdapter extends BaseAdapter {

	public final int kind;
	public final LayoutInflater inflater;
	public final MenuClickListener3 owner;
	/**
	 * Multiplier that turns the 200-by-20 bar size into pixels.
	 */
	public final float scale;

	public MissionAdapter(MenuClickListener3 owner, LayoutInflater inflater, float scale, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.inflater = inflater;
		this.scale = scale;
	}

	@Override
	public int getCount() {
		switch(kind) {
		case 0:
			return owner.host.pendingEntries.size();
		default:
			return owner.host.pendingHistory.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		switch(kind) {
		case 0:
			return owner.host.pendingEntries.get(position);
		default:
			return owner.host.pendingHistory.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, for both kinds.
		switch(kind) {
		case 0:
			return position;
		default:
			return position;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch(kind) {
		case 0:
			// A new row is inflated on every call; convertView is not used, and the row is not
			// attached to parent.
			View view = this.inflater.inflate(R.layout.mission_list_row, null);
			ImageView image = (ImageView)view.findViewById(R.id.mission_icon);
			TextView mission = (TextView)view.findViewById(R.id.mission_name);
			TextView date = (TextView)view.findViewById(R.id.mission_date);
			TextView progress = (TextView)view.findViewById(R.id.mission_progress1);
			View progressBar = (FrameLayout)view.findViewById(R.id.mission_progress3);
			MenuClickListener3 owner = this.owner;
			Map rowData = (Map)owner.host.pendingEntries.get(position);
			// clear_date is a millisecond timestamp read as a double; zero means not yet cleared
			// and selects the in-progress branch below.
			long d = (long)MapUtils.getDouble("clear_date", rowData);
			String current = rowData.get("mission_name").toString() + "\u3000\u5831\u916c:";
			int rewardItem = MapUtils.getInt("item_id", rowData);
			int ine = MapUtils.getInt("ine", rowData);
			// An ine reward takes precedence over an item reward. Its amount is grouped by the
			// default locale, so 1500 becomes 1,500 in an English locale, and the fixed ine1
			// drawable is shown. If both values are zero, the label keeps only its prefix and the
			// icon stays as inflated.
			if (ine != 0) {
				current = new StringBuilder(current).append(NumberFormat.getNumberInstance().format(ine)).append("稲").toString();
				image.setImageResource(R.drawable.ine1);
			} else if (rewardItem != 0) {
				NavigationBaseActivity activity = owner.host;
				Map item = activity.dataStore.getItem(rewardItem);
				current = new StringBuilder(current).append(item.get("item_name")).toString();
				// The item subfolder comes from item_kind: 1 gives /item/1/, 2 or 3 give /item/2/,
				// and 4 and 5 get their own folders. Any other kind leaves the path directly under
				// the app's files directory.
				String dir= "";
				if (MapUtils.hasValue(item, "item_kind", "1")) {
					dir= "/item/1/";
				} else if (MapUtils.hasValue(item, "item_kind", "2") || MapUtils.hasValue(item, "item_kind", "3")) {
					dir= "/item/2/";
				} else if (MapUtils.hasValue(item, "item_kind", "4")) {
					dir= "/item/4/";
				} else if (MapUtils.hasValue(item, "item_kind", "5")) {
					dir= "/item/5/";
				}
				File file = new File(activity.getFilesDir() + dir + item.get("item_image").toString());
				// Kind 4 images use a _1 variant, so a.png becomes /item/4/a_1.png; replace swaps
				// every ".png" in the name, not only the last one.
				if (MapUtils.hasValue(item, "item_kind", "4")) {
					file = new File(activity.getFilesDir() + dir + item.get("item_image").toString().replace(".png", "_1.png"));
				}
				// Picasso loads the file off the UI thread and scales it to fit the ImageView
				// without cropping.
				RequestCreator req = Picasso.get().load(file);
				req.fit();
				req.centerInside();
				req.into(image);
			}
			mission.setText(current);
			// The pattern gives year/month/day and 24-hour time in the device's default time zone.
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			float scale = this.scale;
			if (d == 0) {
				// A nonzero limit_date is shown as a deadline with a suffix; zero leaves the date
				// line blank.
				if (MapUtils.getDouble("limit_date", rowData) != 0) {
					date.setText(simpleFormat.format(new Date((long)MapUtils.getDouble("limit_date", rowData))) + "まで");
				} else {
					date.setText("");
				}
				// The builder holds the grouped progress and a slash; formatInto receives the
				// target, the builder and the text view to finish the label.
				StringBuilder stringBuilder = new StringBuilder(NumberFormat.getNumberInstance().format(MapUtils.getInt("progress", rowData))).append("/");
				MapUtils.formatInto(NumberFormat.getNumberInstance(), MapUtils.getInt("target", rowData), stringBuilder, progress);
				// Bar width is 200 units times the completion fraction, truncated to an int. For
				// example, progress 30 of target 120 gives 50, and with scale 2 the bar is 100 by
				// 40 pixels.
				int medPx = (int)(200 * Double.parseDouble(rowData.get("progress").toString()) / Double.parseDouble(rowData.get("target").toString()));
				FrameLayout.LayoutParams background = new FrameLayout.LayoutParams((int)(medPx * scale), (int)(20 * scale));
				// 51 is Gravity.TOP | Gravity.LEFT, so the bar grows from the left edge.
				background.gravity = 51;
				background.setMargins(0, 0, 0, 0);
				progressBar.setLayoutParams(background);
				// The medal becomes VISIBLE (0) only when progress equals target exactly.
				if (Double.parseDouble(rowData.get("progress").toString()) == MapUtils.getDouble("target", rowData)) {
					view.findViewById(R.id.mission_progress_medal).setVisibility(0);
				}
				// Pending rows hide mission_date2 (GONE); the history branch below leaves it as
				// inflated.
				view.findViewById(R.id.mission_date2).setVisibility(8);
			} else {
				// A cleared mission shows its clear time and reports target/target whatever
				// progress holds. The bar is drawn at its full 200-unit width.
				date.setText(simpleFormat.format(new Date(d)) + "達成");
				progress.setText(new StringBuilder(NumberFormat.getNumberInstance().format(MapUtils.getInt("target", rowData))).append(
                        "/").append(NumberFormat.getNumberInstance().format(MapUtils.getInt("target", rowData))).toString());
				FrameLayout.LayoutParams bg = new FrameLayout.LayoutParams((int)(200 * scale), (int)(20 * scale));
				bg.gravity = 51;
				bg.setMargins(0, 0, 0, 0);
				progressBar.setLayoutParams(bg);
			}
			return view;
		// Builds the same row for the history list, reading pendingHistory instead.
		default:
			View view2 = this.inflater.inflate(R.layout.mission_list_row, null);
			ImageView image2 = (ImageView)view2.findViewById(R.id.mission_icon);
			TextView mission2 = (TextView)view2.findViewById(R.id.mission_name);
			TextView date2 = (TextView)view2.findViewById(R.id.mission_date);
			TextView progress2 = (TextView)view2.findViewById(R.id.mission_progress1);
			View progressBar2 = (FrameLayout)view2.findViewById(R.id.mission_progress3);
			MenuClickListener3 owner2 = this.owner;
			Map  rowData2 = (Map )owner2.host.pendingHistory.get(position);
			long d2 = (long)MapUtils.getDouble("clear_date", rowData2);
			String current2 = rowData2.get("mission_name").toString() + "\u3000\u5831\u916c:";
			int rewardItem2 = MapUtils.getInt("item_id", rowData2);
			int ine2 = MapUtils.getInt("ine", rowData2);
			if (ine2 != 0) {
				current2 = new StringBuilder(current2).append(NumberFormat.getNumberInstance().format(ine2)).append("稲").toString();
				image2.setImageResource(R.drawable.ine1);
			} else if (rewardItem2 != 0) {
				NavigationBaseActivity activity = owner2.host;
				Map item = activity.dataStore.getItem(rewardItem2);
				current2 = new StringBuilder(current2).append(item.get("item_name")).toString();
				String dir= "";
				if (MapUtils.hasValue(item, "item_kind", "1")) {
					dir= "/item/1/";
				} else if (MapUtils.hasValue(item, "item_kind", "2") || MapUtils.hasValue(item, "item_kind", "3")) {
					dir= "/item/2/";
				} else if (MapUtils.hasValue(item, "item_kind", "4")) {
					dir= "/item/4/";
				} else if (MapUtils.hasValue(item, "item_kind", "5")) {
					dir= "/item/5/";
				}
				File file = new File(activity.getFilesDir() + dir + item.get("item_image").toString());
				if (MapUtils.hasValue(item, "item_kind", "4")) {
					file = new File(activity.getFilesDir() + dir + item.get("item_image").toString().replace(".png", "_1.png"));
				}
				RequestCreator req = Picasso.get().load(file);
				req.fit();
				req.centerInside();
				req.into(image2);
			}
			mission2.setText(current2);
			SimpleDateFormat simpleFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			float scale2 = this.scale;
			if (d2 == 0) {
				if (MapUtils.getDouble("limit_date", rowData2) != 0) {
					date2.setText(simpleFormat2.format(new Date((long)MapUtils.getDouble("limit_date", rowData2))) + "まで");
				} else {
					date2.setText("");
				}
				StringBuilder stringBuilder = new StringBuilder(NumberFormat.getNumberInstance().format(MapUtils.getInt("progress", rowData2))).append(
                        "/");
				MapUtils.formatInto(NumberFormat.getNumberInstance(), MapUtils.getInt("target", rowData2), stringBuilder, progress2);
				int progressMass = (int)(200 * Double.parseDouble(rowData2.get("progress").toString()) / Double.parseDouble(rowData2.get("target").toString()));
				FrameLayout.LayoutParams bg3 = new FrameLayout.LayoutParams((int)(progressMass * scale2), (int)(20 * scale2));
				bg3.gravity = 51;
				bg3.setMargins(0, 0, 0, 0);
				progressBar2.setLayoutParams(bg3);
				if (Double.parseDouble(rowData2.get("progress").toString()) == MapUtils.getDouble("target", rowData2)) {
					view2.findViewById(R.id.mission_progress_medal).setVisibility(0);
				}
			} else {
				date2.setText(simpleFormat2.format(new Date(d2)) + "達成");
				progress2.setText(new StringBuilder(NumberFormat.getNumberInstance().format(MapUtils.getInt("target", rowData2))).append(
                        "/").append(NumberFormat.getNumberInstance().format(MapUtils.getInt("target", rowData2))).toString());
				FrameLayout.LayoutParams bg = new FrameLayout.LayoutParams((int)(200 * scale2), (int)(20 * scale2));
				bg.gravity = 51;
				bg.setMargins(0, 0, 0, 0);
				progressBar2.setLayoutParams(bg);
			}
			return view2;
		}
	}
}
