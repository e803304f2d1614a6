/*
 * Message dialog with a single OK button: onCreateDialog restores the base fields, configureDialog
 * sets the title, message and cancelability, and then the button is added.
 */
package com.nortafen.presentation.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class OkDialogFragment extends MessageDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        applyArguments(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        configureDialog(builder);

        Dialog dialog = builder.create();

        return dialog;
    }

    @Override
    protected void configureDialog(AlertDialog.Builder builder) {
        super.configureDialog(builder);

        // With a null listener, pressing OK only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
    }
}
