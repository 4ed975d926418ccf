package net.obdefen.myojiFalconry.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a player starts it, here under Robolectric (the app's host on this machine).
 * Not a test: it runs no assertions, and the test run leaves it out.
 *
 * Robolectric creates the Application that the manifest names; this starts the game server's stand-in
 * (stubs/gameserver) where the app's server setting points, opens the manifest's launcher
 * activity (or the activity named by -Dstart.activity), follows the activities that each one
 * starts, prints what the last screen shows and writes a PNG of it (-Dstart.png, by default
 * target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ja-w411dp-h731dp-mdpi")
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Started before JUnit runs, so the app's first request finds the server.
        System.out.println("Server stand-in: http://" + ServerStandIn.start() + "/");
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the start ran without failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());

        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            if (intent == null) {
                System.out.println("The manifest names no launcher activity.");
                return;
            }
        } else {
            // A short name gets the package prefix, so "UserRegistActivity" becomes
            // "net.obdefen.myojiFalconry.UserRegistActivity".
            intent = new Intent().setClassName(application,
                    name.contains(".") ? name : application.getPackageName() + "." + name);
        }

        Activity activity = null;
        // Each screen that a screen opens is opened in turn, as the device would.
        for (int i = 0; intent != null && intent.getComponent() != null && i < 10; i++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Opening " + type.getName());
            // setup() runs create, start and resume, and makes the activity visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main thread's posted work for up to 5 seconds of simulated time, so delayed
            // starts and server replies arrive.
            shadowOf(application.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Takes only the first activity this screen started.
            intent = shadowOf(activity).getNextStartedActivity();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "  ");

        File png = new File(System.getProperty("start.png", "target/start.png"));
        // At least 1×1, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent directory (target/ by default) must exist, or opening the file throws.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /** Prints each visible view, its id and its text. */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
