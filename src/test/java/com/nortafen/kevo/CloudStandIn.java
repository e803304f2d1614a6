package com.nortafen.kevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.cloudstub.CloudStub;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.stubs.keystore.AndroidKeyStoreProvider;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.support.apiandroidclient.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Starts the cloud API stand-in (stubs/cloud) once in the test JVM, on a free port, and points the
 * app at it (kevo.api.url) and the JVM's TLS at its trust store. Also the few steps a test plays for
 * Android or the stand-in: waiting on the main looper, running the services the app started, making
 * a user in a given state, reading the stand-in's state.
 */
public final class CloudStandIn {

    /**
     * Holds only static helpers; never instantiated.
     */
    private CloudStandIn() {
    }

    /**
     * Starts the stand-in unless this JVM already has one (kevo.api.url set: a system property,
     * shared by all sandboxes; set by hand it points at a stand-in started outside, whose trust
     * store the JVM must then be given too). Also installs the key store stand-in.
     */
    public static synchronized String start() {
        // Installed before the early return, so every call gets the key store provider, also when
        // the server was started earlier or given by hand.
        AndroidKeyStoreProvider.install();
        String url = System.getProperty("kevo.api.url");
        if (url != null) {
            return url;
        }
        try {
            // A cloudstub.quiet value the run already set is kept; "true" is used only when none
            // is set.
            System.setProperty("cloudstub.quiet", System.getProperty("cloudstub.quiet", "true"));
            Properties info = CloudStub.start(0);
            // System.setProperty throws on a null value, so a missing entry fails here before
            // kevo.api.url is set, and the next call tries a fresh start instead of taking the
            // early return.
            System.setProperty("javax.net.ssl.trustStore", info.getProperty("truststore"));
            System.setProperty("javax.net.ssl.trustStorePassword", info.getProperty("truststorePassword"));
            System.setProperty("javax.net.ssl.trustStoreType", info.getProperty("truststoreType"));
            // Set last: once this property exists, every later call returns at once, so the trust
            // store settings must already be in place.
            System.setProperty("kevo.api.url", info.getProperty("url"));
            return info.getProperty("url");
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
    }

    /**
     * Starts the app from its launcher, as a phone does, and opens the screen the splash routes to
     * (for no account: the onboarding pages); its first resume caches the server's public key, which
     * the Bluetooth wiring of the later screens needs.
     */
    public static Activity launch() {
        start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda hand the intent out, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity first = open(next[0]);
        // The first screen's preferences are read because the splash itself is never resumed
        // again.
        SharedPreferences keys = first.getSharedPreferences("ServerKeyHolder", Context.MODE_PRIVATE);
        await(() -> keys.getString("SERVER_PUBLIC_CERT_KEY", null) != null);
        return first;
    }

    /** Opens (creates, starts, resumes) the activity an intent of the app names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component; an implicit intent has none and fails here with a
            // NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs a user in through the app's start and its sign-in screen. */
    public static Activity signIn(String username, String password) {
        launch();
        // A fresh sign-in screen is built directly; the screen launch() opened stays as it is.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sign_in_email_address_input)).setText(username);
        ((EditText) login.findViewById(R.id.sign_in_password_input)).setText(password);
        click(login, R.id.sign_in_button);
        // Returns once the account is stored, with the sign-in screen whose started activities
        // mainScreen follows.
        await(() -> AccountSession.getAccount(login) != null);
        return login;
    }

    /**
     * Signs a user in and follows the screens the app starts from there (the sign-in
     * restarts the app; the splash routes the signed-in user on) to the main screen.
     */
    public static MainActivity mainScreen(String username, String password) {
        Activity screen = signIn(username, password);
        // Each round opens the next started activity; a screen that starts none ends in await's
        // timeout, not a hang.
        while (!(screen instanceof MainActivity)) {
            Activity from = screen;
            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
            screen = open(next[0]);
        }
        return (MainActivity) screen;
    }

    /** Taps the first lock row of the main screen's list and opens the screen the app starts for it. */
    public static Activity openFirstLock(Activity main) {
        RecyclerView list = main.findViewById(R.id.lock_list);
        await(() -> {
            // Robolectric does not lay the list out by itself here, so it is measured and laid out
            // in a 1000 by 2000 box on every try; rows beyond that height are never bound.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // The lock_name check makes sure the first child is a bound lock row before it is
            // tapped.
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.lock_name) != null;
        });
        list.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** The texts a view shows, laid out, one per line (a list's rows included). */
    public static String texts(View view) {
        // TextView subclasses such as buttons and edit fields end the walk here and give only
        // their text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Every nested group is laid out in the same 1000 by 2000 box so its list rows exist
            // before they are read.
            group.measure(0, 0);
            group.layout(0, 0, 1000, 2000);
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child adds a line: a group holding texts "a" and "b" gives "a\nb\n"; an
                // empty child adds a blank line.
                texts.append(texts(group.getChildAt(i))).append('\n');
            }
        }
        return texts.toString();
    }

    /** Taps a view of the activity (the looper runs after it, as ButterKnife's click debouncing expects). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the services the app started) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // 20 seconds; the condition is tested before the clock, so one that already holds costs
        // only the final idle.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Services started by tasks the looper just ran are handled in the same round.
            runStartedServices();
            try {
                // The pause gives the app's background threads time to finish work the looper
                // cannot run.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; with it set, later sleeps return at once, so the
                // loop spins until the condition or the timeout.
                Thread.currentThread().interrupt();
            }
        }
        // Runs what the last step posted, so callers assert on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands each intent the app gave startService for NetworkService to the service, as Android would. */
    public static void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Drains the whole queue: intents for any other service, or with no component, are taken
        // off and dropped.
        while ((intent = app.getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && NetworkService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each intent gets a new service, run on this thread, so the request is done when
                // this returns.
                Robolectric.buildIntentService(NetworkService.class, intent).create().handleIntent().destroy();
            }
        }
    }

    /** A user as if registered through the app, with the given confirmation state. */
    public static void user(String username, String password, boolean confirmedEmail, boolean securityQuestions) {
        // The values go into the JSON unescaped, so they must not hold quotes or backslashes.
        call("POST", "_stub/users", "{\"username\":\"" + username + "\",\"password\":\"" + password
                + "\",\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"confirmedEmail\":" + confirmedEmail
                + ",\"securityQuestions\":" + securityQuestions + "}");
    }

    /** The stand-in's state (users, sessions, locks), as JSON text. */
    public static String state() {
        return call("GET", "_stub/state", null);
    }

    public static String call(String method, String path, String body) {
        try {
            // The path is appended as given, with no slash added; start() is cheap after the first
            // call.
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setRequestMethod(method);
            // An empty body is still sent, as a POST with no content; only null sends none.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status 400 and above read the error stream, so callers get the error body, never the
            // status.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure, including an error answer with no body, ends here with the method and
            // path in the message.
            throw new IllegalStateException(method + " " + path, e);
        }
    }
}
