package com.nortafen.presentation.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.c;

public class OkDialogFragment extends MessageDialogFragment {

    @Override
    public Dialog a(Bundle savedInstanceState) {
        applyArguments(savedInstanceState);

        c.a_2 builder = new c.a_2(o());

        configureDialog(builder);

        Dialog dialog = builder.b();

        return dialog;
    }

    @Override
    protected void configureDialog(c.a_2 builder) {
        super.configureDialog(builder);

        // Adds an OK button with no listener, so pressing it only dismisses the dialog.
        builder.a(android.R.string.ok, null);
    }
}
