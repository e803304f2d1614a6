/*
 * Shows the restored title and message in a platform ProgressDialog and reports its dismissal
 * through DismissListener. The fragment registers itself as the key listener so that the back key
 * is swallowed when the dialog is not cancelable.
 */
package com.nortafen.presentation.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class ProgressDialogFragment extends MessageDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Optional; when it is null, dismissal is not reported.
     */
    DismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        applyArguments(savedInstanceState);

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touching outside the dialog follows the same cancelable flag.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it can't close a non-cancelable dialog; other
        // keys, and any key on a cancelable dialog, pass through.
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
    }

    /**
     * The listener is read when the dialog is dismissed, so it can be set at any time before then.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
