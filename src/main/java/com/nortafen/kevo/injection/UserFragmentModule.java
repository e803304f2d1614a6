/*
 * Declares an AndroidInjector subcomponent and builder for RegisterFragment.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.user.RegisterFragment;

import dagger.android.AndroidInjector;

public abstract class UserFragmentModule {

    public interface UserFragmentSubcomponent extends AndroidInjector<RegisterFragment> {

        abstract class UserFragmentSubcomponentBuilder extends AndroidInjector.Builder<RegisterFragment> {
        }
    }
}
