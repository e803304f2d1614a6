/*
 * Requests pages of a lock's event history from NetworkService and reports the outcome through a
 * listener. register() must be called first so the local-broadcast receiver is in place.
 * requestHistoryPage() then starts the service, and the receiver turns a success broadcast into
 * Events via Gson or passes the action of a failure or connection-failure broadcast to onError.
 * Listener and context are held weakly, so once either is collected, replies are dropped or
 * requests do nothing.
 */
package com.nortafen.support.apiandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.nortafen.support.apiandroidclient.model.Events;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.UUID;

public class LockHistoryClient {

    public interface Listener {
        void onHistoryLoaded(UUID lockId, Events events);

        /**
         * Called in the event of an error from either the API or the connection.
         * @param action the action to which the error response is associated.
         */
        void onError(String action);
    }

    private WeakReference<Listener> listener;
    private WeakReference<Context> context;
    private BroadcastReceiver receiver = null;
    private Gson gson = new Gson();

    public LockHistoryClient(Context context, Listener listener) {
        this.listener = new WeakReference<>(listener);
        this.context = new WeakReference<>(context);
    }
    
    public void register() {
        // Dropping any earlier receiver keeps one registered, so a repeated register() doesn't
        // deliver each reply twice.
        if(receiver != null) {
            unregister();
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Listener l = listener.get();
                if (l == null) {
                    return;
                }

                if (Objects.equals(action, "com.nortafen.kevo.USER_GET_LOCK_HISTORY_SUCCESS_BROADCAST")) {
                    String json = intent.getStringExtra("com.nortafen.kevo.LOCK_EVENT_KEY");
                    UUID lockId = (UUID) intent.getSerializableExtra("com.nortafen.kevo.LOCK_ID_KEY");
                    // The history arrives as a JSON string extra and is parsed here on the main
                    // thread, where local broadcasts are delivered.
                    Events events = gson.fromJson(json, Events.class);
                    l.onHistoryLoaded(lockId, events);
                } else {
                    // Covers both fail broadcasts; the action string tells the listener which one
                    // arrived.
                    l.onError(action);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nortafen.kevo.USER_GET_LOCK_HISTORY_SUCCESS_BROADCAST");
        intentFilter.addAction("com.nortafen.kevo.USER_GET_LOCK_HISTORY_FAIL_BROADCAST");
        intentFilter.addAction("com.nortafen.kevo.CONNECTION_FAIL_BROADCAST");

        LocalBroadcastManager.getInstance(context.get()).registerReceiver(receiver, intentFilter);
    }
    
    public void requestHistoryPage(UUID lockId, int pageNumber) {
        Context ctx = context.get();
        // Silently returns if the context is gone or no lock id is given.
        if (ctx == null || lockId == null) {
            return;
        }
        Intent intent = new Intent(ctx, NetworkService.class);
        intent.setAction("com.nortafen.kevo.USER_GET_LOCK_HISTORY_ACTION");
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        intent.putExtra("com.nortafen.kevo.EVENT_PAGE_NUMBER", pageNumber);
        ctx.startService(intent);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context.get()).unregisterReceiver(receiver);
        receiver = null;
    }

}
