/*
 * First page of the firmware update. It shows a spinner, listens on a local broadcast for the
 * firmware request's success or failure, and submits a LockGetFirmwareRequest for the lock id in
 * its arguments. Success reports success straight away. Failure shows an alert, and a button press
 * on that alert reports failure. The receiver lives from onCreateView to onDestroyView.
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
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.ResultFragmentDialogsKt;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.LockGetFirmwareRequest;

import java.util.UUID;

public class UpdateDownloadFragment extends ResultFragment implements AlertDialogFragment.AlertDialogListener {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only the success and failure actions, so the else branch handles
            // the failure action.
            if (LockGetFirmwareRequest.SUCCESS_ACTION.equals(action)) {
                reportSuccess(null);
            } else {
                // The tag links this alert to onAlertButtonClick, where any button on it fails the
                // step.
                ResultFragmentDialogsKt.showFailureAlertDialog(UpdateDownloadFragment.this,
                        R.string.update_download_failed_title, R.string.update_download_failed_message,
                        "DOWNLOAD_FAILED_ALERT_TAG");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.spinner, container, false);

        TextView spinnerLabel = (TextView) root.findViewById(R.id.spinner_desc);
        spinnerLabel.setText(R.string.downloading_update);
        spinnerLabel.setVisibility(View.VISIBLE);

        Bundle args = getArguments();
        // Without arguments the request is submitted with a null id.
        UUID id = null;
        if (args != null) {
            id = (UUID) args.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
        }

        FragmentActivity activity = getActivity();
        // The receiver is registered before the request is submitted, so a quick reply is not
        // missed.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LockGetFirmwareRequest.SUCCESS_ACTION);
        filter.addAction(LockGetFirmwareRequest.FAILURE_ACTION);
        broadcastManager.registerReceiver(downloadReceiver, filter);

        // The request runs again each time the view is recreated, since it is submitted from
        // onCreateView.
        SocketConnector.submitRequest(activity, new LockGetFirmwareRequest(id));

        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; unregistering here means no result reaches
        // a page whose view is gone.
        broadcastManager.unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onAlertButtonClick(int buttonWhich, String tag, Bundle args) {
        // Alerts with other tags are ignored.
        if ("DOWNLOAD_FAILED_ALERT_TAG".equals(tag)) {
            reportFailure();
        }
    }

}
