/*
 * Sets the lock adapter, refresh timer and device repository fields that
 * PairGatewaySuccessFragment reads after injection.
 */
package com.nortafen.kevo.fragments.gatewayenroll.searchlocks;

import java.util.Timer;

import com.nortafen.kevo.broadcast.DeviceRepository;

public final class PairGatewaySuccessMembersInjector {
  public static void injectLockAdapter(PairGatewaySuccessFragment instance,
      Object lockAdapter) {
    // The parameter is typed Object, so passing anything other than a LockAdapter fails here with
    // a ClassCastException.
    instance.lockAdapter = (PairGatewaySuccessFragment.LockAdapter) lockAdapter;
  }

  public static void injectRefreshTimer(PairGatewaySuccessFragment instance,
      Timer refreshTimer) {
    instance.refreshTimer = refreshTimer;
  }

  public static void injectLockRepository(PairGatewaySuccessFragment instance,
      DeviceRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
