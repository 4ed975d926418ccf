/*
 * Scan-completion listener for MediaScannerConnection that, whatever kind it was built with, only
 * logs the scanned path at verbose level under one tag; the returned Uri is ignored.
 */
package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MessageHandler implements MediaScannerConnection.OnScanCompletedListener {

	public final int kind;

	public MessageHandler(int kind){
		this.kind = kind;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		switch(kind){
		case 0:
			Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
			break;
		case 1:
			Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
			break;
		case 2:
			Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
			break;
		default:
			Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
		}
	}
}
