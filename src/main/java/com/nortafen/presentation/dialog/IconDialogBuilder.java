package com.nortafen.presentation.dialog;

import android.os.Bundle;

import com.nortafen.presentation.dialog.icon.IconDialogFragment;

/**
 * Builds an alert dialog with an optional icon, up to three buttons and an extra bundle that is
 * handed back with each click.
 */
public class IconDialogBuilder extends BaseDialogBuilder<IconDialogBuilder, IconDialogFragment> {

    /**
     * These setters return this rather than self(). The type is already IconDialogBuilder, so
     * chaining works the same.
     */
    public IconDialogBuilder setIconResId(int iconResId) {
        arguments.putInt("ICON_RES_ID_KEY", iconResId);
        return this;
    }

    public IconDialogBuilder setPositiveText(String positiveText) {
        arguments.putString("POSITIVE_TEXT_KEY", positiveText);
        return this;
    }

    public IconDialogBuilder setNegativeText(String negativeText) {
        arguments.putString("NEGATIVE_TEXT_KEY", negativeText);
        return this;
    }

    public IconDialogBuilder setNeutralText(String neutralText) {
        arguments.putString("NEUTRAL_EXTRA_KEY", neutralText);
        return this;
    }

    public IconDialogBuilder setExtras(Bundle extras) {
        // The bundle is stored by reference, and the copy in createFragment keeps that reference,
        // so later changes to it still reach the dialog.
        arguments.putBundle("BUNDLE_EXTRA_KEY", extras);
        return this;
    }

    @Override
    protected IconDialogFragment newFragment() {
        return new IconDialogFragment();
    }
}
