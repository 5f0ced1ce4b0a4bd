/*
 * Helpers shared by all the tests. startTest resets process-wide state and returns the one
 * StubServer, which server() creates on first use and reuses for the whole JVM. waitUntil and idle
 * pair short real sleeps, which let background threads such as network calls finish, with
 * advancing Robolectric's main looper so their posted results and delayed tasks run. texts gathers
 * what a screen shows, and follow builds the activity a screen last asked for. post and newUser
 * reach the server over HTTP as another client would.
 */
package com.lanrivel.watchbar.tv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.watchbar.tv.utils.MD5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Shared by the tests and the start: the server stand-in on the setting's port, waiting for the
 * app's background requests, and reading what a screen shows.
 */
public final class TestSupport {
    private static final Random RANDOM = new Random();
    /**
     * Set once, under server()'s lock, and never stopped.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Called by every test first: the server stand-in, and an event bus without the subscribers of
     * earlier tests' screens, which Robolectric keeps alive (a home screen left over would refresh
     * the user of a later test), and no episode remembered from an earlier test's player.
     */
    public static StubServer startTest() {
        // EventBus.getDefault builds a fresh bus when this field is null, so subscribers
        // registered by earlier tests' screens stop receiving events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Clears remembered episode numbers so a player's starting episode and the recorded one
        // depend on this test only.
        BaseMyStorage.playNumberOfVOD.clear();
        return server();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            int port = URI.create(System.getProperty("watchbar.server", "http://127.0.0.1:8686/")).getPort();
            server = StubServer.start(port);
        }
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, or fails after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // A 15-second real-time deadline, measured by the wall clock rather than the looper's
        // clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before any idling, so one that already holds returns at
            // once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // The sleep gives background threads real time; the looper step then runs what
                // they posted plus any task due within the next 100 ms.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending work run for the given time of the app's clock. */
    public static void idle(long millis) {
        // Advances in 100 ms steps, rounding up: idle(250) runs steps at 0, 100 and 200, i.e. 300
        // ms of looper time for about 30 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The texts of the visible text views under the root, one per line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, matching what the user would see.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, so no blank lines appear.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Posts JSON to the server stand-in, as another client would, and returns its answer. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter makes the whole response body one token.
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // Also covers an error status, since HttpURLConnection.getInputStream throws
            // IOException for those.
            throw new AssertionError(e);
        }
    }

    /** A phone number that no account has yet. */
    public static String freePhone() {
        // "139" plus eight zero-padded random digits, e.g. 42 gives "13900000042".
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** A fresh account registered on the server with an SMS code (as another device would), no credits yet. */
    public static String newUser(String password) {
        String phone = freePhone();
        // Requests a code, then reads it from StubServer.smsCode; the password is sent through
        // MD5Util.convertMD5 as the app sends it.
        post("api/user/getVerificationCode", "{\"phone\":\"" + phone + "\"}");
        post("api/user/userRegByCode", "{\"phone\":\"" + phone + "\",\"password\":\"" + MD5Util.convertMD5(password)
                + "\",\"code\":\"" + StubServer.smsCode(phone) + "\"}");
        return phone;
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity sees
        // the next one, or null.
        android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
