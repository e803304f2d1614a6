/*
 * Performs the binding for GrantLocationPermissionActivity: the constructor writes three TextViews
 * found by id in the source view and four strings from its resources into the activity's fields,
 * and unbind later clears the view fields, once only.
 */
package com.nortafen.kevo.locksetup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;

public class GrantLocationPermissionActivity_ViewBinding implements Unbinder {
  private GrantLocationPermissionActivity target;

  public GrantLocationPermissionActivity_ViewBinding(GrantLocationPermissionActivity target,
      View source) {
    this.target = target;

    // The quoted field name is for the error raised when the id is missing from source or the view
    // is not a TextView.
    target.locationPermissionHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.location_permission_header, "field 'locationPermissionHeader'", TextView.class);
    target.grantAppLocationPermissionTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.grant_app_location_permission, "field 'grantAppLocationPermissionTv'", TextView.class);
    target.getGrantAppLocationPermissionTv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.grant_app_location_permission_2, "field 'getGrantAppLocationPermissionTv2'", TextView.class);
    // Strings are read through the source view's context, so they follow that context's resource
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.locationHeader = res.getString(R.string.app_doesnt_have_access_to_your_location);
    target.grantAppLocationPermission = res.getString(R.string.grant_app_location_permission_direction);
    target.grantAppLocationPermission2 = res.getString(R.string.grant_app_location_permission_direction_2);
    target.appName = res.getString(R.string.app_name);
  }

  @Override
  public void unbind() {
    GrantLocationPermissionActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationPermissionHeader = null;
    target.grantAppLocationPermissionTv = null;
    target.getGrantAppLocationPermissionTv2 = null;
  }
}
