package com.nortafen.kevo.lockstate;

import android.content.Context;

import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.support.cache.BoltStateInfo;
import com.nortafen.sdk.support.lockdata.KeyInfo;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.RPUCommandRequest;
import com.nortafen.support.util.Observer;

import java.util.UUID;

/**
 * State machine to manage lock actions
 */
public class LockOperation extends LockStateMachine implements Observer<Lock2> {

    /**
     * Manages the transactions associated with a lock/unlock action
     * @param context An application level context
     * @param uuid Id of the lock to operate
     * @param listener Callback to inform the caller of state progression events
     */
    LockOperation(Context context, UUID uuid, StateListener listener) {
        super(context, uuid, listener);
    }

    /**
     * Repeated calls while active are ignored; observation starts only if the lock is in the
     * repository at the time.
     */
    @Override
    public void start() {
        if (active) {
            return;
        }
        active = true;

        Lock2 lock = LockRepository.getInstance(appContext, new AndroidApiAuthProvider()).findLockById(lockId);
        if (lock != null) {
            lock.addObserver(this);
        }
        // Clears the state, which leads to onUnknownState and so to the lock's current state.
        reset();
    }

    @Override
    public void onStop() {
        // Detaching first keeps onUpdate from firing once the operation is inactive.
        Lock2 lock = LockRepository.getInstance(appContext, new AndroidApiAuthProvider()).findLockById(lockId);
        if (lock != null) {
            lock.removeObserver(this);
        }
        active = false;
    }

    @Override
    protected void onUnknownState() {
        setActionPhase(ActionPhase.STARTING);

        Lock2 lock = LockRepository.getInstance(appContext, new AndroidApiAuthProvider()).findLockById(lockId);

        // A missing id leaves the state unknown. Posting the last event again makes
        // the lock notify its observers of its current state.
        if (lock != null) {
            lock.addObserver(lock.getLastEvent());
        }
    }

    @Override
    protected void requestState(HardwareState value) {
        switch (value) {
            case Locked:
                SocketConnector.submitRequest(appContext,
                        new RPUCommandRequest(this.lockId, com.nortafen.support.apiandroidclient.LockCommands.LockCommand.LOCK));
                break;
            case Unlocked:
                SocketConnector.submitRequest(appContext,
                        new RPUCommandRequest(this.lockId, com.nortafen.support.apiandroidclient.LockCommands.LockCommand.UNLOCK));
                break;
            default:
                break;
        }
        // The phase moves to STARTING right after the command is queued, before any update
        // confirms it.
        setState(value, ActionPhase.STARTING);
    }

    @Override
    public void onUpdate(Lock2 lock) {
        // Observers can receive updates for other locks, so the name is parsed as a UUID and
        // compared; a name that isn't a UUID throws.
        if (!UUID.fromString(lock.getName()).equals(this.lockId)) {
            return;
        }
        BoltStateInfo boltStateInfo = lock.getLastEvent();

        if (boltStateInfo != null) {
            HardwareState hardwareState = boltStateInfo.getState();

            KeyInfo keyInfo = boltStateInfo.getSource();

            // Events with no source, or from an enabled key, only settle the bolt state, not a key
            // action.
            if (keyInfo == null || keyInfo.isEnabled()){
                // While an action is in flight on a known lock, a sourceless update is dropped so
                // progress isn't lost.
                if (!isIdle() && isLockKnown() && keyInfo == null) {
                    ; //ignore an update until we receive some source info
                } else {
                    setState(hardwareState, ActionPhase.IDLE);
                }
                return;
            }

            HardwareState action = keyInfo.getType();
            if (action == HardwareState.Unknown) {
                return;
            }

            int keyState = keyInfo.getCount();

            // Counts 1 to 3 mean starting, 4 acting, 5 done, 6 timeout, 7 ending; other values
            // change nothing.
            if (keyState > 0 && keyState < 4) {
                setState(action, ActionPhase.STARTING);
            } else if (keyState == 4) {
                setState(action, ActionPhase.ACTING);
            } else if (keyState == 5) {
                setState(action, ActionPhase.IDLE);
            } else if (keyState == 6) {
                // On timeout the reported hardware state wins over the requested action.
                setState(hardwareState, ActionPhase.IDLE);
                notifyListenerTimeout(keyState);
            } else if (keyState == 7) {
                setState(hardwareState, ActionPhase.ENDING);
            }
        }
    }
}
