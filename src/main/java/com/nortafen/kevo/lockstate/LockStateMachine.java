package com.nortafen.kevo.lockstate;

import android.content.Context;

import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Base state machine for lock actions: it holds the lock state and the action phase, arms a
 * timeout while an action is not idle, and decides the next request once it is idle.
 */
abstract public class LockStateMachine implements BluetoothWorker {

  /**
   * States of lock actions
   */
  public enum ActionPhase {
    IDLE,       ///< Initial state, no current activity.
    STARTING,   ///< An action was requested but has not begun yet.
    ACTING,     ///< The requested action is in progress.
    ENDING,     ///< The action is almost complete.
  }

  public interface StateListener {
    /** Called when the lock state or the action phase changes. */
    void onStateChanged(Hardware.HardwareState lockState, ActionPhase actionPhase);

    /** Called in a worker thread when a callback has timed out waiting for an action */
    void onTimeout(int milliseconds);

    /** What should we set the timeout for waiting for an action to complete? */
    int getTimeout();
  }

  /** Whether the machine is active */
  protected volatile boolean active = false;

  /** The state of the lock */
  private volatile Hardware.HardwareState lockState;
  /** The state of the action the user may have requested */
  private volatile ActionPhase actionState;

  /** The lock identifier */
  protected UUID lockId;
  /** Application context */
  protected Context appContext;
  /** Listener for state changes and timeouts */
  private WeakReference<StateListener> listener;
  /** Callback thread timer */
  private Timer timer;

  /**
   * Only the application context is kept, so an Activity passed in is not retained; the listener
   * is held weakly, so the machine does not keep it alive.
   */
  public LockStateMachine(Context context, UUID lockId, StateListener stateListener) {
    this.lockId = lockId;
    this.appContext = context.getApplicationContext();
    this.listener = new WeakReference<>(stateListener);
  }

  @Override
  public boolean isActive() {
    return active;
  }



  /** Requests the next lock state when active and idle. */
  @Override
  public void onStateChanged() {
    // Requests are placed only while active and idle, so an action that is in progress is never
    // overlapped.
    if (isActive() && isIdle()) {
      // go (essentially place a request)
      switch (lockState) {
        case Unknown:
          onUnknownState();
          break;
        case Unlocked:
        case Locked:
          requestState(invertState(lockState));
          break;
        // Every jammed state leads to a request to unlock.
        case Jammed:        // unlock when jammed
        case JammedLocked:
        case JammedUnlocked:
          requestState(Hardware.HardwareState.Unlocked);
          break;
      }
    }
  }

  /** Called when onStateChanged() and lockState is Unknown */
  abstract protected void onUnknownState();

  /** Request a state for the lock */
  abstract protected void requestState(Hardware.HardwareState state);

  /** Abort currently executing command; there is nothing to abort unless a machine says so */
  public void abortAction() {
  }

  abstract public void onStop();

  /** Swaps Locked and Unlocked; other states are returned unchanged */
  private Hardware.HardwareState invertState(Hardware.HardwareState state) {
    switch (state) {
      case Unlocked:
        return Hardware.HardwareState.Locked;
      case Locked:
        return Hardware.HardwareState.Unlocked;
    }
    // Reached for Unknown and the jammed states, which the caller handles separately.
    return state;
  }

  @Override
  public void reset() {
    // Aborts first, so a running action cannot report back after the state is cleared.
    abortAction();
    // clear the lock state and set to idle
    setState(Hardware.HardwareState.Unknown, ActionPhase.IDLE);
  }

  @Override
  public void stop() {
    cancelTimer();
    onStop();
  }

  @Override
  public void restart() {
    stop();
    reset();
  }

  protected void setState(final Hardware.HardwareState l, final ActionPhase a) {
    // Assigning the same pair again does nothing: no timer change and no notification.
    if (lockState != l || actionState != a) {
      lockState = l;
      actionState = a;
      // start/stop the timer
      if (isIdle()) {
        cancelTimer();
      } else {
        startTimer();
      }

      // "go!" for lock state is unknown
      if (!isLockKnown() && isIdle()) {
        onStateChanged();
      } else { // else notify the listener
        notifyListener();
      }
    }
  }

  protected void setActionPhase(ActionPhase a) {
    setState(lockState, a);
  }

  // --- notifier stuff ---

  void notifyListenerTimeout(int ms) {
    StateListener l = listener.get();
    if (l != null) {
      l.onTimeout(ms);
    }
  }

  // --- helpers ---

  boolean isLockKnown() {
    return lockState != Hardware.HardwareState.Unknown;
  }

  boolean isIdle() {
    return actionState == ActionPhase.IDLE;
  }

  private void startTimer() {
    // Only one timer exists at a time, so restarting it replaces the earlier one.
    if (timer != null) cancelTimer();

    // see if we should do this
    final StateListener l = listener.get();
    // Without a listener there is no timeout to report, so no timer is started.
    if (l == null) return;

    int ms = l.getTimeout();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // The listener receives 6, not the ms delay that was scheduled.
        notifyListenerTimeout(6);
      }
    }, ms);
  }

  private void cancelTimer() {
    // clean up
    try {
      // Errors while cancelling are logged and swallowed, and the field is cleared either way.
      if (timer != null) timer.cancel();
    } catch (Exception ex) {
      Logger.warn(ex, "error: ");
    }
    timer = null;
  }

  // --- notify listener ---

  private void notifyListener() {
    // see if we should do this
    final StateListener l = listener.get();
    if (l != null) {
      l.onStateChanged(lockState, actionState);
    }
  }

}
