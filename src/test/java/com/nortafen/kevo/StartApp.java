package com.nortafen.kevo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the cloud stand-in, then the app in Robolectric from its
 * manifest, the Application and then the launcher, as Android would, and prints what the first
 * screen shows: its title and the texts of its visible views. With -Dstart.user=EMAIL and
 * -Dstart.password=PASSWORD it first signs that user in (made on the stand-in if new), so the
 * launcher finds a stored account. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void cloud() {
        // Started once for the class; launch and signIn would also start it.
        CloudStandIn.start();
    }

    @Test
    public void start() {
        String user = System.getProperty("start.user");
        if (user != null) {
            // Default password used when only the user is given.
            String password = System.getProperty("start.password", "secret123");
            // Confirmed and given security questions, so sign-in meets no extra step.
            CloudStandIn.user(user, password, true, true);
            CloudStandIn.signIn(user, password);
        }
        // Launched again after sign-in, so the printed screen is where a stored account lands.
        Activity shown = CloudStandIn.launch();
        StringBuilder out = new StringBuilder("\n== " + shown.getClass().getSimpleName() + ": " + shown.getTitle() + "\n");
        texts(shown.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
