/*
 * Shows a help page for the kamon omamori in a WebView. onCreate copies the "kamonId" and
 * "myojiKanji" arguments when they are present. onCreateView inflates the layout, loads a bundled
 * HTML asset with JavaScript enabled and installs a NativeBridgeClient with mode 4 as the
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

public class OmamoriHelpFragment extends Fragment {

    public String myojiKanji = "";

    public String kamonId = "";

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            getActivity().getActionBar().setTitle("家紋御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Each argument is copied only when it is non-null, so a missing key keeps the
            // empty-string default instead of null.
            if (getArguments().getString("kamonId") != null) {
                this.kamonId = getArguments().getString("kamonId");
            }
            if (getArguments().getString("myojiKanji") != null) {
                this.myojiKanji = getArguments().getString("myojiKanji");
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View inflate = layoutInflater.inflate(R.layout.fragment_howto_omamori, viewGroup, false);
        WebView webView = (WebView) inflate.findViewById(R.id.howToUseWebView);
        webView.loadUrl("file:///android_asset/html/howToUseOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        // The mode number given to NativeBridgeClient differs per help fragment: 3 for myoji, 4
        // here, 5 for sengoku.
        webView.setWebViewClient(new NativeBridgeClient(this, 4));
        return inflate;
    }
}
