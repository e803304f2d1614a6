/*
 * Butter Knife binding for PairingRPUFragment. The constructor fills the two view fields from the
 * inflated layout, and unbind clears them.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class PairingRPUFragment_ViewBinding implements Unbinder {
  private PairingRPUFragment target;

  public PairingRPUFragment_ViewBinding(PairingRPUFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the view or the view has another type.
    target.progressSubtitle = Utils.findRequiredViewAsType(source, R.id.progress_subtitle, "field 'progressSubtitle'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_rpu, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PairingRPUFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields so that this check catches
    // repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so anything that touches them must already
    // be stopped.
    target.progressSubtitle = null;
    target.progress = null;
  }
}
