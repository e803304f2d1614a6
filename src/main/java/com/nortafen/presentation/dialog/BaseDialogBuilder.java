package com.nortafen.presentation.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Collects a dialog's title, message and cancelability and hands them to a new dialog fragment as
 * its arguments, under the keys the fragments in presentation.dialogs read back.
 */
public abstract class BaseDialogBuilder<B extends BaseDialogBuilder<B, F>, F extends DialogFragment> {

    protected final Bundle arguments = new Bundle();

    /**
     * Lets the shared setters return the subclass type, so chained calls keep the subclass's own
     * setters.
     */
    @SuppressWarnings("unchecked")
    protected final B self() {
        return (B) this;
    }

    public B setTitle(String title) {
        arguments.putString("TITLE_KEY", title);
        return self();
    }

    public B setMessage(String message) {
        arguments.putString("MESSAGE_KEY", message);
        return self();
    }

    public B setCancelable(boolean cancelable) {
        arguments.putBoolean("CANCELABLE_KEY", cancelable);
        return self();
    }

    protected abstract F newFragment();

    public F createFragment() {
        F fragment = newFragment();
        // Each fragment gets a copy, so later setters on this builder leave fragments already made
        // unchanged.
        fragment.setArguments(new Bundle(arguments));
        return fragment;
    }
}
