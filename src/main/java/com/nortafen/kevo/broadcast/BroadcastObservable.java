package com.nortafen.kevo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import io.reactivex.c.e;
import io.reactivex.o;
import io.reactivex.p;
import io.reactivex.q;

/**
 * BroadcastObservable is responsible for creating an observable stream of intents
 * from a LocalBroadcastManager.
 */
public class BroadcastObservable {

    private final LocalBroadcastManager broadcastManager;

    public BroadcastObservable(LocalBroadcastManager broadcastManager) {
        this.broadcastManager = broadcastManager;
    }

    /**
     * Each subscription registers its own receiver, and only while it stays subscribed.
     */
    public o<Intent> observe(final IntentFilter filter) {
        return o.a(new q<Intent>() {
            @Override
            public void a(p<Intent> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.a(intent);
                    }
                };

                // The receiver is registered before the cancel action is set, so disposing always
                // has a registered receiver to remove.
                broadcastManager.registerReceiver(receiver, filter);
                // Runs on dispose, unregistering the receiver so the manager does not keep it.
                emitter.a(new e() {
                    @Override
                    public void a() {
                        broadcastManager.unregisterReceiver(receiver);
                    }
                });
            }
        });
    }
}
