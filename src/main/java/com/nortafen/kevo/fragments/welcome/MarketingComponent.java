/*
 * Dagger subcomponent for MarketingActivity. Its builder must be given a FragmentProvider of
 * ResultFragment as a bound instance before build, and inject fills the activity's fields.
 */
package com.nortafen.kevo.fragments.welcome;

import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.fragments.ResultFragment;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent
public interface MarketingComponent {

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance Builder setFragmentProvider(FragmentProvider<ResultFragment> fragmentProvider);

        MarketingComponent build();
    }

    void inject(MarketingActivity target);
}
