/*
 * Base for dialogs that hold a title, a message and a cancelable flag, which are read from saved
 * state or arguments and written back on save. Subclasses call applyArguments in onCreateDialog
 * and then configureDialog to apply the values, and they override restoreState and configureDialog
 * to add fields of their own.
 */
package com.nortafen.presentation.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public abstract class MessageDialogFragment extends DialogFragment {

    protected String title;

    protected String message;

    protected boolean cancelable;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("TITLE_KEY", title);
        outState.putString("MESSAGE_KEY", message);
        outState.putBoolean("CANCELABLE_KEY", cancelable);
    }

    protected final void applyArguments(Bundle savedInstanceState) {
        // Saved state is preferred over the arguments; if both are null, the fields keep their
        // defaults.
        Bundle args = argumentsOrDefault(savedInstanceState);
        if (args != null) {
            restoreState(args);
        }
    }

    protected final Bundle argumentsOrDefault(Bundle savedInstanceState) {
        return savedInstanceState == null ? getArguments() : savedInstanceState;
    }

    protected void restoreState(Bundle args) {
        title = args.getString("TITLE_KEY");

        message = args.getString("MESSAGE_KEY");

        // A missing flag means the dialog is not cancelable.
        cancelable = args.getBoolean("CANCELABLE_KEY", false);
    }

    protected void configureDialog(AlertDialog.Builder builder) {
        builder.setTitle(title);

        builder.setMessage(message);

        // Cancelability is set on the fragment rather than on the builder, so it governs the
        // dialog that the fragment shows.
        setCancelable(cancelable);
    }
}
