package com.nortafen.kevo.util.branding;

import com.erahomesecurity.touchkey.R;

/**
 * The app's logos on the lock dashboard: the cloud for a lock reached through a gateway, the
 * plain lock otherwise.
 */
public class LogoProvider implements com.nortafen.kevo.logo.LogoProvider {

    @Override
    public int getDrawableLogoForRPU() {
        return R.drawable.cloud_48dp;
    }

    @Override
    public int getDrawableLogoForLock(int hardwareType) {
        // Every hardware type maps to the same drawable; the argument does not change the result.
        return R.drawable.lock_default;
    }
}
