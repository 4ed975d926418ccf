/*
 * A test helper that brings the app to the state after a first start. It clears the cached
 * database and user-data singletons, has TopActivity download the master data by confirming dialog
 * 104, waits for a game database id to be saved, then fills in and submits the registration form.
 * The same class holds the polling loop and the dialog, list and touch helpers that other tests
 * use; each of them idles the main looper so that posted work runs. register must run before any
 * test that expects an existing player, and freshInstall is its first step.
 */
package net.obdefen.myojiFalconry;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ListDialogFragment;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A player who has come through the title screen: the master data downloaded (title → 開始 →
 * download dialog OK) and a country registered on the registration screen, as a first start does.
 */
final class RegisteredPlayer {

    /**
     * Private, so the class is used only through its static methods.
     */
    private RegisteredPlayer() {
    }

    /** Fresh install: the helpers' singletons would still point at the last test's files. */
    static void freshInstall() {
        CountryDatabase.instance = null;
        GameDatabase.instance = null;
        try {
            java.lang.reflect.Field data = MyojiFalconryUserData.class.getDeclaredField("instance");
            data.setAccessible(true);
            data.set(null, null);
            java.lang.reflect.Field ine = net.obdefen.util.string.IneCrypt.class.getDeclaredField("myojiFalconryUserData");
            ine.setAccessible(true);
            ine.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Downloads the master data and registers the house "鷹野" in the first castle of Japan. */
    static void register() {
        freshInstall();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // The soil view starts the game, which first asks whether to download the master data
        // (request code 104).
        top.findViewById(R.id.soil).performClick();
        ConfirmDialogFragment download = waitForDialog(top, 104);
        click(download, R.id.dialog_confirm_positive);
        SharedPreferences prefs = prefs();
        // A non-zero gameDbId in prefs signals that the download finished; it is allowed up to 30
        // seconds.
        waitUntil(() -> prefs.getInt("gameDbId", 0) != 0, 30);

        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.EditMyoji)).setText("鷹野");
        ((EditText) regist.findViewById(R.id.EditName)).setText("太郎");
        ((EditText) regist.findViewById(R.id.EditPartner)).setText("花子");
        regist.findViewById(R.id.btnCountry).performClick();
        // The country button opens a map dialog; the first Button child of its form is clicked,
        // and other children are skipped.
        Dialog map = ShadowDialog.getLatestDialog();
        ViewGroup castles = map.findViewById(R.id.form);
        for (int i = 0; i < castles.getChildCount(); i++) {
            if (castles.getChildAt(i) instanceof Button) {
                castles.getChildAt(i).performClick();
                break;
            }
        }
        // The map is closed by hand once a castle is picked.
        map.dismiss();
        regist.findViewById(R.id.btnRegist).performClick();
        // 登録が済むと (uuid を記録し、国と家と稲を保存してから) MainActivity へ進み、この画面を閉じる
        waitUntil(regist::isFinishing, 10);
        // A non-empty uuid confirms that registration was saved, not just that the screen closed.
        assertTrue(prefs.getString("uuid", "").length() > 0);
    }

    static SharedPreferences prefs() {
        // The preferences file is named after the app_name string, and mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.app_name), 0);
    }

    static GameDatabase user() {
        return GameDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static CountryDatabase master() {
        return CountryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds, up to the given seconds. */
    static void waitUntil(BooleanSupplier condition, int seconds) {
        // The deadline uses wall-clock time; the 1000L keeps the multiplication in long
        // arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Each round first moves the looper clock 100 ms ahead, which runs delayed tasks, and
            // only then checks, so a condition met by posted work passes after a single round.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            try {
                // The real 50 ms sleep gives background threads time to post their results before
                // the next round.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The game's message dialog (MessageDialog) with this request code, once it shows. */
    static ConfirmDialogFragment waitForDialog(FragmentActivity activity, int requestCode) {
        // A one-element array lets the lambda hand out the dialog it found, because captured
        // locals must be effectively final.
        ConfirmDialogFragment[] found = new ConfirmDialogFragment[1];
        // waitUntil throws on timeout, so the value returned here is never null.
        waitUntil(() -> (found[0] = dialog(activity, requestCode)) != null, 10);
        return found[0];
    }

    static ConfirmDialogFragment dialog(FragmentActivity activity, int requestCode) {
        // Checks once without waiting and returns null unless a ConfirmDialogFragment with this
        // request code is currently showing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog() != null
                    && ((ConfirmDialogFragment) f).getDialog().isShowing()
                    && ((ConfirmDialogFragment) f).getRequestCode() == requestCode) {
                return (ConfirmDialogFragment) f;
            }
        }
        return null;
    }

    /** The list dialog (ListDialogFragment) with this request code, once it shows. */
    static ListDialogFragment listDialog(FragmentActivity activity, int requestCode) {
        ListDialogFragment[] found = new ListDialogFragment[1];
        // Same polling as waitForDialog, except the match is done inside the lambda; a timeout
        // throws instead of returning null.
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListDialogFragment && ((ListDialogFragment) f).getRequestCode() == requestCode
                        && ((ListDialogFragment) f).getDialog() != null && ((ListDialogFragment) f).getDialog().isShowing()) {
                    found[0] = (ListDialogFragment) f;
                    return true;
                }
            }
            return false;
        }, 10);
        return found[0];
    }

    /** Taps row position of that list dialog. */
    static void choose(FragmentActivity activity, int requestCode, int position) {
        ListView items = listDialog(activity, requestCode).getDialog().findViewById(R.id.dialog_list_items);
        // Builds row position's view from the adapter and passes the position as both position and
        // id; the 100 ms idle lets the dialog's handler run.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String message(ConfirmDialogFragment dialog) {
        // Needs the dialog to be showing, because getDialog() has to return the created dialog.
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /** A finger taps the middle of a word the player sees; the touch goes to whatever takes it there. */
    static void tapOn(View seen) {
        // Asserts the view is visible and has width, so a tap on a view that is not laid out fails
        // here instead of missing silently.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: laid out
        assertTrue(seen.isShown() && seen.getWidth() > 0);
        int[] at = new int[2];
        seen.getLocationInWindow(at);
        // The tap point is the view's center in window coordinates; a view at (40, 100) that is
        // 200 wide and 50 high is tapped at (140, 125).
        float x = at[0] + seen.getWidth() / 2f;
        float y = at[1] + seen.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up both go to the root view, so the view that gets the touch is whichever one
        // the root's hit testing picks at that point. The up event comes 50 ms after the down
        // event, with the same down time.
        seen.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seen.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a button of the dialog (dialog_confirm_positive / _negative). */
    static void click(ConfirmDialogFragment dialog, int button) {
        // The button id must belong to the dialog's own layout; the idle runs whatever the click
        // posts.
        View view = dialog.getDialog().findViewById(button);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
