/*
 * Defines the LockUpdateActivity injector interface together with an empty abstract builder base
 * for Dagger Android's generated code.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.lockupdate.LockUpdateActivity;

import dagger.android.AndroidInjector;

public abstract class LockUpdateModule
{
    public interface SubcomponentBuilder extends AndroidInjector<LockUpdateActivity>
    {
        abstract class SubcomponentBuilderBase
                extends AndroidInjector.Builder<LockUpdateActivity>
        {

        }
    }
}
