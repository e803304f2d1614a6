package com.nortafen.kevo.fragments;

import com.nortafen.sdk.support.bluetooth.service.BluetoothScanService;

/**
 * Sets the scan service field directly, bypassing any constructor.
 */
public final class ScanningVideoFragmentInjector {

  public static void setBluetoothService(ScanningVideoFragment instance,
      BluetoothScanService bluetoothService) {
    instance.bluetoothService = bluetoothService;
  }
}
