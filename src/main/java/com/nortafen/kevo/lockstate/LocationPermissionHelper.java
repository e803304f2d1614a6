package com.nortafen.kevo.lockstate;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.locksetup.GrantLocationPermissionActivity;

/**
 * Helper class for handling location permission/ settings on Android 6.0+. This class
 * requests <code>ACCESS_COARSE_LOCATION</code> permission.
 * <p>
 *     {@link #onPermissionResult(Fragment, int, String[], int[])} has to be called from
 *     {@link Fragment#onRequestPermissionsResult(int, String[], int[])}.
 * </p>
 */

public class LocationPermissionHelper {
    private boolean deniedOnce = false;
    private int denialCount = 0;

    private LocationCallbacks callbacks;

    public interface LocationCallbacks {
        void onLocationAvailable();

        void onLocationDenied();
    }

    public LocationPermissionHelper(LocationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Reports location as available when permission is granted and GPS is enabled, otherwise
     * shows a warning dialog to the user.
     *
     * @param fragment
     */
    public void requestLocation(Fragment fragment) {
        Context context = fragment.getContext();

        if (hasLocationPermission(context) && isGpsEnabled(context)) {
            callbacks.onLocationAvailable();
        } else {
            showWarningDialog(fragment);
        }
    }

    /*
     * Handles the result of the coarse location permission request (request code 12).
     */
    public void onPermissionResult(Fragment fragment, int requestCode, String[] permissions,
                                   int[] grantResults) {
        if (requestCode == 12 && grantResults.length > 0) {
            // An empty result array means the request was interrupted, so it is ignored.
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_DENIED:
                    denialCount++;

                    // The rationale check returning false means the user chose not to be asked
                    // again; the first such denial gets one more request.
                    if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // From now on requestPermission sends the user to
                        // GrantLocationPermissionActivity rather than the system prompt.
                        deniedOnce = true;

                        // Test the user's decision and ask for second chance
                        if (denialCount == 1) {
                            requestPermission(fragment);
                        } else {
                            callbacks.onLocationDenied();
                        }
                    } else {
                        callbacks.onLocationDenied();
                    }
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    // We should now be able to call requestLocation safely to check for GPS.
                    requestLocation(fragment);
                    break;
            }
        }
    }

    /**
     * Checks if the location permission necessary for BLE peripheral discovery has been granted.
     *
     * @param context
     * @return <code>true</code> if the app can access device locations, <code>false</code> otherwise.
     */
    public boolean hasLocationPermission(Context context) {
        int fineLocation = android.support.v4.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Below Android 6.0 permissions are granted at install, so this is always true there.
        return !isRuntimePermissionRequired() || fineLocation == PackageManager.PERMISSION_GRANTED;
    }

    private void showWarningDialog(final Fragment fragment) {
        Context context = fragment.getContext();

        // The dialog cannot be cancelled, so the user has to pick OK or Cancel and one of the
        // callbacks is reached.
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle(R.string.location_warning_dialog_title)
                .setMessage(hasLocationPermission(context) ? R.string.location_services_disabled_dialog_message :
                        R.string.location_warning_dialog_message)
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        requestPermission(fragment);
                    }})
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callbacks.onLocationDenied();
                    }})
                .setCancelable(false)
                .create().show();
    }

    private void requestPermission(Fragment fragment) {
        Context context = fragment.getContext();

        // When permission is held but GPS is off the user is sent to location settings; when both
        // are fine nothing happens.
        if (!hasLocationPermission(context)) {
            if (deniedOnce) {
                fragment.startActivity(new Intent(context, GrantLocationPermissionActivity.class));
            } else {
                // 12 must match the request code checked in onPermissionResult.
                fragment.requestPermissions(new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION },
                        12);
            }
        } else if (!isGpsEnabled(context)) {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
