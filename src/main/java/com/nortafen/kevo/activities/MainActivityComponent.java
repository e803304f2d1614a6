/*
 * Declares injection into MainActivity and a builder that collects a LockListFragment and two
 * activity classes before build() returns the component.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.locklist.LockListFragment;

public interface MainActivityComponent {
    void inject(MainActivity activity);

    interface MainActivityComponentBuilder {
        MainActivityComponentBuilder setLockListFragment(LockListFragment lockListFragment);

        MainActivityComponentBuilder setFallbackClass(Class loadingActivityClass);

        MainActivityComponentBuilder setActivityClass(Class registeredActivityClass);

        MainActivityComponent build();
    }
}
