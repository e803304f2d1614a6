/*
 * Each resume registers for the profile callback and requests the signed-in user's profile, so
 * coming back to the screen checks the status again. onKeyLoaded compares the launch intent built
 * by AccountSession with this class and leaves only when it names another screen. ButterKnife
 * binds the views and click handlers in onCreate, before injection fills the monitor and the
 * logout handler.
 */
package com.nortafen.kevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.ConnectionMonitor;
import com.nortafen.kevo.network.LogoutHandler;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.sdk.support.profile.CertRequest;
import com.nortafen.support.apiandroidclient.request.ResendEmailRequest;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Asks a newly registered user to confirm their email address. It can resend the confirmation
 * email or sign out, and moves on to the next screen once the profile reports the email as
 * confirmed.
 */
public class WelcomeActivity extends BaseActivity implements ConnectionMonitor.KeyLoadListener {

    @BindView(R.id.verify_email_title)
    TextView titleTextView;

    @BindView(R.id.verify_email_message)
    TextView welcomeMessageTextView;

    /**
     * Injected through the fragment component. Registering in onResume and unregistering in
     * onPause keep callbacks to the resumed state.
     */
    ConnectionMonitor sessionTracker;

    LogoutHandler network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        ((KevoApplication) getApplication())
                .getFragmentComponent()
                .setRepositoryModule(this)
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.register(this);

        // Without a signed-in account no request is sent and the screen just waits.
        Account account = AccountSession.getAccount(this);
        if (account != null) {
            SocketConnector.submitRequest(this, new CertRequest(account.getUserId()));
        }
    }

    @Override
    protected void onPause() {
        sessionTracker.unregister(this);
        super.onPause();
    }

    /**
     * Called with the current account after each profile fetch; leaves this screen once the
     * account's status routes elsewhere.
     */
    @Override
    public void onKeyLoaded(Account account) {
        Intent next = AccountSession.createLaunchIntent(this, null, false, true);
        // A null component means there is no target screen, so the user stays. The same holds when
        // the target is this class.
        if (next.getComponent() != null
                && !WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            startActivity(next);
            finish();
        }
    }

    @OnClick(R.id.logout_button)
    void onLogout(View view) {
        network.logout(0);
    }

    @OnClick(R.id.resend_verify_email_button)
    void onResentButtonClicked(View view) {
        Account account = AccountSession.getAccount(this);
        if (account != null) {
            // Does nothing without a signed-in account. Each tap sends a new request, and nothing
            // here limits repeats.
            SocketConnector.submitRequest(this, new ResendEmailRequest(account.getUserId()));
        }
    }
}
