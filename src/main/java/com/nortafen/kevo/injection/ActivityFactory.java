/*
 * Resolves the Activity that hosts an EnrollVideoFragment for Dagger. get() takes the fragment
 * from the held provider, passes it to AppComponent.ActivityModule and returns the host. The
 * static overloads let generated code do the same without an instance.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;

import com.nortafen.kevo.locksetup.EnrollVideoFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the activity hosting an EnrollVideoFragment.
 */
public final class ActivityFactory
        implements Factory
{
    private Provider<EnrollVideoFragment> activityProvider;

    public ActivityFactory(Provider<EnrollVideoFragment> activityProvider)
    {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get()
    {
        return getActivity();
    }

    public Activity getActivity()
    {
        return getActivity(activityProvider);
    }

    public static Activity getActivity(Provider<EnrollVideoFragment> activityProvider)
    {
        return provideActivity(activityProvider.get());
    }

    public static Activity provideActivity(EnrollVideoFragment fragment)
    {
        // A detached fragment's getActivity() returns null; Preconditions.checkNotNull turns that
        // into a NullPointerException with this message instead of injecting null.
        return Preconditions.checkNotNull(AppComponent.ActivityModule.getActivity(fragment),
                                "Cannot return null from a non-@Nullable @Provides method");
    }
}
