/*
 * Validates an amount typed into a dialog against the price held in the money map and, when it is
 * accepted, starts a ServerTask tagged with a kind number. Each mode runs the same check: the text
 * must pass isNumeric, be non-empty and parse to at least 1, then lie between one tenth of
 * item_price (integer division) and item_price itself, both ends inclusive. Rejected input shows a
 * message dialog with request code 100 instead. Every path then dismisses the input dialog and
 * sets the activity's busy flag to false.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import app.dialog.MessageDialog;
import app.util.NumberInputChecker;
import app.util.MapUtils;
import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.R;

public final class ItemBuyClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and the kind given to ServerTask: values 0 to 3 pass through
     * unchanged, and any other value is sent as 4.
     */
    public final int mode;
    public final ItemOwnActivity activity;
    /**
     * Dialog that owns the et_number field; it is read and then dismissed on every click.
     */
    public final Dialog dialog;
    /**
     * Must contain item_price whose toString parses as an int; it is read both through parseInt
     * and through MapUtils.getIntValue, so both readings must agree.
     */
    public final HashMap money;

    public ItemBuyClickListener(ItemOwnActivity activity, Dialog dialog, HashMap hashMap, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.money = hashMap;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                EditText editText = (EditText) this.dialog.findViewById(R.id.et_number);
                String editText2 = editText.getText().toString();
                // The && chain short-circuits, so parseInt runs only on non-empty text that
                // isNumeric accepted; text that passes isNumeric but exceeds the int range still
                // makes parseInt throw NumberFormatException.
                boolean numeric = NumberInputChecker.isNumeric(editText2);
                if (numeric && editText2.length() != 0 && Integer.parseInt(editText2) >= 1) {
                    // The lower bound uses integer division: for item_price 95 the accepted range
                    // is 9 to 95, so 8 is rejected and 9 passes; for item_price 5 the lower bound
                    // is 0, leaving the earlier at-least-1 check as the real floor.
                    if (Integer.parseInt(editText2) < Integer.parseInt(this.money.get("item_price").toString()) / 10 || Integer.parseInt(editText2) > MapUtils.getIntValue(this.money, "item_price")) {
                        MessageDialog messageDialog = new MessageDialog(activity);
                        messageDialog.title = "\u304a\u77e5\u3089\u305b";
                        // The message shows the same two bounds, recomputed from item_price, with
                        // fixed text between and after them.
                        messageDialog.message = Integer.parseInt(this.money.get("item_price").toString()) / 10 + "\u301c"
                                + Integer.parseInt(this.money.get("item_price").toString())
                                + "\u7a32\u306e\u7bc4\u56f2\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                        // The range message and the invalid-number message both use request code
                        // 100, so the code alone does not tell them apart.
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                    } else {
                        // ServerTask gets this listener, which carries the activity, dialog and
                        // money fields, plus kind 0 and the unparsed text.
                        new ServerTask(this, 0, editText2).execute(new Void[0]);
                    }
                } else {
                    MessageDialog messageDialog2 = new MessageDialog(activity);
                    messageDialog2.title = "\u304a\u77e5\u3089\u305b";
                    messageDialog2.message = "1\u4ee5\u4e0a\u306e\u6570\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                    messageDialog2.requestCode = 100;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.show();
                }
                // Dismissed on every outcome, accepted or not, so after a rejection the amount
                // must be entered again from a freshly opened dialog.
                this.dialog.dismiss();
                // busy is set to false on every path through this case, not only after a
                // successful submission.
                this.activity.busy = false;
                return;
            // Cases 1, 2 and 3 repeat case 0 step for step; only the kind number handed to
            // ServerTask differs.
            case 1:
                EditText editText3 = (EditText) this.dialog.findViewById(R.id.et_number);
                String editText4 = editText3.getText().toString();
                boolean numeric2 = NumberInputChecker.isNumeric(editText4);
                if (numeric2 && editText4.length() != 0 && Integer.parseInt(editText4) >= 1) {
                    // Same inclusive range as case 0, from item_price / 10 up to item_price.
                    if (Integer.parseInt(editText4) < Integer.parseInt(this.money.get("item_price").toString()) / 10 || Integer.parseInt(editText4) > MapUtils.getIntValue(this.money, "item_price")) {
                        MessageDialog messageDialog3 = new MessageDialog(activity);
                        messageDialog3.title = "\u304a\u77e5\u3089\u305b";
                        messageDialog3.message = Integer.parseInt(this.money.get("item_price").toString()) / 10 + "\u301c"
                                + Integer.parseInt(this.money.get("item_price").toString())
                                + "\u7a32\u306e\u7bc4\u56f2\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                        messageDialog3.requestCode = 100;
                        messageDialog3.positiveText = "OK";
                        messageDialog3.show();
                    } else {
                        // Kind 1 goes to ServerTask with the same listener and raw text.
                        new ServerTask(this, 1, editText4).execute(new Void[0]);
                    }
                } else {
                    MessageDialog messageDialog4 = new MessageDialog(activity);
                    messageDialog4.title = "\u304a\u77e5\u3089\u305b";
                    messageDialog4.message = "1\u4ee5\u4e0a\u306e\u6570\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                    messageDialog4.requestCode = 100;
                    messageDialog4.positiveText = "OK";
                    messageDialog4.show();
                }
                // As in case 0, the dialog closes and busy is set to false whatever the input was.
                this.dialog.dismiss();
                this.activity.busy = false;
                return;
            case 2:
                EditText editText5 = (EditText) this.dialog.findViewById(R.id.et_number);
                String editText6 = editText5.getText().toString();
                boolean numeric3 = NumberInputChecker.isNumeric(editText6);
                if (numeric3 && editText6.length() != 0 && Integer.parseInt(editText6) >= 1) {
                    // Same bounds check; for item_price 100 the amounts 10 to 100 are accepted.
                    if (Integer.parseInt(editText6) < Integer.parseInt(this.money.get("item_price").toString()) / 10 || Integer.parseInt(editText6) > MapUtils.getIntValue(this.money, "item_price")) {
                        MessageDialog messageDialog5 = new MessageDialog(activity);
                        messageDialog5.title = "\u304a\u77e5\u3089\u305b";
                        messageDialog5.message = Integer.parseInt(this.money.get("item_price").toString()) / 10 + "\u301c"
                                + Integer.parseInt(this.money.get("item_price").toString())
                                + "\u7a32\u306e\u7bc4\u56f2\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                        messageDialog5.requestCode = 100;
                        messageDialog5.positiveText = "OK";
                        messageDialog5.show();
                    } else {
                        // Kind 2 is the only difference from the cases above.
                        new ServerTask(this, 2, editText6).execute(new Void[0]);
                    }
                } else {
                    MessageDialog messageDialog6 = new MessageDialog(activity);
                    messageDialog6.title = "\u304a\u77e5\u3089\u305b";
                    messageDialog6.message = "1\u4ee5\u4e0a\u306e\u6570\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                    messageDialog6.requestCode = 100;
                    messageDialog6.positiveText = "OK";
                    messageDialog6.show();
                }
                // Dismiss, then set busy to false, in the same order as cases 0 and 1.
                this.dialog.dismiss();
                this.activity.busy = false;
                return;
            case 3:
                EditText editText7 = (EditText) this.dialog.findViewById(R.id.et_number);
                String editText8 = editText7.getText().toString();
                boolean numeric4 = NumberInputChecker.isNumeric(editText8);
                if (numeric4 && editText8.length() != 0 && Integer.parseInt(editText8) >= 1) {
                    // Same bounds check as the other cases.
                    if (Integer.parseInt(editText8) < Integer.parseInt(this.money.get("item_price").toString()) / 10 || Integer.parseInt(editText8) > MapUtils.getIntValue(this.money, "item_price")) {
                        MessageDialog messageDialog7 = new MessageDialog(activity);
                        messageDialog7.title = "\u304a\u77e5\u3089\u305b";
                        messageDialog7.message = Integer.parseInt(this.money.get("item_price").toString()) / 10 + "\u301c"
                                + Integer.parseInt(this.money.get("item_price").toString())
                                + "\u7a32\u306e\u7bc4\u56f2\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                        messageDialog7.requestCode = 100;
                        messageDialog7.positiveText = "OK";
                        messageDialog7.show();
                    } else {
                        // Kind 3 goes to ServerTask with the validated text.
                        new ServerTask(this, 3, editText8).execute(new Void[0]);
                    }
                } else {
                    MessageDialog messageDialog8 = new MessageDialog(activity);
                    messageDialog8.title = "\u304a\u77e5\u3089\u305b";
                    messageDialog8.message = "1\u4ee5\u4e0a\u306e\u6570\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                    messageDialog8.requestCode = 100;
                    messageDialog8.positiveText = "OK";
                    messageDialog8.show();
                }
                this.dialog.dismiss();
                this.activity.busy = false;
                return;
            // Any mode outside 0 to 3, including negative ones, lands here and is handled as kind
            // 4 rather than being rejected.
            default:
                EditText editText9 = (EditText) this.dialog.findViewById(R.id.et_number);
                String editText10 = editText9.getText().toString();
                boolean numeric5 = NumberInputChecker.isNumeric(editText10);
                if (numeric5 && editText10.length() != 0 && Integer.parseInt(editText10) >= 1) {
                    // Same inclusive range as every other case, computed from the same item_price
                    // entry.
                    if (Integer.parseInt(editText10) < Integer.parseInt(this.money.get("item_price").toString()) / 10 || Integer.parseInt(editText10) > MapUtils.getIntValue(this.money, "item_price")) {
                        MessageDialog messageDialog9 = new MessageDialog(activity);
                        messageDialog9.title = "\u304a\u77e5\u3089\u305b";
                        messageDialog9.message = Integer.parseInt(this.money.get("item_price").toString()) / 10 + "\u301c"
                                + Integer.parseInt(this.money.get("item_price").toString())
                                + "\u7a32\u306e\u7bc4\u56f2\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                        messageDialog9.requestCode = 100;
                        messageDialog9.positiveText = "OK";
                        messageDialog9.show();
                    } else {
                        // Kind 4 is sent no matter which out-of-range mode value led here.
                        new ServerTask(this, 4, editText10).execute(new Void[0]);
                    }
                } else {
                    MessageDialog messageDialog10 = new MessageDialog(activity);
                    messageDialog10.title = "\u304a\u77e5\u3089\u305b";
                    messageDialog10.message = "1\u4ee5\u4e0a\u306e\u6570\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
                    messageDialog10.requestCode = 100;
                    messageDialog10.positiveText = "OK";
                    messageDialog10.show();
                }
                // Here busy is set to false before the dismiss, the reverse of the other cases;
                // both run one after the other within the same click.
                this.activity.busy = false;
                this.dialog.dismiss();
                return;
        }
    }
}
