/*
 * Stores the FragmentProvider for ResultFragment directly into MarketingActivity's
 * fragmentProvider field before the activity uses it.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.welcome.FragmentProvider;

public final class MarketingActivityInjector {

    public static void injectPresenter(MarketingActivity marketingActivity, FragmentProvider<ResultFragment> fragmentProvider) {
        marketingActivity.fragmentProvider = fragmentProvider;
    }
}
