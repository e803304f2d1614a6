/*
 * Assigns a ServiceController into a ScanningVideoFragment's package-private field, with no null
 * check.
 */
package com.nortafen.kevo.fragments;

import com.nortafen.sdk.support.bluetooth.service.ServiceController;

public final class ScanningVideoFragmentInjector {

  public static void setBluetoothService(ScanningVideoFragment instance,
      ServiceController bluetoothService) {
    instance.bluetoothService = bluetoothService;
  }
}
