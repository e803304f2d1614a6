package com.nortafen.presentation.dialog;

import com.nortafen.presentation.dialogs.ProgressDialogFragment;

/**
 * Builds the progress dialog shown while a request runs.
 */
public class MessageDialogBuilder extends BaseDialogBuilder<MessageDialogBuilder, ProgressDialogFragment> {

    @Override
    protected ProgressDialogFragment newFragment() {
        // There are no progress-specific arguments; only the shared setters apply.
        return new ProgressDialogFragment();
    }
}
