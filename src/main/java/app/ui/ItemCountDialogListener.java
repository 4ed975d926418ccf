/*
 * Handles the buttons of a quantity dialog on the item screen, where the integer action chooses
 * what a click does. Actions 0, 3, 6, 11 and 15 run one identical sell flow. That flow checks the
 * typed count, prices the sale from the repository row, passes the amount to inventoryStore,
 * lowers or deletes the stored item, writes a history row and reloads the list. Action 9 moves
 * items into use instead, with at most 20 active at once, and every other action only closes the
 * dialog. Each branch ends by dismissing the dialog and clearing activity.busy, and any warning
 * appears as a separate MessageDialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import app.util.MapUtils;
import app.dialog.MessageDialog;
import app.util.NumberInputChecker;
import app.util.GoldUtil;
import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Holds no state beyond its three constructor arguments; the item map, its counts and the stores
 * are all read from the activity at click time, so one listener sees whatever item the activity
 * holds when the button is pressed.
 */
public final class ItemCountDialogListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value without its own case falls to default, which only
     * closes the dialog.
     */
    public final int action;
    /**
     * Supplies itemData (the map read for item_id, item_count, item_name, item_kind and
     * item_image), itemRepository for the price, inventoryStore for every write, and the busy flag
     * cleared at the end of each branch.
     */
    public final ItemOwnActivity activity;
    /**
     * Holds the et_number field that the sell and place flows read; it is dismissed on every
     * branch of onClick.
     */
    public final Dialog dialog;

    public ItemCountDialogListener(ItemOwnActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                Dialog dlg = this.dialog;
                // The field is looked up in the dialog on each click, so the text is whatever is
                // typed at the moment of the press.
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                // The && chain short-circuits: Long.parseLong runs only after isNumeric and the
                // non-empty test pass, so an empty field reaches the else branch without a parse.
                // A typed 0 also fails here, since at least 1 is required.
                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0
                        && Long.parseLong(inputStr) >= 1L) {
                    // 値で判定
                    if (MapUtils.getInt(activity.itemData, "item_count") >= Long.parseLong(inputStr)) {
                        int itemId = MapUtils.getInt(activity.itemData, "item_id");
                        // The unit price comes from the repository row for this item_id, while
                        // itemData supplies only the id, the count and the labels for the history
                        // row.
                        HashMap itemMap = activity.itemRepository.getItem(itemId);
                        int countInt = Integer.parseInt(inputStr);
                        // 売却額は単価の1/10 × 個数
                        int tmpSellPrice = (Integer.parseInt(itemMap.get("item_price").toString()) / 10) * countInt;
                        // Gold is read before the store update; the history row below records
                        // beforeAmount plus tmpSellPrice as the balance after the sale, so this
                        // read must stay ahead of saveEncryptedInePoints.
                        long beforeAmount = GoldUtil.getGold(activity);
                        activity.inventoryStore.saveEncryptedInePoints(false, tmpSellPrice);

                        // The checks above leave the remainder at zero or more. A positive
                        // remainder lowers the stored count by the sold amount; a remainder of
                        // exactly zero, such as owning 5 and selling 5, deletes the item instead.
                        if (MapUtils.getInt(activity.itemData, "item_count") - Integer.parseInt(inputStr) > 0) {
                            activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), countInt);
                        } else {
                            activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                        }

                        // The row is written with kind code "9" and the item name with 売却
                        // appended; the last two arguments are the sale amount and the resulting
                        // balance.
                        activity.inventoryStore.insertIneUseHistory(
                                "9",
                                activity.itemData.get("item_name").toString() + "売却",
                                activity.itemData.get("item_kind").toString(),
                                activity.itemData.get("item_image").toString(), tmpSellPrice, beforeAmount + tmpSellPrice);
                        // Runs only after every store write above, so the refreshed list shows the
                        // new count or the removed item.
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "所持数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {

                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "1以上の数量を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();

                }
                // Shared tail for every path through the checks above; only the over-length exit
                // runs its own copy.
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            // Actions 1 and 2, like the other cases with no body of their own, only close the
            // dialog and clear busy, the same as default.
            case 1:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            case 2:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // Same sell flow as action 0, step for step: five-character limit, a count from 1 up
            // to the owned amount, price of item_price / 10 per unit, then the store update,
            // history row and reload.
            case 3: {
                Dialog dlg = this.dialog;
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0
                        && Long.parseLong(inputStr) >= 1L) {
                    // 値で判定
                    if (MapUtils.getInt(activity.itemData, "item_count") >= Long.parseLong(inputStr)) {
                        int itemId = MapUtils.getInt(activity.itemData, "item_id");
                        HashMap itemMap = activity.itemRepository.getItem(itemId);
                        int countInt = Integer.parseInt(inputStr);
                        // 売却額は単価の1/10 × 個数
                        int tmpSellPrice = (Integer.parseInt(itemMap.get("item_price").toString()) / 10) * countInt;
                        long beforeAmount = GoldUtil.getGold(activity);
                        activity.inventoryStore.saveEncryptedInePoints(false, tmpSellPrice);

                        // Integer.parseInt re-reads the same string here; the earlier checks have
                        // already guaranteed a number from 1 to 99999.
                        if (MapUtils.getInt(activity.itemData, "item_count") - Integer.parseInt(inputStr) > 0) {
                            activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), countInt);
                        } else {
                            activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                        }

                        activity.inventoryStore.insertIneUseHistory(
                                "9",
                                activity.itemData.get("item_name").toString() + "売却",
                                activity.itemData.get("item_kind").toString(),
                                activity.itemData.get("item_image").toString(), tmpSellPrice, beforeAmount + tmpSellPrice);
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "所持数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {

                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "1以上の数量を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();

                }
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            case 4:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            case 5:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // Another copy of the action 0 sell flow with the same limits, price rule and history
            // row.
            case 6: {
                Dialog dlg = this.dialog;
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0
                        && Long.parseLong(inputStr) >= 1L) {
                    // 値で判定
                    if (MapUtils.getInt(activity.itemData, "item_count") >= Long.parseLong(inputStr)) {
                        int itemId = MapUtils.getInt(activity.itemData, "item_id");
                        HashMap itemMap = activity.itemRepository.getItem(itemId);
                        int countInt = Integer.parseInt(inputStr);
                        // 売却額は単価の1/10 × 個数
                        int tmpSellPrice = (Integer.parseInt(itemMap.get("item_price").toString()) / 10) * countInt;
                        long beforeAmount = GoldUtil.getGold(activity);
                        activity.inventoryStore.saveEncryptedInePoints(false, tmpSellPrice);

                        // Owning 12 and selling 12 gives a remainder of 0 and takes the deleteItem
                        // path.
                        if (MapUtils.getInt(activity.itemData, "item_count") - Integer.parseInt(inputStr) > 0) {
                            activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), countInt);
                        } else {
                            activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                        }

                        activity.inventoryStore.insertIneUseHistory(
                                "9",
                                activity.itemData.get("item_name").toString() + "売却",
                                activity.itemData.get("item_kind").toString(),
                                activity.itemData.get("item_image").toString(), tmpSellPrice, beforeAmount + tmpSellPrice);
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "所持数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {

                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "1以上の数量を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();

                }
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            case 7:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            case 8:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // Place flow. It has the same length check as the sell cases, and the empty string is
            // rejected by the length test.
            case 9: {
                Dialog dlg = this.dialog;
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                // Unlike the sell flow, there is no at-least-1 test. A typed 0 passes both checks
                // below, the loop runs zero times and the list still reloads. An empty field fails
                // the length() != 0 test and shows 数値を入力してください.
                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0) {
                    // The cap counts every entry returned by getActiveUsedItems, not just this
                    // item's, so entries already in use take up slots.
                    int chkFlagCounter = activity.inventoryStore.getActiveUsedItems().size();
                    // 使用できるフラグを超える判定
                    if (chkFlagCounter + Integer.parseInt(inputStr) > 20) {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "同時に使用できる水田のアイテムは20個までです";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    } else if (MapUtils.getInt(activity.itemData, "item_count") >= Integer.parseInt(inputStr)) {
                        // Each pass adds one used entry and removes one from the inventory, so
                        // typing n moves n items. The loop condition parses the same string again
                        // on every pass.
                        for (int i = 0; i < Integer.parseInt(inputStr); ++i) {
                            activity.inventoryStore.insertUsedItem(activity.itemData);
                            activity.inventoryStore.removeItemOne(activity.itemData);
                        }
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        // This warning is titled with the item's name instead of お知らせ.
                        errMsg.title = activity.itemData.get("item_name").toString();
                        errMsg.msg = "持っている個数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {
                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "数値を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();
                }

                // Reached after the cap warning, the placement, or either input warning; only the
                // over-length exit skips it.
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            case 10:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // Sell flow identical to action 0, including the rule that selling the whole stock
            // deletes the item row.
            case 11: {
                Dialog dlg = this.dialog;
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                // Zero, empty or non-numeric input falls through to 1以上の数量を入力してください.
                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0
                        && Long.parseLong(inputStr) >= 1L) {
                    // 値で判定
                    if (MapUtils.getInt(activity.itemData, "item_count") >= Long.parseLong(inputStr)) {
                        int itemId = MapUtils.getInt(activity.itemData, "item_id");
                        HashMap itemMap = activity.itemRepository.getItem(itemId);
                        int countInt = Integer.parseInt(inputStr);
                        // 売却額は単価の1/10 × 個数
                        int tmpSellPrice = (Integer.parseInt(itemMap.get("item_price").toString()) / 10) * countInt;
                        // Read before the store update, so the history balance is the pre-sale
                        // gold plus this sale.
                        long beforeAmount = GoldUtil.getGold(activity);
                        activity.inventoryStore.saveEncryptedInePoints(false, tmpSellPrice);

                        if (MapUtils.getInt(activity.itemData, "item_count") - Integer.parseInt(inputStr) > 0) {
                            activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), countInt);
                        } else {
                            activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                        }

                        activity.inventoryStore.insertIneUseHistory(
                                "9",
                                activity.itemData.get("item_name").toString() + "売却",
                                activity.itemData.get("item_kind").toString(),
                                activity.itemData.get("item_image").toString(), tmpSellPrice, beforeAmount + tmpSellPrice);
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "所持数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {

                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "1以上の数量を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();

                }
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            case 12:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            case 13:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            case 14:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // The last copy of the sell flow; a change to pricing or checks has to be repeated in
            // actions 0, 3, 6, 11 and this one.
            case 15: {
                Dialog dlg = this.dialog;
                EditText inputTxt = (EditText) dlg.findViewById(R.id.et_number);
                String inputStr = inputTxt.getText().toString();

                // 桁数チェック
                if (inputStr.length() > 5) {
                    MessageDialog digitCheckMsg = new MessageDialog(activity);
                    digitCheckMsg.title = "お知らせ";
                    digitCheckMsg.msg = "数値は5桁以内で入力してください";
                    digitCheckMsg.viewCounter = 100;
                    digitCheckMsg.btnTxt = "OK";
                    digitCheckMsg.show();
                    dlg.dismiss();
                    activity.busy = false;
                    break;
                }

                if (NumberInputChecker.isNumeric(inputStr) && inputStr.length() != 0
                        && Long.parseLong(inputStr) >= 1L) {
                    // 値で判定
                    if (MapUtils.getInt(activity.itemData, "item_count") >= Long.parseLong(inputStr)) {
                        int itemId = MapUtils.getInt(activity.itemData, "item_id");
                        HashMap itemMap = activity.itemRepository.getItem(itemId);
                        int countInt = Integer.parseInt(inputStr);
                        // 売却額は単価の1/10 × 個数
                        int tmpSellPrice = (Integer.parseInt(itemMap.get("item_price").toString()) / 10) * countInt;
                        long beforeAmount = GoldUtil.getGold(activity);
                        activity.inventoryStore.saveEncryptedInePoints(false, tmpSellPrice);

                        if (MapUtils.getInt(activity.itemData, "item_count") - Integer.parseInt(inputStr) > 0) {
                            activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), countInt);
                        } else {
                            activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                        }

                        // Same history row as the other sell cases: code "9", name plus 売却, kind,
                        // image, amount and balance after the sale.
                        activity.inventoryStore.insertIneUseHistory(
                                "9",
                                activity.itemData.get("item_name").toString() + "売却",
                                activity.itemData.get("item_kind").toString(),
                                activity.itemData.get("item_image").toString(), tmpSellPrice, beforeAmount + tmpSellPrice);
                        activity.reloadItems();
                    } else {
                        MessageDialog errMsg = new MessageDialog(activity);
                        errMsg.title = "お知らせ";
                        errMsg.msg = "所持数を超えています";
                        errMsg.viewCounter = 100;
                        errMsg.btnTxt = "OK";
                        errMsg.show();
                    }
                } else {

                    MessageDialog errMsg = new MessageDialog(activity);
                    errMsg.title = "お知らせ";
                    errMsg.msg = "1以上の数量を入力してください";
                    errMsg.viewCounter = 100;
                    errMsg.btnTxt = "OK";
                    errMsg.show();

                }
                dlg.dismiss();
                activity.busy = false;
                break;
            }
            case 16:
                this.dialog.dismiss();
                activity.busy = false;
                break;
            // Any action value outside 0 to 16 lands here and only closes the dialog.
            default:
                this.dialog.dismiss();
                activity.busy = false;
        }
    }
}
