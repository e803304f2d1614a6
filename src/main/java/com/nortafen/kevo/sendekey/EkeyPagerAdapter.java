/*
 * Adapts a PageSource to a FragmentStatePagerAdapter, so the pager's page count and page fragments
 * come straight from whatever list the source holds at the moment it is asked.
 */
package com.nortafen.kevo.sendekey;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortafen.kevo.fragments.ResultFragment;

public class EkeyPagerAdapter extends FragmentStatePagerAdapter {
    public interface PageSource {
        int getFragmentCount();
        ResultFragment getFragment(int position);
    }

    private PageSource source;

    public EkeyPagerAdapter(FragmentManager fragmentManager, PageSource source) {
        super(fragmentManager);
        this.source = source;
    }

    @Override
    public Fragment getItem(int position) {
        return source.getFragment(position);
    }

    @Override
    public int getCount() {
        return source.getFragmentCount();
    }

    // Makes the pager rebuild its pages when the fragment list changes
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object means pages whose index moved after an
        // insertion are rebuilt too, not kept at stale positions.
        return POSITION_NONE;
    }
}
