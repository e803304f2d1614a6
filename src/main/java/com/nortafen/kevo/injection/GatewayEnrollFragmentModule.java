/*
 * Declares an AndroidInjector subcomponent, with its abstract builder, for injecting members into
 * PairGatewayVideoFragment.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment;

import dagger.android.AndroidInjector;

public abstract class GatewayEnrollFragmentModule {

    public interface GatewayEnrollFragmentSubcomponent extends AndroidInjector<PairGatewayVideoFragment> {

        abstract class GatewayEnrollFragmentSubcomponentBuilder extends AndroidInjector.Builder<PairGatewayVideoFragment> {
        }
    }

}
