/*
 * Click handler for one row of a kamon search result list. It reads the row's map at the stored
 * position, builds a result bundle holding the kamon image URL and kamonId, returns it as
 * RESULT_OK (-1) to whoever started the search activity, and then finishes that activity.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.obdefen.myojiFalconry.OmamoriKamonSearchActivity;
import net.obdefen.myojiFalconry.R;

public final class KamonPickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        // Each item in the list is a map that must contain kamonName and kamonId, otherwise
        // toString on the missing value throws NullPointerException.
        Map item = (Map) this.items.get(this.position);
        Object kamonName = item.get("kamonName");
        String kName = kamonName.toString();

        Drawable matchFlg = this.kamonImage.getDrawable();

        Intent resultIntent = new Intent();
        Bundle resultInfo = new Bundle();
        // 家紋画像のURL
        resultInfo.putString(
                "image",
                ((OmamoriKamonSearchActivity) this.holder.activity).getText(R.string.https).toString() + ((OmamoriKamonSearchActivity) this.holder.activity).getText(R.string.domain) + "/images/kamon/" + item.get("kamonId").toString() + ".png");
        // 家紋ID
        resultInfo.putString(
                "kamonId",
                item.get("kamonId").toString());


        //値をインテントにセット
        resultIntent.putExtras(resultInfo);
        //結果をセット
        ((OmamoriKamonSearchActivity) this.holder.activity).setResult(-1, resultIntent);

        ((OmamoriKamonSearchActivity) this.holder.activity).finish();

    }

    public KamonPickListener(FragmentHolder fragmentholderVar, ArrayList refHashMappaVar, int position, ImageView imageViewVar) {

        this.holder = fragmentholderVar;
        this.items = refHashMappaVar;
        this.position = position;
        this.kamonImage = imageViewVar;

    }

    // 変数
    public final FragmentHolder holder;
    public final List items;
    public final int position;
    public final ImageView kamonImage;

}
