/*
 * Setup step that waits for location permission. If the permission is already held, onCreateView
 * reports success at once and shows nothing; otherwise it shows a screen whose button asks for it.
 * The system's answer goes to LocationPermissionHelper, whose callback reports success with the
 * saved arguments when location becomes available.
 */
package com.nortafen.kevo.locksetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.lockstate.LocationPermissionHelper;

public class LocationPermissionFragment extends ResultFragment implements View.OnClickListener {

  /**
   * Kept so the helper callback, which runs later, passes on the same arguments the page was
   * created with.
   */
  private Bundle arguments;

  private LocationPermissionHelper permissionChecker = new LocationPermissionHelper
      (new LocationPermissionHelper.LocationCallbacks() {
        @Override
        public void onLocationAvailable() {
          reportSuccess(arguments);
        }

        @Override
        public void onLocationDenied() {

        }
      });

  /**
   * Assigned only on the no-permission path, which is the only path that sets this fragment as its
   * listener.
   */
  private View enableButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    arguments = getArguments();
    if (!permissionChecker.hasLocationPermission(getContext())) {
      View newView = inflater.inflate(R.layout.fragment_enable_location_permission, container, false);

      TextView message =(TextView) newView.findViewById(R.id.location_header);
      message.setText(getString(R.string.app_doesnt_have_access_to_your_location, getString(R.string.app_name)));

      enableButton = newView.findViewById(R.id.enable_location_permission_button);
      enableButton.setOnClickListener(this);
      return newView;
    } else {
      // Permission already granted: move on without showing a view.
      reportSuccess(arguments);
    }
    // Reached only after reporting success, leaving the fragment with no view.
    return null;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == enableButton.getId()) {
      permissionChecker.requestLocation(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // The result is passed to the helper so it can call onLocationAvailable or onLocationDenied.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    permissionChecker.onPermissionResult(this, requestCode, permissions, grantResults);
  }
}
