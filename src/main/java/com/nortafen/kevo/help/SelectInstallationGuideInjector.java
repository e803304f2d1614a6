/*
 * Assigns the given lock hardware guide to the `installationGuide` field of a
 * select-installation-guide activity.
 */
package com.nortafen.kevo.help;

import com.nortafen.kevo.lockstate.LockHardwareGuide;

public final class SelectInstallationGuideInjector {

    public static void injectInstallationGuide(SelectInstallationGuideActivity instance,
            LockHardwareGuide installationGuide) {
        instance.installationGuide = installationGuide;
    }
}
