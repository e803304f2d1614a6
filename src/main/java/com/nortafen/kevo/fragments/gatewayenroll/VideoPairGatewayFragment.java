/*
 * Plays the gateway pairing video and waits for a local broadcast with the action
 * ENROLL_LOCK_BEGIN_BROADCAST. When that broadcast arrives, it pauses the video and reports
 * success with a null Bundle. The receiver lives only as long as the view: it is registered in
 * onCreateView and removed in onDestroyView.
 */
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
import com.nortafen.kevo.fragments.VideoViewFragment;

public class VideoPairGatewayFragment
    extends VideoViewFragment {
  private LocalBroadcastManager localBroadcastManager = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    localBroadcastManager = LocalBroadcastManager.getInstance(inflater.getContext());
    // The receiver is registered each time the view is created and removed only in onDestroyView,
    // so these two calls must stay paired.
    localBroadcastManager.registerReceiver(enrollReceiver, new IntentFilter("com.nortafen.kevo.ENROLL_LOCK_BEGIN_BROADCAST"));
    return inflater.inflate(R.layout.fragment_pair_gateway_video, container, false);
  }

  @Override
  public void onDestroyView() {
    // Guards the case where onDestroyView() runs before onCreateView ever assigned the manager.
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(enrollReceiver);
    }
    super.onDestroyView();
  }

  /**
   * Once we see first lock connecting, pause our animation and report success.
   */
  private BroadcastReceiver enrollReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Pausing first stops the animation before the result is handed on through reportSuccess.
      pauseVideo();
      reportSuccess((Bundle) null);
    }
  };
}
