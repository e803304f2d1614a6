/*
 * While resumed, the screen listens for the four question broadcasts and the profile callback, and
 * asks for the question list again on every resume. A received list fills questionIds and the
 * spinner in the same order, so a spinner position indexes its question id. Submitting sends the
 * chosen id with the trimmed answer. The post's success leads to a profile fetch, and onKeyLoaded
 * then asks AccountSession where the account should go. Both failure broadcasts and any JSON error
 * show the same error toast and leave the screen as it was.
 */
package com.nortafen.kevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.ConnectionMonitor;
import com.nortafen.kevo.network.LogoutHandler;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.sdk.support.profile.CertRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a user who has not set a security question yet to pick one and answer it. The questions
 * come from GET SecurityQuestions and the answer goes to POST Users/{id}/SecurityQuestions, both
 * through NetworkService; once the profile reports the questions as set, the next screen opens.
 */
public class SecurityQuestionsActivity extends BaseActivity implements ConnectionMonitor.KeyLoadListener {

    /**
     * Filled by the activity component at the end of onCreate. The logout click reads it only when
     * tapped, so wiring that listener before injection still finds it set.
     */
    LogoutHandler network;

    /**
     * Also injected. It can deliver onKeyLoaded only between register in onResume and unregister
     * in onPause.
     */
    ConnectionMonitor sessionTracker;

    private Spinner questionSpinner;
    private EditText answerEditText;
    /**
     * Kept parallel to the spinner's items: index i holds the id of the question shown at spinner
     * position i.
     */
    private final List<Integer> questionIds = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_SUCCESS_BROADCAST".equals(action)) {
                showQuestions(intent.getStringExtra("com.nortafen.kevo.USER_SECURITY_QUESTIONS_KEY"));
            } else if ("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_SUCCESS_BROADCAST".equals(action)) {
                fetchProfile();
            } else {
                // Only the actions added in onResume reach this receiver, so this branch handles
                // the two FAIL broadcasts.
                Toast.makeText(SecurityQuestionsActivity.this, R.string.security_questions_error, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_questions);

        questionSpinner = findViewById(R.id.security_question_spinner);
        answerEditText = findViewById(R.id.security_answer);
        findViewById(R.id.submit_security_answer_button).setOnClickListener(this::onSubmit);
        findViewById(R.id.logout_button).setOnClickListener(view -> network.logout(0));

        ((KevoApplication) getApplication())
                .getActivityComponent()
                .setRepositoryModule(this)
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_SUCCESS_BROADCAST");
        filter.addAction("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_FAIL_BROADCAST");
        filter.addAction("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_SUCCESS_BROADCAST");
        filter.addAction("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_FAIL_BROADCAST");
        // Registered on every resume and removed on every pause, so a paused screen gets no
        // broadcast and no profile callback.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        sessionTracker.register(this);

        // The questions are fetched on each resume. The reply comes back as the GET SUCCESS
        // broadcast and lands in showQuestions.
        Intent intent = new Intent(this, NetworkService.class);
        intent.setAction("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_ACTION");
        startService(intent);
    }

    @Override
    protected void onPause() {
        sessionTracker.unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Called with the current account after each profile fetch; leaves this screen once the
     * account's status routes elsewhere.
     */
    @Override
    public void onKeyLoaded(Account account) {
        // AccountSession picks the destination from the account's status. With no component, or
        // with this class as the target, the user stays here.
        Intent next = AccountSession.createLaunchIntent(this, null, false, true);
        if (next.getComponent() != null
                && !SecurityQuestionsActivity.class.getName().equals(next.getComponent().getClassName())) {
            startActivity(next);
            finish();
        }
    }

    /**
     * The reply's "data" array holds the questions, each with its "id" and "question" text.
     */
    private void showQuestions(String json) {
        List<String> questions = new ArrayList<>();
        // Cleared first so that ids from an earlier list never remain after a reload.
        questionIds.clear();
        try {
            // A missing "data" entry yields null, so the loop runs zero times and the spinner is
            // left empty, with no error shown.
            JSONArray data = new JSONObject(json).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject question = data.getJSONObject(i);
                questionIds.add(question.getInt("id"));
                questions.add(question.getString("question"));
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.security_questions_error, Toast.LENGTH_LONG).show();
        }
        // The adapter is set even after a parse error, showing whatever questions were read before
        // it.
        questionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, questions));
    }

    private void onSubmit(View view) {
        Account account = AccountSession.getAccount(this);
        int position = questionSpinner.getSelectedItemPosition();
        // Trimmed, so an answer made only of spaces counts as empty and gets the field error.
        String answer = answerEditText.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            answerEditText.setError(getString(R.string.security_answer_empty_error));
            return;
        }
        // Returns silently when no account is signed in or the selection is unusable. For example,
        // an empty spinner reports position -1.
        if (account == null || position < 0 || position >= questionIds.size()) {
            return;
        }

        try {
            // The body is a one-element array, e.g. [{"questionId":3,"answer":"blue"}].
            JSONObject item = new JSONObject();
            item.put("questionId", questionIds.get(position));
            item.put("answer", answer);
            JSONArray questionArray = new JSONArray();
            questionArray.put(item);

            Intent intent = new Intent(this, NetworkService.class);
            intent.setAction("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_ACTION");
            intent.putExtra("com.nortafen.kevo.USER_SECURITY_QUESTIONS_KEY", questionArray.toString());
            intent.putExtra("com.nortafen.kevo.USER_ID_KEY", account.getUserId());
            startService(intent);
        } catch (JSONException e) {
            Toast.makeText(this, R.string.security_questions_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the profile again after a successful post. With no signed-in account nothing is
     * sent and the screen stays.
     */
    private void fetchProfile() {
        Account account = AccountSession.getAccount(this);
        if (account != null) {
            SocketConnector.submitRequest(this, new CertRequest(account.getUserId()));
        }
    }
}
