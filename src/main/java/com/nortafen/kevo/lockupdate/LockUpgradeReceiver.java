/*
 * Turns upgrade-related local broadcasts into calls on an UpgradeListener. getIntentFilter lists
 * the five actions handled, and onReceive maps success, failure, shared-secret failure and
 * progress to the matching listener method. The progressing flag tracks whether an upgrade is
 * still running, so a disconnect broadcast counts as a failure only until a success or failure
 * result has arrived.
 */
package com.nortafen.kevo.lockupdate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nortafen.sdk.common.RegistrableReceiver;

public class LockUpgradeReceiver extends RegistrableReceiver {

    private UpgradeListener listener;
    /**
     * Starts true, so a disconnect before any progress broadcast still counts as a failure;
     * success and both failures set it false, and each progress broadcast sets it true again.
     */
    private boolean progressing = true;

    public LockUpgradeReceiver(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.nortafen.kevo.LOCK_UPGRADE_SUCCESS_BROADCAST".equals(action)) {
            listener.onSuccess();
            progressing = false;
        } else if ("com.nortafen.kevo.LOCK_UPGRADE_FAILED_BROADCAST".equals(action) ||
                // a disconnect only counts as a failure while the upgrade is still running
                ("com.nortafen.kevo.DISCONNECT_BROADCAST".equals(action) && progressing)) {
            listener.onDisconnected();
            progressing = false;
        } else if ("com.nortafen.kevo.LOCK_UPGRADE_FAILED_SS_BROADCAST".equals(action)) {
            listener.onSharedSecretFailed();
            progressing = false;
        } else if ("com.nortafen.kevo.LOCK_UPGRADE_PROGRESS_BROADCAST".equals(action)) {
            // A progress broadcast without the extra reports 0.
            listener.onProgress(intent.getIntExtra("com.nortafen.kevo.LOCK_UPGRADE_PROGRESS_KEY", 0));
            progressing = true;
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        // Must list every action onReceive checks; an action left out here is never delivered to
        // this receiver.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.nortafen.kevo.LOCK_UPGRADE_FAILED_BROADCAST");
        filter.addAction("com.nortafen.kevo.LOCK_UPGRADE_SUCCESS_BROADCAST");
        filter.addAction("com.nortafen.kevo.LOCK_UPGRADE_PROGRESS_BROADCAST");
        filter.addAction("com.nortafen.kevo.LOCK_UPGRADE_FAILED_SS_BROADCAST");
        filter.addAction("com.nortafen.kevo.DISCONNECT_BROADCAST");

        return filter;
    }

    public interface UpgradeListener {
        void onSuccess();

        void onDisconnected();

        void onProgress(int progress);

        void onSharedSecretFailed();
    }
}
