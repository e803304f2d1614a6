/*
 * Listens on the local broadcast bus for the profile request's success and failure actions.
 * Registering, and each such broadcast afterwards, hands the session account to the listener and,
 * five seconds later, submits a certificate request for that user. The registered flag makes
 * register idempotent, and the pending flag lets connectIfPending act once per trigger. When the
 * session has no account, the monitor unregisters itself and stops reacting.
 */
package com.nortafen.kevo.lockstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.support.profile.CertRequest;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.request.GetProfileRequest;

public class ConnectionMonitor  {

    /**
     * registered blocks double registration; pending is set by register and by each profile
     * broadcast, and cleared when acted on.
     */
    private boolean registered, pending;

    public interface KeyLoadListener {
        void onKeyLoaded(Account account);
    }

    private KeyLoadListener listener;

    public ConnectionMonitor(KeyLoadListener keyLoadListener) {
        listener = keyLoadListener;
    }

    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filters = new IntentFilter();
        filters.addAction(GetProfileRequest.successAction);
        filters.addAction(GetProfileRequest.failAction);

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filters);
        registered = true;
        // Arming pending before the call makes the first connect happen at registration instead of
        // waiting for a profile broadcast.
        pending = true;
        connectIfPending(context);
    }

    public synchronized void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        pending = false;
        registered = false;
    }

    private synchronized void connectIfPending(final Context context) {
        if (pending) {
            pending = false;

            Account account= AccountSession.getAccount(context);
            if (account == null) {
                // With no account, stop listening so that later profile broadcasts trigger no
                // further attempts.
                unregister(context);
                return;
            }
            final String userId= account.getUserId();
            listener.onKeyLoaded(account);
            // new Handler() binds to the calling thread's Looper; the captured context and userId
            // are used when the 5000 ms delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocketConnector.submitRequest(context, new CertRequest(userId));
                }
            }, 5000);

        }
    }

    private BroadcastReceiver receiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action= intent.getAction();
            if (GetProfileRequest.successAction.equals(action) || GetProfileRequest.failAction.equals(action)) {
                // A profile result of either kind re-arms pending and starts another attempt.
                pending= true;
                connectIfPending(context);
            }
        }
    };
}
