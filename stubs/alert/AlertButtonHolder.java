package alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Stand-in for appcompat's AlertController (package-private there) as its button click handler
 * reads it: the three buttons, the message each sends, the handler and the dialog.
 */
public final class AlertButtonHolder {
    public Button positiveButton;
    public Message positiveMessage;
    public Button negativeButton;
    public Message negativeMessage;
    public Button neutralButton;
    public Message neutralMessage;
    public Handler handler;
    public DialogInterface dialog;
}
