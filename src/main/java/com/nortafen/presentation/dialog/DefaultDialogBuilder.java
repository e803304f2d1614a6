package com.nortafen.presentation.dialog;

import com.nortafen.presentation.dialogs.OkDialogFragment;

/**
 * Builds a plain dialog with a title, a message and an OK button.
 */
public class DefaultDialogBuilder extends BaseDialogBuilder<DefaultDialogBuilder, OkDialogFragment> {

    @Override
    protected OkDialogFragment newFragment() {
        // Each createFragment() call makes a new fragment and copies the builder's arguments onto
        // it.
        return new OkDialogFragment();
    }
}
