/*
 * Extends the OK dialog into a configurable alert with positive, neutral and optional negative
 * buttons, an optional icon and an optional layout. Each button press is reported to an
 * AlertDialogListener with the fragment's tag and an extra bundle. onCreateDialog first restores
 * the fields through applyArguments, which calls the overridden restoreState, and then builds the
 * dialog through configureDialog. onSaveInstanceState writes the keys that restoreState reads, so
 * the settings survive recreation. The listener is set in onAttach and cleared in onDetach, so
 * presses after detach are dropped.
 */
package com.nortafen.presentation.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class AlertDialogFragment extends OkDialogFragment {

    protected String positiveText;
    private String neutralText;
    protected String negativeText;

    /**
     * -1, the default set in restoreState, means no icon, and configureDialog then skips it.
     */
    protected int iconResId;
    /**
     * A layout resource handed to builder.setView; -1 means none.
     */
    protected int viewId;

    /**
     * Passed back unchanged with every button press so the listener can tell requests apart.
     */
    protected Bundle extraBundle;

    public interface AlertDialogListener {
        void onAlertButtonClick(int whichButton, String tag, Bundle extra);
    }

    /**
     * Null while the fragment is detached.
     */
    AlertDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        applyArguments(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        configureDialog(builder);

        Dialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreState reads, or the saved values are lost on
        // recreation.
        outState.putString("POSITIVE_TEXT_KEY", positiveText);
        outState.putString("NEUTRAL_EXTRA_KEY", neutralText);
        outState.putString("NEGATIVE_TEXT_KEY", negativeText);

        outState.putInt("ICON_RES_ID_KEY", iconResId);
        outState.putInt("VIEW_ID_KEY", viewId);

        outState.putBundle("BUNDLE_EXTRA_KEY", extraBundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A target fragment, when one is set, takes precedence over the host context as the
        // listener.
        Fragment targetFragment = getTargetFragment();
        try {
            if (targetFragment != null) {
                listener = (AlertDialogListener) targetFragment;
            } else {
                listener = (AlertDialogListener) context;
            }
        } catch (ClassCastException cce) {

            // The error names the target fragment's class when there is one, or the context
            // otherwise.
            String targetName = targetFragment != null ? targetFragment.getClass().getSimpleName() : context.toString();
            throw new ClassCastException(targetName + " must implement AlertDialogListener");
        }
    }

    @Override
    protected void restoreState(Bundle args) {
        // The superclass reads the title, the message and the cancelable flag.
        super.restoreState(args);

        String positiveDefault = getString(android.R.string.ok);

        // A missing positive text falls back to the system OK label.
        positiveText = args.getString("POSITIVE_TEXT_KEY", positiveDefault);

        neutralText = args.getString("NEUTRAL_EXTRA_KEY");

        negativeText = args.getString("NEGATIVE_TEXT_KEY");

        // Missing ids default to -1, which configureDialog treats as unset.
        iconResId = args.getInt("ICON_RES_ID_KEY", -1);

        viewId = args.getInt("VIEW_ID_KEY", -1);

        extraBundle = args.getBundle("BUNDLE_EXTRA_KEY");
    }

    @Override
    protected void configureDialog(AlertDialog.Builder builder) {
        // The superclass adds a plain OK positive button; the setPositiveButton call below
        // replaces it with this text and a listener.
        super.configureDialog(builder);

        // Buttons report 1 (positive), 0 (neutral) and -1 (negative)
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check covers presses arriving after onDetach has cleared the listener.
                if (listener != null) {
                    listener.onAlertButtonClick(1, getTag(), extraBundle);
                }
            }
        });

        // Unlike the negative button, the neutral button is set without checking its text.
        builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAlertButtonClick(0, getTag(), extraBundle);
                }
            }
        });

        // A negative button is added only when its text is neither null nor empty.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onAlertButtonClick(-1, getTag(), extraBundle);
                    }
                }
            });
        }

        if (iconResId != -1) {
            builder.setIcon(iconResId);
        }

        if (viewId != -1) {
            builder.setView(viewId);
        }
    }
}
