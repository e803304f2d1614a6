/*
 * Signs in a confirmed user who has no security questions, checks that the launch intent routes to
 * SecurityQuestionsActivity and builds that screen from it. The test waits until the question
 * spinner has entries. It then submits with an empty answer, which must set an error on the field.
 * Next it submits "Rex" and waits for MainActivity to be started. Finally it reads the user's
 * stored verification status, which must equal 3.
 */
package com.nortafen.kevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A confirmed user without security questions picks one, an empty answer is refused, an answer is saved. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionsActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("questions@example.com", "secret123", true, false);
    }

    @Test
    public void refusesAnEmptyAnswerAndSavesOne() {
        android.app.Activity login = CloudStandIn.signIn("questions@example.com", "secret123");
        // The intent's target depends on the signed-in account's state, here the missing security
        // questions.
        Intent next = AccountSession.createLaunchIntent(login, null, false, true);
        assertEquals(SecurityQuestionsActivity.class.getName(), next.getComponent().getClassName());
        SecurityQuestionsActivity activity = Robolectric.buildActivity(SecurityQuestionsActivity.class, next).setup().get();
        Spinner spinner = activity.findViewById(R.id.security_question_spinner);
        // The questions load asynchronously. Submitting before the adapter has entries would test
        // nothing useful.
        CloudStandIn.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);

        EditText answer = activity.findViewById(R.id.security_answer);
        CloudStandIn.click(activity, R.id.submit_security_answer_button);
        // The empty answer is refused on the field itself, so no MainActivity start is expected
        // yet.
        assertNotNull(answer.getError());

        answer.setText("Rex");
        CloudStandIn.click(activity, R.id.submit_security_answer_button);
        Intent[] started = new Intent[1];
        CloudStandIn.await(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && MainActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(3, com.nortafen.sdk.support.cache.UserProfileStore.getVerificationStatus(activity,
                AccountSession.getAccount(activity).getUserId(), new com.nortafen.kevo.network.AndroidApiAuthProvider()));
    }
}
