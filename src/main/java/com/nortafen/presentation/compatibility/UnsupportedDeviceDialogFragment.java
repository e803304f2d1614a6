/*
 * Shows an OK-only alert that explains the phone cannot be used with the chosen product.
 * newInstance stores two flags in the arguments. onCreateDialog reads them back, applies the
 * cancelable flag, and chooses between two messages by whether the peripheral feature is
 * supported.
 */
package com.nortafen.presentation.compatibility;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.erahomesecurity.touchkey.R;

/**
 * Tells the user that the chosen product needs a Bluetooth feature this phone lacks.
 */
public class UnsupportedDeviceDialogFragment extends DialogFragment {

    private static final String PERIPHERAL_SUPPORTED_KEY = "com.nortafen.presentation.compatibility.PERIPHERAL_SUPPORTED_KEY";
    private static final String CANCELABLE_KEY = "com.nortafen.presentation.compatibility.CANCELABLE_KEY";

    public static @NonNull UnsupportedDeviceDialogFragment newInstance(boolean isPeripheralSupported, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PERIPHERAL_SUPPORTED_KEY, isPeripheralSupported);
        bundle.putBoolean(CANCELABLE_KEY, cancelable);

        UnsupportedDeviceDialogFragment fragment = new UnsupportedDeviceDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Missing arguments mean peripheral unsupported and cancelable, so the no-peripheral
        // message is shown.
        boolean peripheralSupported = args.getBoolean(PERIPHERAL_SUPPORTED_KEY, false);
        // With a false flag, back and outside touches no longer dismiss the dialog, while OK still
        // closes it.
        setCancelable(args.getBoolean(CANCELABLE_KEY, true));

        // Example: newInstance(true, false) gives the general unsupported-device message in a
        // dialog that cannot be cancelled; newInstance(false, true) gives the no-peripheral
        // message.
        int message = peripheralSupported
                ? R.string.unsupported_device_message
                : R.string.unsupported_device_no_peripheral;

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.unsupported_device_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
