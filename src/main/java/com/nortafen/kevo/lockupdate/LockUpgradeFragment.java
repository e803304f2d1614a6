/*
 * Drives a lock firmware upgrade in two steps through an injected LockModelRecord. When the view
 * is created, the fragment fills its fields through the component, registers a local receiver for
 * the begin broadcast and sends a single begin byte. When that broadcast arrives, the receiver
 * sends the injected firmware blocks and reports success right after the send call returns,
 * without waiting for any reply from the lock. The receiver is unregistered in onDestroyView.
 */
package com.nortafen.kevo.lockupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortafen.kevo.fragments.ScanningVideoFragment;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

public class LockUpgradeFragment extends ScanningVideoFragment {
    /**
     * These three fields are package-private because LockUpgradeFragmentInjector assigns them
     * directly; they stay null until inject runs in onCreateView.
     */
    LocalBroadcastManager broadcastManager;
    LockModelRecord upgradeService;
    Command[] firmwareBlocks;
    private BroadcastReceiver beginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.nortafen.kevo.LOCK_UPGRADE_BEGIN_BROADCAST"
                    .equals(intent.getAction())) {
                sendUpgradeCommand(false);
                // Success is reported as soon as send returns, not when the lock confirms the
                // blocks.
                reportSuccess(null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        KevoApplication application = (KevoApplication) getActivity().getApplication();
        // Injection must come before registerReceiver and sendUpgradeCommand, since both use
        // fields that inject fills.
        application.getLockUpdateHelper().build().inject(this);

        broadcastManager.registerReceiver(beginReceiver,
                new IntentFilter("com.nortafen.kevo.LOCK_UPGRADE_BEGIN_BROADCAST"));

        // The one-byte begin command goes first; the firmware blocks go only after the begin
        // broadcast.
        sendUpgradeCommand(true);

        return layout;
    }

    @Override
    public void onDestroyView() {
        broadcastManager.unregisterReceiver(beginReceiver);

        super.onDestroyView();
    }

    private void sendUpgradeCommand(boolean begin) {
        // When no activity is attached, getActivity() returns null and nothing is sent.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (begin) {
                upgradeService.send(Byte.valueOf((byte) -101));
            } else {
                upgradeService.send(firmwareBlocks);
            }
        }
    }

}
