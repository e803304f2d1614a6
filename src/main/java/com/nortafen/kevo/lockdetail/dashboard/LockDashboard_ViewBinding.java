/*
 * Fills LockDashboard's view, colour and string fields from the inflated layout and later clears
 * the view fields. Every view is resolved with a required lookup, so a layout missing any of these
 * ids makes binding throw. unbind nulls only the seven view fields and leaves the colour and
 * string fields set.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class LockDashboard_ViewBinding implements Unbinder {
  private LockDashboard target;

  public LockDashboard_ViewBinding(LockDashboard target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and that it has the expected type; the
    // description names the field in the error.
    target.timestampLabel = Utils.findRequiredViewAsType(source, R.id.time_stamp_label, "field 'timestampLabel'", TextView.class);
    target.lockUnlockButton = Utils.findRequiredViewAsType(source, R.id.lockUnlockButton, "field 'lockUnlockButton'", LockUnlockButton.class);
    target.lockLogo = Utils.findRequiredViewAsType(source, R.id.lock_logo, "field 'lockLogo'", ImageView.class);
    target.localRemoteModeIcon = Utils.findRequiredViewAsType(source, R.id.lu_mode_icon, "field 'localRemoteModeIcon'", ImageView.class);
    target.localModeSelect = Utils.findRequiredViewAsType(source, R.id.local_mode_select, "field 'localModeSelect'", ImageButton.class);
    target.remoteModeSelect = Utils.findRequiredViewAsType(source, R.id.remote_mode_select, "field 'remoteModeSelect'", ImageButton.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The colour and strings are resolved once, against the context of the bound view.
    target.uniKeyApLightBlue = ContextCompat.getColor(context, R.color.UniKey_ApplePie_LightBlue);
    target.updatedJustNow = res.getString(R.string.updated_just_now);
    target.updatedXMinutesAgo = res.getString(R.string.update_x_minutes_ago);
  }

  @Override
  public void unbind() {
    LockDashboard target = this.target;
    // Only one unbind is allowed. A second call throws, so onDestroyView() must not run twice for one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestampLabel = null;
    target.lockUnlockButton = null;
    target.lockLogo = null;
    target.localRemoteModeIcon = null;
    target.localModeSelect = null;
    target.remoteModeSelect = null;
    target.batteryView = null;

  }
}
