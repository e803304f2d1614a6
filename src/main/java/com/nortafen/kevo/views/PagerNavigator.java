package com.nortafen.kevo.views;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.sdk.support.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one ResultFragment per page in a container, creating each page's fragment on first visit
 * and reusing it on later visits.
 */
public class PagerNavigator {

    private FragmentManager activity;

    private int containerId;

    private List<PageEntry> pages;

    private List<ResultFragment> fragments;

    private int currentPage = 0;

	public PagerNavigator(FragmentManager activity, int containerId, List<PageEntry> pages, Bundle bundle) {

		this.activity = activity;
		this.containerId = containerId;

        this.pages = pages;
        this.fragments = new ArrayList<>(pages.size());

        // The first page is shown during construction, so the activity must be ready to run a
        // fragment transaction here.
        showPage(0, bundle);
	}

    public synchronized boolean next(Bundle bundle) {
		return showPage(getCurrentPage() + 1, bundle);
	}

    public synchronized ResultFragment currentFragment() {
        return fragments.get(getCurrentPage());
    }
	
	public synchronized int getCurrentPage() {
		return currentPage;
    }

	@Deprecated
	public synchronized boolean showPage(int newPage, Bundle bundle) {
		// Out-of-range pages, including stepping past the last page with next(), return false and
		// leave the current page unchanged.
		if (newPage < 0 || newPage >= pages.size()) {
			return false;
		}

		Logger.info("Navigating to page " + newPage + "/" + (pages.size() - 1));

        ResultFragment show;
        // The fragments list grows only as pages are first reached, so an index at or past its
        // size, or an empty slot left by a skipped page, means no fragment exists yet for that page.
        if (newPage >= fragments.size() || fragments.get(newPage) == null) {

            PageEntry entry = pages.get(newPage);
            Class<? extends ResultFragment> fragmentClass = entry.getFragmentClass();

            try {
                show = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error(e, "Unable to instantiate fragment.");
                // On instantiation failure nothing is added and currentPage is kept.
                return false;
            }

            show.setArguments(bundle);
            show.setPager(this);
            show.setResultHandler(entry.getArguments());

            // When a page is skipped its slot is left empty, so list indices stay in step with
            // page numbers; for example showing page 2 first stores it at index 2.
            while (fragments.size() < newPage) {
                fragments.add(null);                // empty slot for a skipped page
            }
            if (newPage < fragments.size()) {
                fragments.set(newPage, show);       // fills a skipped page's slot
            } else {
                fragments.add(newPage, show);       // inserts at specified index
            }

        } else {

		    // Grab an existing fragment for that index
            show = fragments.get(newPage);
        }

		FragmentTransaction transaction = activity.beginTransaction();

		// Moving backward slides in from the left; moving forward slides in from the right;
		// reaching page 0 by a non-backward move has no animation.
		if (newPage < currentPage) {
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		} else if (newPage != 0) {
			transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		// The transaction replaces whatever fragment is in the container and is committed straight
		// away.
		transaction.replace(containerId, show).commitAllowingStateLoss();
	
		currentPage = newPage;
		
		return true;
	}

    public static class PageEntry {

        private Class<? extends ResultFragment> fragmentClass;
        private ResultFragment.ResultHandler arguments;

        public PageEntry(Class<? extends ResultFragment> fragmentClass, ResultFragment.ResultHandler arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        Class<? extends ResultFragment> getFragmentClass() {
            return fragmentClass;
        }

        ResultFragment.ResultHandler getArguments() {
            return arguments;
        }
    }
}
