package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;

import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start, not a test: starts the server stand-in, launches the manifest's launcher activity
 * (SplashActivity) under Robolectric, follows it to MainActivity and prints the activity shown and
 * its visible texts. Run with {@code mvn -B -ntp test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        TestSupport.server();
        // The user grants the permissions the splash asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // setup() takes the splash through create, start and resume, as a launch would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        TestSupport.waitUntil("the splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = TestSupport.follow(splash);
        // Ends at the home screen, or at null when a screen started nothing, which print reports.
        while (next != null && !(next instanceof MainActivity)) {
            print(next);
            final Activity current = next;
            TestSupport.idle(3000);
            // Nothing started after 3 s of the app's clock means the screen is waiting for a key.
            if (Shadows.shadowOf(current).peekNextStartedActivity() == null) {
                // A guide waits for the user: skip it with BACK.
                System.out.println("-- BACK");
                // Both the down and the up event are sent, as a remote sends them.
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                TestSupport.idle(500);
            }
            next = TestSupport.follow(current);
        }
        TestSupport.idle(3000);
        print(next);
    }

    private static void print(Activity activity) {
        if (activity == null) {
            System.out.println("== no activity");
            return;
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(TestSupport.texts(activity));
    }
}
