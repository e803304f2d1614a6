/*
 * Shows firmware upgrade progress and turns the outcome into a result. A LockUpgradeReceiver,
 * registered on the local broadcast manager while the view exists, drives an UpgradeListener:
 * progress moves the bar, success reports success, and a disconnect or shared-secret failure shows
 * an error dialog. Confirming either dialog reports failure, and if the fragment is resumed after
 * an error has been seen, onResume reports failure as well.
 */
package com.nortafen.kevo.lockupdate;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.ResultFragmentDialogsKt;
import com.nortafen.presentation.dialogs.AlertDialogFragment;

public class UpdatingFragment extends ResultFragment implements AlertDialogFragment.AlertDialogListener {

    /**
     * Set by either failure callback and never cleared, so every later onResume reports failure
     * again.
     */
    private boolean pendingError = false;
    private ProgressBar progressBar;
    private LockUpgradeReceiver.UpgradeListener upgradeListener = new LockUpgradeReceiver.UpgradeListener() {
        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void onSuccess() {
            reportSuccess(null);
        }

        @Override
        public void onDisconnected() {
            pendingError = true;
            showGenericError();
        }

        @Override
        public void onSharedSecretFailed() {
            pendingError = true;
            showNoSharedSecretError();
        }
    };

    /**
     * Built at construction with upgradeListener, which is already set because field initialisers
     * run in declaration order.
     */
    private LockUpgradeReceiver receiver = new LockUpgradeReceiver(upgradeListener);

    private LocalBroadcastManager broadcastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View updatingLayout = inflater.inflate(R.layout.fragment_updating_kevo, container, false);

        progressBar = (ProgressBar) updatingLayout.findViewById(R.id.updating_progress);

        // Kept in a field so onDestroyView unregisters from the same manager it registered with.
        broadcastManager = LocalBroadcastManager.getInstance(inflater.getContext());
        // Registered in onCreateView and unregistered in onDestroyView(), so the two calls must stay paired.
        receiver.register(broadcastManager);

        TextView description = (TextView) updatingLayout.findViewById(R.id.update_instructions);
        description.setText(String.format(getString(R.string.update_instructions), getString(R.string.app_name)));

        return updatingLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingError) {
            reportFailure();
        }
    }

    @Override
    public void onDestroyView() {
        receiver.unregister(broadcastManager);
        super.onDestroyView();
    }

    public void showNoSharedSecretError() {
        // Unlike the generic error, this message is formatted with the app name.
        ResultFragmentDialogsKt.showFailureAlertDialog(this, getString(R.string.update_lock_error_title),
                getString(R.string.update_lock_no_ss_error_message, getString(R.string.app_name)),
                "NO_SHARED_SECRET_ERROR_DIALOG_TAG");
    }

    public void showGenericError() {
        ResultFragmentDialogsKt.showFailureAlertDialog(this, R.string.update_lock_error_title, R.string.update_lock_error_message,
                "GENERIC_ERROR_DIALOG_TAG");
    }

    @Override
    public void onAlertButtonClick(int requestCode, String dialogTag, Bundle args) {
        // Tags other than the two error tags match no case and do nothing.
        switch (dialogTag) {
            case "GENERIC_ERROR_DIALOG_TAG":
            case "NO_SHARED_SECRET_ERROR_DIALOG_TAG":
                reportFailure();
                break;
        }
    }
}
