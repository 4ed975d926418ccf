/*
 * Receives the result of the notification permission request; the kind is stored but neither it
 * nor the granted flag is read.
 */
package app.core;

import androidx.activity.result.ActivityResultCallback;

/**
 * 通知許可 (POST_NOTIFICATIONS) リクエストの結果を受けるコールバック。
 * 許可・拒否はシステムが覚えているので、ここでは何もしない。
 */
public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final int kind;

    public NotificationPermissionCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(final Boolean granted) {
    }
}
