package com.nortafen.presentation.compatibility;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.erahomesecurity.touchkey.R;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import javax.inject.Inject;

/**
 * Shows the compatibility checklist for this phone and, when the server lists limitations for
 * it, a warning. Subclasses inject the checklist in initContent().
 */
public abstract class CompatibilityActivity extends AppCompatActivity {

    @Inject
    CompatibilityChecklistFragment checklistFragment;

    /**
     * Injects this activity, which sets the checklist fragment.
     */
    protected abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the transaction below, which needs the injected checklist fragment.
        initContent();

        // Only on first creation. After a restore, the fragment manager brings back the checklist
        // itself, and the warning is not shown a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, checklistFragment)
                    .commit();

            DeviceInfo deviceInfo = new DeviceInfoStore(new PreferenceStore(this)).load();
            // Nothing stored means no warning, and neither does an entry without user-visible
            // limitations.
            if (deviceInfo != null && deviceInfo.hasUserVisibleLimitations()) {
                showWarningDialog(deviceInfo);
            }
        }
    }

    /**
     * Warns that some features of the app don't work on this phone.
     */
    protected void showWarningDialog(DeviceInfo deviceInfo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.compatibility_warning_title)
                .setMessage(R.string.compatibility_warning_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
