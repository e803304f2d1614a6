/*
 * Checks a lock after a firmware update by starting an injected LockConnection and waiting for a
 * state callback. The lock id and the expected version come from the fragment arguments; the id
 * and the listener go to the component builder before injection. On a known state, the stored
 * lock's version string is compared with the expected one: a match reports success, while a
 * mismatch or a timeout shows an error dialog, and confirming that dialog reports failure. The
 * connection is stopped in onDestroyView.
 */
package com.nortafen.kevo.lockupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.bluetooth.LockConnection;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.ResultFragmentDialogsKt;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.LockStateMachine;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.lockdata.LockRepository;

import java.util.UUID;

public class LockVerifyFragment extends ResultFragment implements AlertDialogFragment.AlertDialogListener {
    /**
     * Package-private so LockVerifyFragmentInjector can assign it; null until inject runs in
     * onCreateView.
     */
    LockConnection bluetoothService;
    private String lockVersion;
    private UUID lockId;
    private ProgressBar spinner;
    private LockStateMachine.StateListener verifyListener = new LockStateMachine.StateListener() {
        @Override
        public void onStateChanged(Hardware.HardwareState state, LockStateMachine.ActionPhase action) {
            // Unknown states are ignored, so the listener keeps waiting for a known state or for
            // the timeout.
            if (state != Hardware.HardwareState.Unknown) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    LockRepository repository = LockRepository.getInstance(activity, new AndroidApiAuthProvider());

                    // the update succeeded only if the lock now reports the expected version
                    if (repository.findLock(lockId.toString()).getVersion().toString().equals(lockVersion)) {
                        reportSuccess(null);
                    } else {
                        showVerificationError();
                    }
                }
            }
        }

        @Override
        public void onTimeout(int seconds) {
            showVerificationError();
        }

        @Override
        public int getTimeout() {
            return 3 * 60000;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spinner, container, false);

        TextView description = (TextView) view.findViewById(R.id.spinner_desc);
        description.setText(R.string.verifying_update);
        description.setVisibility(View.VISIBLE);

        spinner = (ProgressBar) view.findViewById(R.id.spinner);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments both stay null, and lockId is still passed to the builder below.
            lockId = (UUID) args.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
            lockVersion = args.getString("com.nortafen.kevo.LOCK_VERSION_KEY");
        }

        KevoApplication application = (KevoApplication) getActivity().getApplication();
        application.getLockUpdateComponent()
                .withVerifyListener(verifyListener)
                .withLockId(lockId).build().inject(this);

        // Started only after inject, which is what sets bluetoothService.
        bluetoothService.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        bluetoothService.stop();
        super.onDestroyView();
    }

    @Override
    public void onAlertButtonClick(int requestCode, String dialogTag, Bundle args) {
        // Only the verification error dialog leads to failure; other tags are ignored.
        if ("ERROR_DIALOG_TAG".equals(dialogTag)) {
            reportFailure();
        }
    }

    private void showVerificationError() {
        // Posted to the main looper so the spinner and the dialog are touched on the UI thread,
        // whichever thread called the listener.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.GONE);
                ResultFragmentDialogsKt.showFailureAlertDialog(LockVerifyFragment.this,
                        R.string.update_lock_error_title,
                        R.string.update_lock_error_message,
                        "ERROR_DIALOG_TAG");
            }
        });
    }
}
