/*
 * Declares an AndroidInjector subcomponent and its abstract builder for LockUpgradeFragment.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.lockupdate.LockUpgradeFragment;

import dagger.android.AndroidInjector;

public abstract class LockUpdateFragmentModule {

    public interface LockUpdateFragmentSubcomponent extends AndroidInjector<LockUpgradeFragment> {

        abstract class LockUpdateFragmentSubcomponentBuilder extends AndroidInjector.Builder<LockUpgradeFragment> {
        }
    }
}
