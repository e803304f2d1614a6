/*
 * Defines the EnrollVideoFragment injector interface and its empty abstract builder base for
 * Dagger Android to implement.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.locksetup.EnrollVideoFragment;

import dagger.android.AndroidInjector;

public abstract class LockSetupModule
{
    public interface SubcomponentBuilder
            extends AndroidInjector<EnrollVideoFragment>
    {
        abstract class SubcomponentBuilderBase
                extends AndroidInjector.Builder<EnrollVideoFragment>
        {

        }
    }
}
