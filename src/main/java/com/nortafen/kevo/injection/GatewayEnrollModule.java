/*
 * Declares the Dagger Android injector type for PairGatewaySuccessFragment and an empty abstract
 * builder base that Dagger's generated subcomponent code extends.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment;

import dagger.android.AndroidInjector;

public abstract class GatewayEnrollModule
{
    public interface SubcomponentBuilder extends AndroidInjector<PairGatewaySuccessFragment>
    {
        abstract class SubcomponentBuilderBase
                extends AndroidInjector.Builder<PairGatewaySuccessFragment>
        {

        }
    }
}
