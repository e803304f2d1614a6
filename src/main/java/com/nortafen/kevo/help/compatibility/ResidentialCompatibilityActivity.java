/*
 * Extends the shared compatibility screen with two additions. It sends an analytics event each
 * time the device warning dialog appears, and it injects its dependencies through the
 * application's checklist component, which is built from this activity's launching intent.
 */
package com.nortafen.kevo.help.compatibility;

import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.presentation.compatibility.CompatibilityActivity;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

public class ResidentialCompatibilityActivity extends CompatibilityActivity {

    @Override
    protected void showWarningDialog(DeviceInfo deviceInfo) {
        super.showWarningDialog(deviceInfo);
        logCompatibilityEvent();
    }

    private void logCompatibilityEvent() {
        // The attribute is one comma-joined string such as "maker,model,product", so the three
        // build fields are reported together as a single value.
        String deviceDescription = Build.MANUFACTURER + ","
                + Build.MODEL + ","
                + Build.PRODUCT;

        Answers.getInstance().logCustom(new CustomEvent("Show Me Compatibility")
                .putCustomAttribute("type", deviceDescription));
    }

    @Override
    protected void initContent() {
        ((KevoApplication) getApplication()).createChecklistBuilder()
                .intent(getIntent())
                .build()
                .inject(this);
    }
}
