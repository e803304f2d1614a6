/*
 * Editable scheduled eKey screen whose time range view has its click listeners cleared once views
 * are bound.
 */
package com.nortafen.kevo.fragments.ekey;

import android.view.View;

public class ScheduledEKeyOwnFragment extends ScheduledEKeyFragment {
    public ScheduledEKeyOwnFragment() {
        super(true);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        timeRange.clearClickListeners();
    }
}
