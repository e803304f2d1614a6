/*
 * Wraps local broadcasts in an RxJava Observable. Each subscription registers its own receiver for
 * the given filter with the injected LocalBroadcastManager and forwards every matching Intent to
 * that subscriber. The receiver is unregistered when the subscription is disposed. The stream
 * never completes or errors on its own.
 */
package com.nortafen.kevo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * BroadcastObservable is responsible for creating an observable stream of intents
 * from a LocalBroadcastManager.
 */
public class BroadcastObservable {

    private final LocalBroadcastManager broadcastManager;

    public BroadcastObservable(LocalBroadcastManager broadcastManager) {
        this.broadcastManager = broadcastManager;
    }

    public Observable<Intent> observe(final IntentFilter filter) {
        return Observable.create(new ObservableOnSubscribe<Intent>() {
            @Override
            public void subscribe(ObservableEmitter<Intent> emitter) {
                // There is one receiver per subscriber, so two subscriptions to the same filter
                // each get every intent, and disposing one leaves the other registered.
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.onNext(intent);
                    }
                };

                broadcastManager.registerReceiver(receiver, filter);
                // Registering this as the cancellable means disposal unregisters the receiver;
                // without it the manager would keep delivering to an emitter nobody listens to.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        broadcastManager.unregisterReceiver(receiver);
                    }
                });
            }
        });
    }
}
