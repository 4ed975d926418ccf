/*
 * Shows a help page for the myoji omamori in a WebView. onCreate copies the "myojiKanji" argument,
 * and onCreateView inflates the layout, loads a bundled HTML asset with JavaScript enabled and
 * installs a NativeBridgeClient built with this fragment and mode 3 as the page's WebViewClient.
 * onActivityCreated sets the action bar title and prints any exception instead of letting it
 * through, for example when the activity has no action bar.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class MyojiOmamoriHelpFragment extends Fragment {

    public String myojiKanji = "";

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            getActivity().getActionBar().setTitle("名字御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so myojiKanji becomes null rather
            // than keeping its empty default when the argument is absent.
            this.myojiKanji = getArguments().getString("myojiKanji");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View inflate = layoutInflater.inflate(R.layout.fragment_howto_myoji_omamori, viewGroup, false);
        WebView webView = (WebView) inflate.findViewById(R.id.howToUseWebView);
        webView.loadUrl("file:///android_asset/html/howToUseMyojiOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NativeBridgeClient(this, 3));
        return inflate;
    }
}
