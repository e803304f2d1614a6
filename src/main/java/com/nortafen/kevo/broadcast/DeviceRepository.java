package com.nortafen.kevo.broadcast;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.residential.key.KeyManager;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's keys: loads GET Users/{uid}/Locks through the key manager, and watches the secure
 * database that UserGetLocksRequest fills.
 */
public class DeviceRepository {

    private static final String LOCK_STATUS_CHANGED = "com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST";

    private final LocalBroadcastManager broadcastManager;
    private final KeyManager keyManager;

    public DeviceRepository(LocalBroadcastManager broadcastManager, KeyManager keyManager) {
        this.broadcastManager = broadcastManager;
        this.keyManager = keyManager;
    }

    /**
     * Loads the keys off the main thread and delivers them on it; each subscription loads again.
     */
    public Maybe<List<Key2>> getKeys() {
        // Each emission is a new ArrayList that the subscriber owns.
        return Maybe.fromCallable(() -> (List<Key2>) new ArrayList<Key2>(keyManager.loadKeys()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as getKeys.
     */
    public Maybe<List<Key2>> loadDevices() {
        return getKeys();
    }

    /**
     * Same as getKeys.
     */
    public Maybe<List<Key2>> getLocks() {
        return getKeys();
    }

    /**
     * Emits once at once, then after every stored load and every lock status change.
     */
    public Observable<Intent> watchLocks() {
        // The initial SUCCESS intent has no extras; it only lets subscribers load at once instead
        // of waiting for the first broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserGetLocksRequest.SUCCESS);
        filter.addAction(LOCK_STATUS_CHANGED);
        return new BroadcastObservable(broadcastManager)
                .observe(filter)
                .startWith(new Intent(UserGetLocksRequest.SUCCESS));
    }
}
