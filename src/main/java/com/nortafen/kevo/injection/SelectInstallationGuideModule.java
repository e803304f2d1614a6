/*
 * Declares an AndroidInjector subcomponent, with its abstract builder, for injecting members into
 * SelectInstallationGuideActivity.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.help.SelectInstallationGuideActivity;

import dagger.android.AndroidInjector;

public abstract class SelectInstallationGuideModule {

    public interface SelectInstallationGuideSubcomponent extends AndroidInjector<SelectInstallationGuideActivity> {

        abstract class SelectInstallationGuideSubcomponentBuilder extends AndroidInjector.Builder<SelectInstallationGuideActivity> {
        }
    }
}
