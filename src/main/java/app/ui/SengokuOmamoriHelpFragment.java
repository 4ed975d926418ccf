/*
 * Shows a help page for the sengoku omamori in a WebView. onCreate copies the "myojiKanji" and
 * "comeFamousId" arguments when they are present. onCreateView inflates the layout, loads a
 * bundled HTML asset with JavaScript enabled and installs a NativeBridgeClient with mode 5 as the
 * WebViewClient.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class SengokuOmamoriHelpFragment extends Fragment {

    public int comeFamousId = 0;

    public String myojiKanji = "";

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            getActivity().getActionBar().setTitle("武将御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            if (getArguments().getString("myojiKanji") != null) {
                this.myojiKanji = getArguments().getString("myojiKanji");
            }
            // Presence is tested with get because getInt returns 0 for a missing key and cannot
            // tell it apart from a stored 0; in either case comeFamousId ends up 0.
            if (getArguments().get("comeFamousId") != null) {
                this.comeFamousId = getArguments().getInt("comeFamousId");
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View inflate = layoutInflater.inflate(R.layout.fragment_howto_sengoku_omamori, viewGroup, false);
        WebView webView = (WebView) inflate.findViewById(R.id.howToUseWebView);
        webView.loadUrl("file:///android_asset/html/howToUseSengokuOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NativeBridgeClient(this, 5));
        return inflate;
    }
}
