/*
 * Turns a list of Maps into list rows in one of two layouts, chosen once by mode. Mode 0 shows a
 * rank master entry with image and name. Any other mode shows an office rank held by a warlord,
 * with its name and the time it was obtained. Both layouts map rank codes 293 to 301 to fixed
 * drawables and colour any other code from the activity's getOfficeRankColor lookup. Count, item
 * and id behave the same in both modes.
 */
package app.ui;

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

import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.R;

import app.util.MapUtils;

/**
 * アイテムに合ったViewを生成するクラス
 */
public final class BushoRankAdapter extends BaseAdapter {
    // アクティビティ
    public final JapanActivity activity;
    // カスタムリスト
    public final List items;
    // ビューファクトリ
    public final LayoutInflater inflater;
    // 実行モード
    public final int mode;

    // コンストラクタ
    public BushoRankAdapter(JapanActivity actm, LayoutInflater inf, ArrayList arr, int md) {
        // The mode is fixed for the adapter's life, and items keeps the list that was passed in,
        // so later changes to it reach getCount and getView.
        mode = md;
        activity = actm;
        inflater = inf;
        items = arr;
    }

    @Override
    public final int getCount() {
        int retval = 0;
        switch (mode) {
            case 0:
                // ランク一覧の件数を返す
                retval = items.size();
                break;
            default:
                // 役職ランク一覧の件数を返す
                retval = items.size();
                break;
        }
        return retval;
    }

    @Override
    public final Object getItem(int position) {
        // This starting value is never returned, because both cases assign; a position outside the
        // list throws from List.get.
        Object retval = 0;
        switch (mode) {
            case 0:
                // position番目のランクアイテムを返す
                retval = items.get(position);
                break;
            default:
                // position番目の役職ランクアイテムを返す
                retval = items.get(position);
                break;
        }
        return retval;
    }

    @Override
    public final long getItemId(int position) {
        long retval = 0;
        switch (mode) {
            case 0:
                // Row ids are just positions, so an id follows the slot and not the entry if the
                // list is reordered.
                retval = position;
                break;
            default:
                retval = position;
                break;
        }
        return retval;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                // ランク一覧のViewを生成して返す
                int rank;
                // A new row is inflated on every call and any recycled convertView is discarded;
                // inflating with a null root also drops the layout root's XML layout params.
                convertView = inflater.inflate(R.layout.rank_master_list, null);
                ImageView view = (ImageView) convertView.findViewById(R.id.rank_master_image);
                TextView rank_name = (TextView) convertView.findViewById(R.id.rank_master_text);
                // リストから情報を取得
                Map master = (Map) items.get(position);
                // Master entries store their code under "rank", while the other mode reads
                // "office_rank".
                rank = MapUtils.getInt("rank", master);
                // ランクに応じた画像を指定
                if(rank == 293 || rank == 294) {
                    view.setImageResource(R.drawable.rank_07a);
                }else if(rank == 295) {
                    view.setImageResource(R.drawable.rank_07);
                }else if(rank == 296) {
                    view.setImageResource(R.drawable.rank_06);
                }else if(rank == 297) {
                    view.setImageResource(R.drawable.rank_05);
                }else if(rank == 298) {
                    view.setImageResource(R.drawable.rank_04);
                }else if(rank == 299) {
                    view.setImageResource(R.drawable.rank_03);
                }else if(rank == 300) {
                    view.setImageResource(R.drawable.rank_02);
                }else if(rank == 301) {
                    view.setImageResource(R.drawable.rank_01);
                }else {
                    // その他のランクは共通画像に背景色を付ける
                    view.setImageResource(R.drawable.rank_blank);
                    // The stored colour has no leading '#', so "FF0000" becomes "#FF0000". A
                    // malformed value makes parseColor throw IllegalArgumentException. Only this
                    // branch sets a background, so rows with a fixed image keep the layout's
                    // default.
                    view.setBackgroundColor(Color.parseColor("#" + activity.t.getOfficeRankColor(rank).get("color").toString()));
                }
                // 名前を設定
                rank_name.setText(master.get("name").toString());
                break;
            default:
                // 役職ランク取得リストのViewを生成して返す
                convertView = inflater.inflate(R.layout.busho_rank_list, null);
                // A switch body is one scope, so these assignments reuse the variables declared in
                // case 0 rather than declaring new ones.
                view = (ImageView) convertView.findViewById(R.id.busho_rank_image);
                rank_name = (TextView) convertView.findViewById(R.id.busho_rank_text);
                TextView rank_date = (TextView) convertView.findViewById(R.id.busho_rank_date);
                // リストから情報を取得
                Map busho = (Map) items.get(position);
                rank = MapUtils.getInt("office_rank", busho);
                // ランクに応じた画像を指定
                if(rank == 293 || rank == 294) {
                    view.setImageResource(R.drawable.rank_07a);
                }else if(rank == 295) {
                    view.setImageResource(R.drawable.rank_07);
                }else if(rank == 296) {
                    view.setImageResource(R.drawable.rank_06);
                }else if(rank == 297) {
                    view.setImageResource(R.drawable.rank_05);
                }else if(rank == 298) {
                    view.setImageResource(R.drawable.rank_04);
                }else if(rank == 299) {
                    view.setImageResource(R.drawable.rank_03);
                }else if(rank == 300) {
                    view.setImageResource(R.drawable.rank_02);
                }else if(rank == 301) {
                    view.setImageResource(R.drawable.rank_01);
                }else {
                    // その他のランクは共通画像に背景色を付ける
                    view.setImageResource(R.drawable.rank_blank);
                    view.setBackgroundColor(Color.parseColor("#" + activity.t.getOfficeRankColor(rank).get("color").toString()));
                }
                // 役職名を設定
                rank_name.setText(busho.get("office_rank_name").toString());
                // 取得日時を設定
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) MapUtils.getNumber("office_rank_date", busho)));

                rank_date.setText("取得日:" + date);
                break;
        }

        // Both modes return the row inflated above, never the convertView passed in.
        return convertView;
    }
}
