/*
 * Shows an account-settings screen with two swipeable tabs: one for editing the user's details and
 * one for changing the password. onCreate inflates the layout, turns on the action bar's up arrow
 * with zero elevation, then calls setupTabs. setupTabs attaches a private FragmentPagerAdapter to
 * the ViewPager and links the TabLayout to that pager, so tab labels come from getPageTitle. The
 * page count given to the adapter has to stay within the length of TAB_TITLES.
 */
package com.nortafen.kevo.accountsettings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.user.ChangePasswordFragment;
import com.nortafen.sdk.support.codec.Checks;

public class EditMyDetailActivity extends BaseActivity2 {

    /**
     * Indexed by pager position, so entry 0 labels the details page and entry 1 labels the
     * password page, matching the cases in getItem.
     */
    private static final String[] TAB_TITLES = {
            "DETAILS",
            "CHANGE PASSWORD"
    };

    TabLayout tabLayout;
    DetailsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_details);

        ActionBar toolbar = getSupportActionBar();

        Checks.checkNotNull(toolbar);

        // The guard skips the up-arrow and elevation setup when the activity has no action bar,
        // rather than dereferencing null.
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setElevation(0.0F);
        }

        setupTabs();
    }

    void setupTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager pager = findViewById(R.id.pager);
        // The literal 2 is the page count, and it must not exceed TAB_TITLES.length; a count of 3
        // would make getPageTitle(2) throw ArrayIndexOutOfBoundsException.
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), 2);
        pager.setAdapter(pagerAdapter);
        // Builds one tab per adapter page, labelled by getPageTitle, and keeps tab selection in
        // step with swipes.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * PagerAdapter to display the Details and Change Password fragments
     */
    private static class DetailsPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        DetailsPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            //how many tabs
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There is no bounds check here, so the position must already lie inside TAB_TITLES.
            return TAB_TITLES[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // FragmentPagerAdapter calls this only when it has no fragment stored yet for a
            // position. Position 1 gives the password fragment; 0 and any other value give a new
            // EditMyDetailFragment.
            switch (position) {
                case 1:
                    fragment = new ChangePasswordFragment();
                    break;
                case 0:
                    fragment = new EditMyDetailFragment();
                    break;
                default:
                    fragment = new EditMyDetailFragment();

            }
            return fragment;
        }
    }

}
