/*
 * Static builders for two notification channels, both at default importance. Each create method
 * returns a new channel, and each configure or apply method sets one flag on a channel passed in.
 * A caller applies the settings before registering the channel.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * 通知チャンネル (API 26 以上、TopActivity が登録する)。
 * メインは MyFcmListenerService のプッシュ通知が使う "channelId"、もう一つは振動しないお知らせ用。
 */
public final class NotificationChannelFactory {

	public static NotificationChannel createMainChannel() {
		return new NotificationChannel("channelId", "お知らせ", NotificationManager.IMPORTANCE_DEFAULT);
	}

	public static void configureMainChannel(NotificationChannel channel) {
		channel.enableLights(true);
	}

	public static void applyMainChannelSettings(NotificationChannel channel) {
		channel.enableVibration(true);
	}

	public static NotificationChannel createAlertChannel() {
		return new NotificationChannel("alertChannelId", "お知らせ (振動なし)", NotificationManager.IMPORTANCE_DEFAULT);
	}

	public static void configureAlertChannel(NotificationChannel channel) {
		channel.enableVibration(false);
	}
}
