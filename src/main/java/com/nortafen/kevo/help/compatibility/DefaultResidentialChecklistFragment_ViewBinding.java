/*
 * Wires a residential checklist fragment's views after its layout exists. The constructor looks up
 * four checklist rows by ID and stores them on the fragment. It also routes clicks on the
 * default-features view to the fragment's `onClick`. `unbind` reverses this: it nulls those
 * fields, detaches the listener and drops its own references, so it can run only once per binding.
 */
package com.nortafen.kevo.help.compatibility;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;
import com.nortafen.presentation.compatibility.CompatibilityChecklistItem;

public final class DefaultResidentialChecklistFragment_ViewBinding implements Unbinder {
    private DefaultResidentialChecklistFragment target;

    private View defaultFeaturesView;

    public DefaultResidentialChecklistFragment_ViewBinding(final DefaultResidentialChecklistFragment target,
            View source) {
        this.target = target;

        View view;
        // A required lookup fails at bind time if the layout lacks this ID or the view is not a
        // `CompatibilityChecklistItem`.
        target.lockInHomeCheck = Utils.findRequiredViewAsType(source, R.id.in_home_check, "field 'lockInHomeCheck'", CompatibilityChecklistItem.class);
        target.ttoCheck = Utils.findRequiredViewAsType(source, R.id.touch_to_open_check, "field 'ttoCheck'", CompatibilityChecklistItem.class);
        target.lockSetupCheck = Utils.findRequiredViewAsType(source, R.id.setup_check, "field 'lockSetupCheck'", CompatibilityChecklistItem.class);
        target.lockUpdateCheck = Utils.findRequiredViewAsType(source, R.id.update_check, "field 'lockUpdateCheck'", CompatibilityChecklistItem.class);
        view = Utils.findRequiredView(source, R.id.defaultFeatures, "method 'onClick'");
        // The view is kept in a field only so `unbind` can remove the click listener later.
        defaultFeaturesView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @Override
    public void unbind() {
        DefaultResidentialChecklistFragment target = this.target;
        // A second `unbind` finds `target` already null and throws, which keeps clearing to once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lockInHomeCheck = null;
        target.ttoCheck = null;
        target.lockSetupCheck = null;
        target.lockUpdateCheck = null;

        defaultFeaturesView.setOnClickListener(null);
        defaultFeaturesView = null;
    }
}
