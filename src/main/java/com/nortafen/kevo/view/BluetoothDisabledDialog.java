/*
 * Builds a Yes/No alert telling the user Bluetooth is off and reports the answer through one
 * callback. The message is a format string with the app's name substituted in, and the caller
 * receives the builder, so it must still create or show the dialog.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.erahomesecurity.touchkey.R;

public class BluetoothDisabledDialog {
    public interface ChoiceListener {
        void onResult(boolean chooseTurnOnBluetooth);
    }

    /**
     * listener is called without a null check, so it must be non-null before a button is pressed;
     * closing the dialog any other way calls neither branch.
     */
    public static AlertDialog.Builder create(Context context, final ChoiceListener listener) {
        final String messageFormat = context.getString(R.string.bluetooth_disabled_message);
        final String message = String.format(messageFormat, context.getString(R.string.app_name));
        return new AlertDialog.Builder(context).setTitle(R.string.bluetooth_disabled_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(true);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(false);
                    }
                });
    }
}
