/*
 * Shows a kamon omamori screen whose image is fetched on a background thread. onCreate reads the
 * kamon, surname, omamori and product values from the arguments and loads the typeface and history
 * database. It then shows a spinner and starts run() on a new thread. run() downloads the PNG
 * named by kamonId into downloadedBitmap and then signals imageHandler with message 0.
 */
package app.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.InputStream;
import java.net.URI;

import net.obdefen.myojiFalconry.R;

public class KamonImageFragment extends Fragment implements Runnable
{    
    public OmamoriHistoryDb dataSource;
    /**
     * This default is used when the fragment has no arguments; run() turns it into the image file
     * name.
     */
    public String kamonId = "0";
    public String myojiKanji = "";
    public int omamoriId;
    public String productId = "";
    public Typeface typeface;
    /**
     * Written by the download thread and set to null on failure; it is read after the handler is
     * signalled.
     */
    public Bitmap downloadedBitmap;
    public Bitmap kamonBitmap;
    public OmamoriView imageLoader;
    public ProgressDialog progressDialog;
    /**
     * While false, onCreate starts the download; true skips both the spinner and the thread.
     */
    public boolean creating = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments, the field defaults stay in place.
        if (getArguments() != null) {
            kamonId = getArguments().getString("kamonId");
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
            productId = getArguments().getString("productId");
        }
        
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
        getResources().getAssets();
        dataSource = OmamoriHistoryDb.getInstance(getActivity());
        if (!creating) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("作成中");
            progressDialog.setMessage("家紋御守を作成しています。\nしばらくお待ちください・・・");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back can dismiss the spinner but a touch outside cannot, and dismissing it does not
            // stop the download thread.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The fragment is itself the Runnable, so run() executes off the main thread and must
            // not touch views.
            Thread imageThread = new Thread(KamonImageFragment.this);
            imageThread.start();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_kamon_image, container, false);
        
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.BackButton);
        // The back button is handled by ClickHandler action 10.
        backButton.setOnClickListener(new ClickHandler(KamonImageFragment.this, 10));
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActionBar returns null when the activity has no action bar; the resulting exception
        // is caught and logged so the screen still opens.
        try {
            getActivity().getActionBar().setTitle("家紋御守");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        try {
            isAdded();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void run() {
        final String imageName = kamonId;
        try {
            final CharSequence domain = getText(R.string.domain);
            // The URL is the https and domain string resources followed by /images/kamon/, the
            // kamonId and .png; for example, kamonId 12 gives …/images/kamon/12.png.
            String uri = getText(R.string.https).toString() + domain + "/images/kamon/" + imageName + ".png";
            try {
                HttpClient httpClient = HttpClients.createDefault();
                HttpRequestBase httpGet = new HttpGet();
                httpGet.setURI(new URI(uri));
                HttpResponse urlResponse = httpClient.execute(httpGet);
                int responseCode = urlResponse.getStatusLine().getStatusCode();
                // Any status below 400 is decoded; decodeStream returns null for data that is not
                // an image, so downloadedBitmap can be null even here.
                if (responseCode < 400) {
                    final InputStream inputStream = urlResponse.getEntity().getContent();
                    downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                else {
                    downloadedBitmap = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                downloadedBitmap = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and after every caught exception, so the handler gets message 0 in
        // each of those cases and may find a null bitmap.
        imageHandler.sendEmptyMessage(0);
    }

    // Notified once the kamon image download has finished
    public final FragmentHolder imageHandler = new FragmentHolder(this, 0);
    
    public final MessageHandler helper = new MessageHandler(0);
}
