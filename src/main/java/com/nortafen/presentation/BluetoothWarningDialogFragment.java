package com.nortafen.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v4.app.f;
import android.support.v7.app.c;

import com.nortafen.sdk.resources.StringResources;

/**
 * Warns about Bluetooth; the hosting context must implement BluetoothWarningListener to receive
 * the button clicks.
 */
public final class BluetoothWarningDialogFragment extends e {

    public interface BluetoothWarningListener {
        public void onBluetoothWarningNegativeClick(e dialog);
        public void onBluetoothWarningPositiveClick(e dialog);
    }

    private static final String FINISH_ON_DISMISS = "com.nortafen.presentation.FINISH_ON_DISMISS_KEY";

    public static BluetoothWarningDialogFragment newInstance(boolean finishWhenDismiss) {

        Bundle bundle = new Bundle();
        bundle.putBoolean(FINISH_ON_DISMISS, finishWhenDismiss);

        BluetoothWarningDialogFragment fragment = new BluetoothWarningDialogFragment();
        fragment.g(bundle);

        return fragment;
    }

    private BluetoothWarningListener listener;

    private boolean finishOnDismiss = false;

    @Override
    public void e(Bundle outState) {
        super.e(outState);

        // Save the state of the dialog
        outState.putBoolean(FINISH_ON_DISMISS, finishOnDismiss);
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {

        // Saved state takes precedence over the construction arguments.
        Bundle state = savedInstanceState == null ? j() : savedInstanceState;

        finishOnDismiss = state.getBoolean(FINISH_ON_DISMISS, false);

        f activity = o();

        String messageText = a(StringResources.bluetooth_warning_dialog_description);

        // The description string must hold one format placeholder that takes the app name.
        messageText = String.format(messageText, a(StringResources.app_name));

        return new c.a_2(activity)
                .a(StringResources.bluetooth_warning_dialog_title)
                .b(messageText)
                .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBluetoothWarningPositiveClick(BluetoothWarningDialogFragment.this);
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBluetoothWarningNegativeClick(BluetoothWarningDialogFragment.this);
                    }
                })
                .a(false)
                .b();
    }

    @Override
    public void a(Context context) {
        super.a(context);

        try {
            listener = (BluetoothWarningListener) context;
        } catch (ClassCastException cce) {
            // Fails fast when attached to a host that cannot handle the clicks.
            throw new ClassCastException(context.toString() + " must implement BluetoothWarningDialogListener");
        }
    }
}
