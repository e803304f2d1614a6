package com.nortafen.kevo.locksetup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.support.apiandroidclient.request.LockCreateRequest;

import javax.inject.Inject;

/**
 * Receives the lock setup broadcasts named in LockSetupModule's intent filter and hands each on to
 * the listener set by the setup screen. With no listener set, broadcasts are dropped.
 */
public class BroadcastHandler extends BroadcastReceiver {

  public interface Listener {
    /** The lock began enrolling. */
    void onEnrollBegin();

    /** The lock is created on the server. */
    void onLockCreated();

    /** Enrolling, the connection to the lock or the lock creation failed. */
    void onEnrollFailed();
  }

  private Listener listener;

  @Inject
  public BroadcastHandler() {
  }

  /**
   * Called with null while the screen is paused.
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The listener is read once, so a setListener(null) between the check and the call cannot
    // cause a null dereference.
    Listener current = listener;
    String action = intent.getAction();
    // Intents with no action are ignored.
    if (current == null || action == null) {
      return;
    }

    if ("com.nortafen.kevo.ENROLL_LOCK_BEGIN_BROADCAST".equals(action)) {
      current.onEnrollBegin();
    } else if (LockCreateRequest.RESPONSE_NAME.equals(action)) {
      current.onLockCreated();
    } else if (LockCreateRequest.REQUEST_NAME.equals(action)
        || "com.nortafen.kevo.ENROLL_LOCK_FAIL_BROADCAST".equals(action)
        || "com.nortafen.kevo.CONNECTION_FAIL_BROADCAST".equals(action)) {
      current.onEnrollFailed();
    }
    // ENROLL_LOCK_SUCCESS only says the lock itself is paired; the setup ends once the lock is
    // created on the server.
  }
}
