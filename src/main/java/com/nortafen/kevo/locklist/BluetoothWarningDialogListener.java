/*
 * Callbacks a host implements so the lock list can raise or dismiss warnings.
 */
package com.nortafen.kevo.locklist;

public interface BluetoothWarningDialogListener {
    void onWarningAction(int messageResource );

    void onWarningDismiss();
}
