/*
 * Shows a non-cancelable warning about Bluetooth whose OK and Cancel buttons report back to the
 * host context through BluetoothWarningListener. newInstance stores a finish-on-dismiss flag in
 * the arguments. onCreateDialog reads that flag from saved state when there is some and from the
 * arguments otherwise, and onSaveInstanceState writes it back so it survives recreation. onAttach
 * has to run before any button press because it sets the listener that the buttons call.
 */
package com.nortafen.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.nortafen.sdk.resources.StringResources;

public final class BluetoothWarningDialogFragment extends DialogFragment {

    public interface BluetoothWarningListener {
        public void onBluetoothWarningNegativeClick(DialogFragment dialog);
        public void onBluetoothWarningPositiveClick(DialogFragment dialog);
    }

    /**
     * The same key is used in the arguments and in the saved state.
     */
    private static final String FINISH_ON_DISMISS = "com.nortafen.presentation.FINISH_ON_DISMISS_KEY";

    /**
     * onCreateDialog reads the arguments whenever there is no saved state, so this factory, which
     * always sets them, is the way to create the dialog.
     */
    public static @NonNull BluetoothWarningDialogFragment newInstance(boolean finishWhenDismiss) {

        Bundle bundle = new Bundle();
        bundle.putBoolean(FINISH_ON_DISMISS, finishWhenDismiss);

        BluetoothWarningDialogFragment fragment = new BluetoothWarningDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private BluetoothWarningListener listener;

    private boolean finishOnDismiss = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state of the dialog
        outState.putBoolean(FINISH_ON_DISMISS, finishOnDismiss);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // After recreation the saved state takes precedence over the original arguments.
        Bundle state = savedInstanceState == null ? getArguments() : savedInstanceState;

        finishOnDismiss = state.getBoolean(FINISH_ON_DISMISS, false);

        FragmentActivity activity = getActivity();

        String messageText = getString(StringResources.bluetooth_warning_dialog_description);

        // The description string is a format pattern, and the app name is substituted into it.
        messageText = String.format(messageText, getString(StringResources.app_name));

        return new AlertDialog.Builder(activity)
                .setTitle(StringResources.bluetooth_warning_dialog_title)
                .setMessage(messageText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBluetoothWarningPositiveClick(BluetoothWarningDialogFragment.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBluetoothWarningNegativeClick(BluetoothWarningDialogFragment.this);
                    }
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement the listener; if it doesn't, the cast failure is
            // rethrown with a message naming the context.
            listener = (BluetoothWarningListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement BluetoothWarningDialogListener");
        }
    }
}
