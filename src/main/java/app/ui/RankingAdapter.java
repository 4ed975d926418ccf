/*
 * Feeds ranking rows to a ListView from the RankingActivity held as the task's target, in one of
 * two modes chosen at construction. Mode 0 counts and returns raw rankingList entries but inflates
 * an unfilled row for each position. Any other mode places up to three native ad rows among the
 * ranking rows, at positions 5, 31 and 52. getCount adds one row for each slot the list reaches,
 * and getItem and getView map each list position back to a rankingList index by subtracting the ad
 * rows before it. Ranking rows show rank, name, sex icon, a statistic chosen by rankType and a
 * country map loaded with Picasso.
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

import java.text.NumberFormat;
import java.util.Map;

import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingActivity;

import app.util.MapUtils;

public final class RankingAdapter extends BaseAdapter {

    /**
     * Every method casts target to RankingActivity, so with any other target each call throws
     * ClassCastException.
     */
    public final GameAsyncTask task;

    public final int type;

    public final LayoutInflater inflater;

    public RankingAdapter(GameAsyncTask gameAsyncTask, LayoutInflater layoutInflater, int i) {
        this.type = i;
        this.task = gameAsyncTask;
        this.inflater = layoutInflater;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        int i = this.type;
        GameAsyncTask gameAsyncTask = this.task;
        switch (i) {
            case 0:
                return ((RankingActivity) gameAsyncTask.target).rankingList.size();
            // For example, 40 entries give 42 rows with ads at 5 and 31, and 51 entries give 54
            // rows with all three ads. With 5 or fewer entries no ad appears, because position 5
            // is never reached.
            default:
                // One extra row per ad slot that the list is long enough to reach
                return ((RankingActivity) gameAsyncTask.target).rankingList.size() + 0 <= 5 ? ((RankingActivity) gameAsyncTask.target).rankingList.size() + 0 : ((RankingActivity) gameAsyncTask.target).rankingList.size() <= 30 ? ((RankingActivity) gameAsyncTask.target).rankingList.size() + 1 : ((RankingActivity) gameAsyncTask.target).rankingList.size() <= 50 ? ((RankingActivity) gameAsyncTask.target).rankingList.size() + 2 : ((RankingActivity) gameAsyncTask.target).rankingList.size() + 3;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        Object obj;
        int i2 = this.type;
        GameAsyncTask gameAsyncTask = this.task;
        switch (i2) {
            case 0:
                obj = ((RankingActivity) gameAsyncTask.target).rankingList.get(i);
                return obj;
            default:
                // The index shift matches getView. For example, position 32 drops to 31 and then
                // to 30, so it returns rankingList entry 30.
                if (i != 5 && i != 31 && i != 52) {
                    if (i > 5) {
                        i--;
                    }
                    if (i >= 31) {
                        i--;
                    }
                    if (i >= 51) {
                        i--;
                    }
                    obj = ((RankingActivity) gameAsyncTask.target).rankingList.get(i);
                    return obj;
                }
                // All three ad positions return the activity's topAdView rather than a ranking
                // map, so getItem's callers cannot assume a Map.
                obj = ((RankingActivity) gameAsyncTask.target).topAdView;
                return obj;
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.type) {
            case 0:
                // In both modes the id is the list position itself, not a rankingList index.
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Resources resources;
        View view2;
        NumberFormat numberInstance;
        int parseInt;
        String str2;
        StringBuilder sb;
        String str3;
        RankingActivity rankingActivity;
        String str4;
        String str5;
        int i2 = this.type;
        GameAsyncTask gameAsyncTask = this.task;
        switch (i2) {
            case 0:
                // Mode 0 returns a newly inflated row with no data bound and ignores the recycled
                // view.
                return this.inflater.inflate(R.layout.ranking_list_row, null);
            default:
                // Rows 5, 31 and 52 show native ads; the ranking rows are shifted around them
                if (i == 5) {
                    view2 = ((RankingActivity) gameAsyncTask.target).topAdView;
                    if (view2 == null) {
                        // Until the matching ad has loaded, an empty View fills the slot, so the
                        // number of rows still matches getCount.
                        view2 = new View((RankingActivity) gameAsyncTask.target);
                    }
                } else if (i == 31) {
                    view2 = ((RankingActivity) gameAsyncTask.target).middleAdView;
                    if (view2 == null) {
                        view2 = new View((RankingActivity) gameAsyncTask.target);
                    }
                } else if (i == 52) {
                    view2 = ((RankingActivity) gameAsyncTask.target).bottomAdView;
                    if (view2 == null) {
                        view2 = new View((RankingActivity) gameAsyncTask.target);
                    }
                } else {
                    // Each decrement removes one ad row that lies before this position. The second
                    // and third tests run on the already reduced index, so they use 31 and 51 for
                    // what are list positions 32 and 53.
                    if (i > 5) {
                        i--;
                    }
                    if (i >= 31) {
                        i--;
                    }
                    if (i >= 51) {
                        i--;
                    }
                    // The recycled view is never reused: each ranking row is inflated anew and
                    // starts its own image request.
                    View inflate = this.inflater.inflate(R.layout.ranking_list_row, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.rankText);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.nameTextView);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.date);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.sexImage);
                    // Values are read with toString, so ownSex, ownKind, myojiKanji, nickname,
                    // alliance and userId must be present, or a NullPointerException is thrown;
                    // underControl is also read this way for rankType 8.
                    Map map = (Map) ((RankingActivity) gameAsyncTask.target).rankingList.get(i);
                    String obj = map.get("ownSex").toString();
                    String obj2 = map.get("ownKind").toString();
                    // Any ownSex other than "0" selects the woman prefix.
                    if (obj.equals("0")) {
                        resources = ((RankingActivity) gameAsyncTask.target).getResources();
                        str4 = com.google.android.gms.internal.measurement.x0_2.s("own_man", obj2);
                        rankingActivity = (RankingActivity) gameAsyncTask.target;
                        str5 = "drawable";
                    } else {
                        resources = ((RankingActivity) gameAsyncTask.target).getResources();
                        str4 = com.google.android.gms.internal.measurement.x0_2.s("own_woman", obj2);
                        rankingActivity = (RankingActivity) gameAsyncTask.target;
                        str5 = "drawable";
                    }
                    // getIdentifier looks the drawable up by name at runtime and returns 0 when no
                    // drawable has that name.
                    imageView2.setImageResource(resources.getIdentifier(str4, str5, rankingActivity.getPackageName()));
                    // Pages hold 100 ranks, so the shown rank is (page - 1) * 100 + index + 1. On
                    // page 3 the entry at index 4 reads 205位, formatted with the locale's digit
                    // grouping.
                    textView.setText(NumberFormat.getNumberInstance().format((((RankingActivity) gameAsyncTask.target).page - 1) * 100 + i + 1) + "位");
                    textView2.setText(map.get("myojiKanji").toString() + "家 (" + map.get("nickname").toString() + "さん)");
                    // A rankType outside 1 to 11 leaves the date view with whatever text the row
                    // layout gives it.
                    switch (((RankingActivity) gameAsyncTask.target).rankType) {
                        case 1:
                            StringBuilder sb4 = new StringBuilder("鷹狩最高得点");
                            NumberFormat numberInstance2 = NumberFormat.getNumberInstance();
                            str3 = "falconry";
                            MapUtils.appendFormatted(numberInstance2, MapUtils.getInt(str3, map), sb4, textView3);
                            break;
                        case 2:
                            StringBuilder sb5 = new StringBuilder("鷹狩回数");
                            NumberFormat numberInstance3 = NumberFormat.getNumberInstance();
                            str3 = "falconryCount";
                            MapUtils.appendFormatted(numberInstance3, MapUtils.getInt(str3, map), sb5, textView3);
                            break;
                        case 3:
                            sb = new StringBuilder("家臣数");
                            sb.append(NumberFormat.getNumberInstance().format(MapUtils.getInt("population", map)));
                            str2 = "人";
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                        case 4:
                            StringBuilder sb6 = new StringBuilder("名字数");
                            NumberFormat numberInstance4 = NumberFormat.getNumberInstance();
                            str3 = "myojiKinds";
                            MapUtils.appendFormatted(numberInstance4, MapUtils.getInt(str3, map), sb6, textView3);
                            break;
                        case 5:
                            StringBuilder sb7 = new StringBuilder("官位 ");
                            // A missing officeRank or a value of 0 both show なし; any other number
                            // is turned into a name by the activity's dataHelper.
                            sb7.append(map.get("officeRank") != null && MapUtils.getInt("officeRank", map) != 0 ? ((RankingActivity) gameAsyncTask.target).dataHelper.getOfficeRankName(Integer.parseInt(map.get("officeRank").toString())) : "なし");
                            textView3.setText(sb7.toString());
                            break;
                        case 6:
                            StringBuilder sb8 = new StringBuilder("レアアイテム");
                            NumberFormat numberInstance5 = NumberFormat.getNumberInstance();
                            str3 = "itemCounts";
                            MapUtils.appendFormatted(numberInstance5, MapUtils.getInt(str3, map), sb8, textView3);
                            break;
                        case 7:
                            numberInstance = NumberFormat.getNumberInstance();
                            parseInt = MapUtils.getInt("points", map);
                            sb = new StringBuilder();
                            sb.append(numberInstance.format(parseInt));
                            str2 = "稲";
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                        case 8:
                            sb = new StringBuilder("制圧数");
                            str2 = map.get("underControl").toString();
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                        case 9:
                            sb = new StringBuilder("同盟数");
                            str2 = map.get("alliance").toString();
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                        case 10:
                            sb = new StringBuilder("家臣数 先週から");
                            sb.append(NumberFormat.getNumberInstance().format(MapUtils.getInt("populationRise", map)));
                            str2 = "人UP";
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                        case 11:
                            sb = new StringBuilder("先週から");
                            numberInstance = NumberFormat.getNumberInstance();
                            parseInt = MapUtils.getInt("pointsRise", map);
                            sb.append(numberInstance.format(parseInt));
                            str2 = "稲UP";
                            sb.append(str2);
                            textView3.setText(sb.toString());
                            break;
                    }
                    // The country map image grows with the number of controlled and allied territories
                    int parseInt2 = Integer.parseInt(map.get("alliance").toString()) + MapUtils.getInt("underControl", map);
                    // The sum chooses one of three images: 73 or more gives _3, 61 to 72 gives _2,
                    // and anything lower gives _1. For example, 40 alliances plus 25 controlled
                    // makes 65 and loads _2.
                    String str7 = parseInt2 >= 73 ? inflate.getContext().getText(R.string.url) + "www2.falconry-game.example/falconryWeb" + "/images/countryMaps/" + map.get("userId").toString() + "_3.jpg?q=" : parseInt2 >= 61 ? inflate.getContext().getText(R.string.url) + "www2.falconry-game.example/falconryWeb" + "/images/countryMaps/" + map.get("userId").toString() + "_2.jpg?q=" : inflate.getContext().getText(R.string.url) + "www2.falconry-game.example/falconryWeb" + "/images/countryMaps/" + map.get("userId").toString() + "_1.jpg?q=";
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append(str7);
                    // The q parameter is the number of whole minutes since the epoch. The URL, and
                    // with it Picasso's cache key, changes once a minute, so an updated map is
                    // fetched at most once a minute.
                    sb9.append(Long.toString(System.currentTimeMillis() / 60000));
                    RequestCreator request = Picasso.get().load(sb9.toString());
                    // The image is scaled to 80 by 80 pixels and cropped to fill, so maps of any
                    // aspect ratio fill the square view.
                    request.resize(80, 80);
                    request.centerCrop();
                    request.into(imageView);
                    view2 = inflate;
                }
                return view2;
        }
    }
}
