/*
 * Groups listeners under the name of their first implemented interface and posts values to one
 * group at a time through a Handler. dispatch finds the group by the class it receives, so callers
 * must pass the listener interface, as LockConnection does with ConnectedCallback.class. All three
 * public methods are synchronized, but each delivery runs later on the Handler's thread, outside
 * that lock.
 */
package com.nortafen.sdk.support.protocol.callback;

import android.os.Handler;

import com.nortafen.sdk.support.logging.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CallbackDispatcher {

    protected final Handler handler;
    private HashMap<String, Set<ResultCallback>> callbacksByType;

    private HashMap<Class, Long> lastFiredTimes = new HashMap<>();
    /**
     * Per type, the most recently posted delivery runnable, which a throttled repeat cancels.
     */
    private HashMap<Class, Runnable> pendingRemoval = new HashMap<>();

    public CallbackDispatcher(Handler handler) {
        this.handler = handler;
        callbacksByType = new HashMap<>();
    }

    /**
     * Returns false when the same listener is already in its group, since the set ignores
     * duplicates.
     */
    public synchronized boolean register(ResultCallback c) {
        Set<ResultCallback> callbacks = findCallbacks(c);

        if ( callbacks == null ) {
            String key = keyOf(c);
            callbacks = new HashSet<>();
            callbacksByType.put(key, callbacks);
        }

        return callbacks.add(c);
    }

    public synchronized boolean unregister(ResultCallback c) {
        Set<ResultCallback> callbacks = findCallbacks(c);
        return callbacks != null && callbacks.remove(c);
    }

    public synchronized void dispatch(Class type, Object value) {

        Set<ResultCallback> callbacks = callbacksByType.get(type.getName());
        if ( callbacks == null ) {
            return;
        }

        // A repeat of the same type within 500 ms cancels the last posted delivery
        if ( isThrottled(type) ) {
            // Example: dispatches at 0 ms and 300 ms leave only the second delivery if the first
            // had not run yet; a third at 600 ms is not throttled and does not cancel the second.
            handler.removeCallbacks(pendingRemoval.get(type));
        } else {
            // Records the time only for unthrottled deliveries. A throttled repeat does not extend
            // the 500 ms window.
            lastFiredTimes.put(type, System.currentTimeMillis());
        }

        // Copies the group so listeners added or removed after this call do not change this
        // delivery.
        final Set<ResultCallback> targets = new HashSet<>(callbacks);
        // One runnable per type covers every listener in the set, so a repeat can cancel it whole.
        Runnable delivery = () -> {
            for ( ResultCallback callback : targets ) {
                deliver(callback, value);
            }
        };
        pendingRemoval.put(type, delivery);
        handler.post(delivery);
    }

    private static void deliver(ResultCallback c, Object o) {
        c.onResult(o);
    }

    private boolean isThrottled(Class type) {
        Long lastTime = lastFiredTimes.get(type);
        // With no earlier dispatch the gap is the full clock value, so the first dispatch of a
        // type is never throttled.
        lastTime = lastTime != null ? lastTime : 0;

        long diff = System.currentTimeMillis() - lastTime;
        Logger.debug("Time: " + diff);
        return diff < 500;
    }

    private Set<ResultCallback> findCallbacks(ResultCallback c) {
        String key = keyOf(c);
        return callbacksByType.get(key);
    }

    /**
     * Two listeners with the same first interface share a group; a class that implements no
     * interface makes the [0] lookup throw.
     */
    private String keyOf(ResultCallback c) {
        return c.getClass().getInterfaces()[0].getName();
    }
}
