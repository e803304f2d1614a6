/*
 * Shows one fragment at a time from a fixed list inside a single container and remembers which
 * index is on screen. The constructor shows index 0 at once, next moves forward by one, and
 * showPage checks the bounds before it commits a replace transaction. All three methods share
 * currentPage under the instance lock.
 */
package com.nortafen.kevo.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.erahomesecurity.touchkey.R;
import com.nortafen.sdk.support.logging.Logger;

import java.util.List;

public class FragmentListNavigator {

    private FragmentManager activity;

    private int containerId;

    private List<Fragment> fragments;

    private int currentPage;

    public FragmentListNavigator(FragmentManager activity, int containerId, List<Fragment> fragments) {

        this.activity = activity;
        this.containerId = containerId;
        this.fragments = fragments;

        showPage(0);
    }

    public synchronized boolean next() {
        return showPage(getCurrentPage() + 1);
    }

    public synchronized int getCurrentPage() {
        return currentPage;
    }

    public synchronized boolean showPage(int newPage) {
        // An index out of range returns false and leaves currentPage unchanged; for example, with
        // 3 fragments, calling next on page 2 asks for page 3 and fails.
        if (newPage < 0 || newPage >= fragments.size()) {
            return false;
        }

        Logger.info("Navigating to page " + newPage + "/" + (fragments.size() - 1));

        FragmentTransaction transaction = activity.beginTransaction();

        // Page 0 gets no slide animation, so the first page, including the one shown by the
        // constructor, appears without sliding in.
        if (newPage != 0) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // commitAllowingStateLoss lets the replace go ahead even after the host's state has been
        // saved, where a plain commit would throw.
        transaction.replace(containerId, fragments.get(newPage)).commitAllowingStateLoss();

        // currentPage is updated only after the transaction has been committed, so a rejected
        // index never moves it.
        currentPage = newPage;

        return true;
    }
}
