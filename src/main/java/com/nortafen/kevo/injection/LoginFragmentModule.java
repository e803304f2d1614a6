/*
 * Declares an AndroidInjector subcomponent and builder for LoginFragment.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.user.LoginFragment;

import dagger.android.AndroidInjector;

public abstract class LoginFragmentModule {

    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        abstract class LoginFragmentSubcomponentBuilder extends AndroidInjector.Builder<LoginFragment> {
        }
    }
}
