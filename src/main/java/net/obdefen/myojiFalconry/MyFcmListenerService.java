/*
 * Handles Firebase Cloud Messaging callbacks. An incoming data message with a "message" entry
 * becomes a notification that opens SplashActivity when tapped. A new registration token is posted
 * with appName to the push server through FormPoster. The token is then stored in shared
 * preferences as oldregId, and unRegCheck is cleared.
 */
package net.obdefen.myojiFalconry;

import app.net.FormPoster;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    public final String appName = "myojiFalconry";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();

        Map<String, String> data = remoteMessage.getData();

        Log.d("MyFcmListenerService", "from:" + from);
        Log.d("MyFcmListenerService", "data:" + data.toString());

        // A message without a "message" key shows no notification.
        String message = data.get("message");
        if (message == null) {
            return;
        }

        //通知をタップした際にSplashActivityが開くようにIntentを生成
        Intent intent = new Intent(this, SplashActivity.class);
        // With CLEAR_TOP, if SplashActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //通知のタイトルを生成
        String title = getResources().getString(R.string.app_name);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; request code 0
        // with the same intent yields one shared PendingIntent.
        PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        //通知サウンドURI
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //通知ビルダーの生成
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channelId")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push))
                .setContentText(message)
                .setTicker(title + ":" + message)
                .setContentIntent(pintent)
                .setAutoCancel(true);
        //ID 0で通知を生成
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a newer push replaces a notification that is still showing instead
        // of adding another.
        manager.notify(0, builder.build());


    }

    @Override
    public void onNewToken(String token) {

        String url = getText(R.string.url).toString() +
                "www2.push-server.example/mapp/userPushRegist.htm?";
        try {

            List<NameValuePair> post_params = new ArrayList();
            //トークンとアプリ名を追加
            post_params.add(new BasicNameValuePair("regId",token));
            post_params.add(new BasicNameValuePair("appName",appName));

            Log.v("regId","regId POST!");
            //POST通信を実行
            FormPoster loader = new FormPoster();
            // The preferences below are written only when request returns without throwing; an
            // exception skips them and is only logged.
            loader.request(url, post_params);

            //成功したときはSharedPreferencesを使ってプリファレンスに保存
            SharedPreferences sharedPreferences = this.getSharedPreferences(getText(R.string.shared_preference_tag).toString(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("oldregId", token);
            editor.putString("unRegCheck","");
            // commit() writes synchronously and returns whether it succeeded; that result is not
            // checked here.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
