/*
 * Declares an AndroidInjector subcomponent and its abstract builder for PairingRPUFragment.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment;

import dagger.android.AndroidInjector;

public abstract class PairingRPUFragmentModule {

    public interface PairingRPUFragmentSubcomponent extends AndroidInjector<PairingRPUFragment> {

        abstract class PairingRPUFragmentSubcomponentBuilder extends AndroidInjector.Builder<PairingRPUFragment> {
        }
    }
}
