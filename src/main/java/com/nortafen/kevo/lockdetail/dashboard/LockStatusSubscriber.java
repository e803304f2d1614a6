/*
 * Observes one Lock2 and forwards each update to a StatusView. The view gets the lock's address as
 * text, then the lock itself. subscribe and unsubscribe add and remove this observer on that lock.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.support.util.Observer;

public class LockStatusSubscriber implements Observer<Lock2> {

    private final StatusView statusView;
    private final Lock2 lock;

    public LockStatusSubscriber(StatusView statusView, Lock2 lock) {
        this.statusView = statusView;
        this.lock = lock;
    }

    @Override
    public void onUpdate(Lock2 observable) {
        statusView.setStatusText(observable.getAddress());
        statusView.showStatus(observable);
    }

    void subscribe() {
        lock.addObserver(this);
        // Pushes the current state once right away, so the view is filled before the lock reports
        // any change.
        onUpdate(lock);
    }

    void unsubscribe() {
        lock.removeObserver(this);
    }

    public interface StatusView {
        void showStatus(Lock2 lockStatus);
        void setStatusText(String text);
    }
}
