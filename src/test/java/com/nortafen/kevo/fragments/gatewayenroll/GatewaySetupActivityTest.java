package com.nortafen.kevo.fragments.gatewayenroll;

import static com.nortafen.kevo.CloudStandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.bluetooth.LockConnectionTest;
import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewayFailureFragment;
import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.kevo.view.QuestionListLayout;
import com.nortafen.stubs.lock.LockRadio;
import com.nortafen.stubs.lock.StandInLock;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Gateway pairing from the lock list's add sheet: the questions, the Bluetooth enroll of the
 * stand-in gateway held in setup mode, POST Rpus/{id} on the cloud stand-in, then the search for
 * the user's locks the gateway reaches: the success list, or with no lock online the failure page.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySetupActivityTest {

    private static final String USER = "gateway@example.com";

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        LockRadio.install();
        CloudStandIn.user(USER, "secret123", true, true);
    }

    @After
    public void outOfRange() {
        LockRadio.uninstall();
        LockRadio.install();
    }

    /** Opens the add sheet on the main screen and the gateway setup it starts, and pairs the gateway. */
    private GatewaySetupActivity pairGateway(Activity main, StandInLock gateway) {
        GatewaySetupActivity activity = openQuestions(main);
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.positive_btn);
        }
        return pair(activity, gateway);
    }

    /** From the answered questions: the gateway held in setup mode is paired. */
    private GatewaySetupActivity pair(GatewaySetupActivity activity, StandInLock gateway) {
        await(() -> page(activity) instanceof PairGatewayVideoFragment);
        gateway.setSetupMode(true);
        LockRadio.bringIntoRange(gateway);
        await(() -> page(activity) instanceof PairingRPUFragment);
        await(() -> CloudStandIn.state().contains(gateway.getId().toString()));
        assertTrue(gateway.steps().toString(), gateway.steps().contains("enrolled"));
        return activity;
    }

    /** Opens the gateway setup from the main screen's add sheet, on its questions page. */
    private GatewaySetupActivity openQuestions(Activity main) {
        click(main, R.id.primaryFab);
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TAG");
        sheet.getDialog().findViewById(R.id.pairGatewayTextView).performClick();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(GatewaySetupActivity.class.getName(), setup.getComponent().getClassName());
        GatewaySetupActivity activity = (GatewaySetupActivity) CloudStandIn.open(setup);

        click(activity, R.id.button_begin_gateway_setup);
        await(() -> activity.findViewById(R.id.positive_btn) != null);
        return activity;
    }

    @Test
    public void pairsTheGatewayAndListsTheLocksItReaches() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CloudStandIn.launch();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sign_in_email_address_input)).setText(USER);
        ((EditText) login.findViewById(R.id.sign_in_password_input)).setText("secret123");
        click(login, R.id.sign_in_button);
        await(() -> AccountSession.getAccount(login) != null);
        Intent mainIntent = AccountSession.createLaunchIntent(login, null, false, true);
        Activity main = CloudStandIn.open(mainIntent);
        StandInLock gateway = new StandInLock(UUID.randomUUID());

        // The questions stay one list when their view is attached again, and a list set while
        // shown replaces them and starts again at the first question.
        GatewaySetupActivity failed = openQuestions(main);
        QuestionListLayout questions = failed.findViewById(R.id.question_list_layout);
        ViewGroup parent = (ViewGroup) questions.getParent();
        parent.removeView(questions);
        parent.addView(questions);
        assertEquals(3, ((ViewGroup) failed.findViewById(R.id.question_list)).getChildCount());
        click(failed, R.id.positive_btn);
        questions.setQuestionListResourceId(R.array.gateway_setup_questions);
        for (int i = 0; i < 2; i++) {
            click(failed, R.id.positive_btn);
        }
        assertTrue(page(failed) instanceof QuestionAskerFragment);
        click(failed, R.id.positive_btn);

        // No lock of the user comes online: the search ends on the failure page.
        pair(failed, gateway);
        await(() -> page(failed) instanceof PairGatewayFailureFragment);
        assertEquals(failed.getString(R.string.gateway_failure_message),
                ((TextView) failed.findViewById(R.id.gateway_failure_message)).getText().toString());
        click(failed, R.id.button_finish_gateway_setup);
        assertTrue(failed.isFinishing());

        // With a lock in reach the gateway brings it online: the success page lists it.
        CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"" + USER + "\",\"name\":\"Porch\"}");
        Activity list = CloudStandIn.open(mainIntent);
        await(() -> CloudStandIn.texts(list.findViewById(R.id.lock_list)).contains("Porch"));
        GatewaySetupActivity activity = pairGateway(list, gateway);
        await(() -> page(activity) instanceof PairGatewaySuccessFragment);
        ListView locks = activity.findViewById(R.id.lock_list);
        await(() -> CloudStandIn.texts(locks).contains("Porch"));
        click(activity, R.id.button_finish_gateway_setup);
        assertTrue(activity.isFinishing());
    }

    private static Fragment page(GatewaySetupActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Runs the main looper, letting its clock move on (the search polls on delays), and the
     * services the app started, until the condition holds: the request service, as CloudStandIn
     * does, and the Bluetooth service, one instance for the run.
     */
    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            LockConnectionTest.runStartedServices();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
