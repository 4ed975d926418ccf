/*
 * Dialog button handler whose action code, fixed at construction, picks one of three jobs: copy an
 * app-private image into the shared photo collection, answer a WebView JavaScript prompt with an
 * EditText's text, or open a plain-text share chooser. What target and payload hold depends on
 * that code, and onClick casts them to match, so a mismatched pair fails with a ClassCastException
 * when the button is clicked.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import app.core.AppContext;
import app.share.Runner;
import app.core2.ShareLauncher;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Action 0: an ItemClickDispatcher; action 1: an EditText; any other action: the String to
     * share.
     */
    public final Object target;
    /**
     * Action 0: a map holding imageName; action 1: a JsPromptResult; any other action: a Runner.
     */
    public final Object payload;
    public final int action;

    /**
     * Note the order: the first argument becomes payload and the third becomes target.
     */
    public DialogActionClickListener(Object o, int a, Object t) {
        action = a;
        payload = o;
        target = t;
    }

    /**
     * Shortcut for action 0, the image-save case.
     */
    public DialogActionClickListener(ItemClickDispatcher itemClickDispatcher, Map<String, Object> fileNameData) {
        action = 0;
        target = itemClickDispatcher;
        payload = fileNameData;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {

        switch (action) {
            case 0:
                ItemClickDispatcher itemWrapper = (ItemClickDispatcher) target;
                ImageFragment fragment = (ImageFragment) itemWrapper.target;

                // Name of a file in the app's private files area, opened below with openFileInput.
                String fileName = ((Map<String, Object>) payload).get("imageName").toString();

                boolean unavailable = !"mounted".equals(Environment.getExternalStorageState());
                if (!unavailable) {
                    // API 29 and later write through MediaStore; older releases write a file
                    // directly under external storage.
                    if (Build.VERSION.SDK_INT >= 29) {
                        String displayName = System.currentTimeMillis() + ".jpg";
                        ContentValues values = new ContentValues();
                        values.put("_display_name", displayName);
                        values.put("mime_type", "image/jpeg");
                        // The row is marked pending so the gallery hides it until the JPEG is
                        // fully written; the update after the write clears the flag.
                        values.put("is_pending", Integer.valueOf(1));
                        ContentResolver contentResolver = fragment.getActivity().getApplicationContext().getContentResolver();
                        Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                        try (OutputStream stream = fragment.getActivity().getContentResolver().openOutputStream(uri)) {
                            BitmapFactory.decodeStream(fragment.getActivity().openFileInput(fileName), null, null)
                                    .compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a write failure the half-created row is deleted so no empty entry
                            // is left in the gallery.
                            contentResolver.delete(uri, null, null);
                            new AlertDialog.Builder(fragment.getActivity()).setTitle("お知らせ").setMessage("画像を保存できませんでした").setPositiveButton("OK", null).show();
                            return;
                        }
                        values.clear();
                        values.put("is_pending", Integer.valueOf(0));
                        contentResolver.update(uri, values, null, null);
                    } else {
                        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String path = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        File file;
                        // pick a file name that is not taken yet
                        for (file = new File(path); file.exists(); file = new File(path)) {
                            path = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        }
                        try {
                            FileOutputStream stream = new FileOutputStream(file);
                            // Quality 70 on this path, against 80 on the MediaStore path.
                            BitmapFactory.decodeStream(fragment.getActivity().openFileInput(fileName), null, null)
                                    .compress(Bitmap.CompressFormat.JPEG, 70, stream);
                            stream.flush();
                            stream.close();
                            // Registers the new file with the media scanner so it shows in the
                            // gallery; fragment.adapterHelper receives the scan callback.
                            MediaScannerConnection.scanFile(fragment.getActivity().getApplicationContext(),
                                    new String[]{path}, new String[]{"image/jpeg"}, fragment.adapterHelper);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new AlertDialog.Builder(fragment.getActivity()).setTitle("お知らせ").setMessage("画像を保存できませんでした").setPositiveButton("OK", null).show();
                            return;
                        }
                    }
                } else if (!"mounted".equals(Environment.getExternalStorageState())) {
                    // Storage is not mounted: a toast explains this, and the method returns before
                    // the success dialog.
                    Toast.makeText(fragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", 1).show();
                    return;
                }

                // This success dialog is reached only when writing did not fail.
                new AlertDialog.Builder(fragment.getActivity()).setTitle("フォトアルバムへ保存しました").setPositiveButton("OK", null).show();

                break;
            case 1:
                // The entered text is handed back to the page's JavaScript prompt() call as its
                // result.
                String promptValue = ((EditText) target).getText().toString();
                ((JsPromptResult) payload).confirm(promptValue);
                break;
            default:
                Runner runner = (Runner) payload;
                ShareLauncher shareLauncher = AppContext.instance.shareLauncher;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, (String) target);

                // Wrapped in a chooser and started with the runner's context through
                // ShareLauncher.
                shareIntent = Intent.createChooser(shareIntent, "Share via");
                ShareLauncher.launch(runner.context, shareIntent);
                break;
        }
    }
}
