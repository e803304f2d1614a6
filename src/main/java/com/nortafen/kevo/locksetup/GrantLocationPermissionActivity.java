/*
 * Shows why location access is needed and how to grant it. After the layout is set, ButterKnife
 * fills the view and string fields, then each of the three texts gets its format string with the
 * app name filled in, and the title is set.
 */
package com.nortafen.kevo.locksetup;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;

public class GrantLocationPermissionActivity extends BaseActivity2 {

    @BindView(R.id.location_permission_header)
    TextView locationPermissionHeader;

    @BindView(R.id.grant_app_location_permission)
    TextView grantAppLocationPermissionTv;

    @BindView(R.id.grant_app_location_permission_2)
    TextView getGrantAppLocationPermissionTv2;

    @BindString(R.string.app_doesnt_have_access_to_your_location)
    String locationHeader;

    @BindString(R.string.grant_app_location_permission_direction)
    String grantAppLocationPermission;

    @BindString(R.string.grant_app_location_permission_direction_2)
    String grantAppLocationPermission2;

    @BindString(R.string.app_name)
    String appName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_location_permission);
        // Must follow setContentView, because binding looks up the text views in the layout just
        // set; until then every bound field is null.
        ButterKnife.bind(this);
        // String.format puts appName wherever the resource string has its format specifier.
        locationPermissionHeader.setText(String.format(locationHeader, appName));
        grantAppLocationPermissionTv.setText(String.format(grantAppLocationPermission, appName));
        getGrantAppLocationPermissionTv2.setText(String.format(grantAppLocationPermission2, appName));
        setTitle(getString(R.string.grant_location_permission_activity_title));
    }

}
