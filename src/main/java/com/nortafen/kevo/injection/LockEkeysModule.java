/*
 * Holds the AndroidInjector subtype for LockEkeysFragment, with a nested abstract
 * AndroidInjector.Builder that generated code fills in.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger 2.x module for ekeys
 */
public abstract class LockEkeysModule
{
    public interface SubcomponentBuilder extends AndroidInjector<LockEkeysFragment>
    {
        abstract class SubcomponentBuilderBase
                extends AndroidInjector.Builder<LockEkeysFragment>
        {

        }
    }
}
