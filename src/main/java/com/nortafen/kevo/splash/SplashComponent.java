/*
 * Declares the launcher's injection graph. The builder binds the running Activity and its
 * FragmentManager as instances, build() creates the component, and inject() fills SplashActivity's
 * fields with objects made from SplashModule.
 */
package com.nortafen.kevo.splash;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Injects the launcher screen; built per activity from KevoApplication.getSplashComponent().
 */
@Subcomponent(modules = SplashModule.class)
public interface SplashComponent {

    void inject(SplashActivity activity);

    @Subcomponent.Builder
    interface Builder {

        @BindsInstance
        Builder setActivity(Activity activity);

        @BindsInstance
        Builder setFragmentHost(FragmentManager fragmentHost);

        SplashComponent build();
    }
}
