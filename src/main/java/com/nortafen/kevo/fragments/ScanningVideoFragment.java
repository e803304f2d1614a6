/*
 * A video fragment that also drives a Bluetooth admin scan. It starts the scan in onCreate only
 * when its arguments set the central-scan flag, and stops it on success, failure or destroy.
 * bluetoothService is injected in onAttach before the superclass runs, so it is set before
 * onCreate uses it.
 */
package com.nortafen.kevo.fragments;

import android.content.Context;
import android.os.Bundle;

import com.nortafen.sdk.support.bluetooth.service.ServiceController;

import dagger.android.support.AndroidSupportInjection;

public class ScanningVideoFragment extends VideoViewFragment {

  ServiceController bluetoothService;

  @Override
  public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    Bundle fbundle = getArguments();
    if (fbundle != null && fbundle.getBoolean("com.nortafen.kevo.SHOULD_CENTRAL_SCAN", false)) {
      startScan();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopScan();
  }

  @Override
  public void reportSuccess(Bundle extra) {
    stopScan();
    super.reportSuccess(extra);
  }

  @Override
  public void reportFailure() {
    stopScan();
    super.reportFailure();
  }

  private void startScan() {
    bluetoothService.startAdminScan();
  }

  private void stopScan() {
    bluetoothService.stopScan();
  }
}
