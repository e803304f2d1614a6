/*
 * Replaces whatever fills the activity's content area with the fragment returned by the subclass's
 * createFragment, but only when showFragment is given true; false does nothing.
 */
package com.nortafen.kevo.activities;

import android.support.v4.app.Fragment;

public abstract class FragmentHostActivity extends BaseActivity2 {

    public void showFragment(boolean complete) {

        if (complete) {
            Fragment fragment = createFragment();

            // Go to the fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
    protected abstract Fragment createFragment();

}
