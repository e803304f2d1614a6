package com.nortafen.kevo.lockdetail.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.CommercialRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;

/**
 * The lock setting screen for resetting a lock's calibration: it is handed the lock stores and the
 * lock client through the lock settings component.
 */
public class ResetLockCalibrationActivity extends BaseLockSettingActivity {

    /**
     * commercialRepository and lockClient stay null until inject(this) runs in onCreate.
     */
    CommercialRepository commercialRepository;

    LockRepository2 lockClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then the fields are injected, so every later step in onCreate
        // sees them set.
        super.onCreate(savedInstanceState);
        ((KevoApplication) getApplication()).getLockSettingsComponent().build().inject(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
