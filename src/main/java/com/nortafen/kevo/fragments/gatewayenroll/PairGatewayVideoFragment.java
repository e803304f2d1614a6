package com.nortafen.kevo.fragments.gatewayenroll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ScanningVideoFragment;

/**
 * Video step of gateway pairing; it completes as soon as the first enroll-lock-begin broadcast
 * arrives.
 */
public class PairGatewayVideoFragment
    extends ScanningVideoFragment {
  private LocalBroadcastManager localBroadcastManager = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    localBroadcastManager = LocalBroadcastManager.getInstance(inflater.getContext());
    // Registered on every view creation and unregistered only in onDestroyView(), so the two must stay paired
    // or the receiver is registered twice.
    localBroadcastManager.registerReceiver(enrollReceiver, new IntentFilter("com.nortafen.kevo.ENROLL_LOCK_BEGIN_BROADCAST"));
    return inflater.inflate(R.layout.fragment_pair_gateway_video, container, false);
  }

  @Override
  public void onDestroyView() {
    // Assumes onCreateView ran first; if it did not, localBroadcastManager is still null here.
    localBroadcastManager.unregisterReceiver(enrollReceiver);
    super.onDestroyView();
  }

  /**
   * Once we see first lock connecting, pause our animation and report success.
   */
  private BroadcastReceiver enrollReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      pauseVideo();
      reportSuccess((Bundle) null);
    }
  };
}
