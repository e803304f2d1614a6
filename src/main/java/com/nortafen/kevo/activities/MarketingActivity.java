/*
 * Shows a swipeable run of marketing screens listed in a resource array before login, with a step
 * indicator tracking the current page. Each page is a ResultFragment from the injected provider,
 * given its layout id and the launch URI in its arguments and the shared NavigationListener as its
 * result handler. That listener, also used by the back button, moves between pages and either
 * starts LoginActivity with the launch URI or finishes the activity at the ends. When launched
 * after a forced logout, the activity also shows a dialog saying the account was signed in
 * elsewhere.
 */
package com.nortafen.kevo.activities;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.badoualy.stepperindicator.StepperIndicator;
import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.welcome.FragmentProvider;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.kevo.views.PagerNavigator;
import com.nortafen.presentation.dialog.DefaultDialogBuilder;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class MarketingActivity extends BaseActivity {
    @Inject
    FragmentProvider<ResultFragment> fragmentProvider;

    /**
     * Created in onCreate and shared with every page fragment and onBackPressed, so all navigation
     * goes through one object.
     */
    private NavigationListener navigationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KevoApplication app = (KevoApplication)getApplication();
        app.createDeviceListBuilder().build().inject(this);
        setContentView(R.layout.activity_marketing);

        // May be null when the activity was started without a route; it is passed on to the
        // fragments and login unchanged.
        Uri routeUri = getIntent().getData();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        navigationListener = new NavigationListener(this, pager, routeUri);

        // The ids are copied into a plain array first, so the TypedArray can be recycled
        // immediately.
        TypedArray resIds = getResources().obtainTypedArray(R.array.marketing_screens);
        int[] screenIds = loadScreenIds(resIds);
        resIds.recycle(); // Ensure resources are freed

        FragmentPagerAdapter adapter = new MarketingPagerAdapter(getSupportFragmentManager(),
                screenIds,
                navigationListener,
                fragmentProvider,
                routeUri);

        final StepperIndicator indicator      = (StepperIndicator)findViewById(R.id.indicator);
        final int               screenCount = adapter.getCount();

        // Worked cases: three screens give a three-step indicator, one screen hides the indicator,
        // and zero screens throw because the screen list is misconfigured.
        if (screenCount >= 2) {
            indicator.setStepCount(screenCount);
        } else if (screenCount == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            throw new IllegalStateException("There is a mismatch between number of marketing screens" +
                    " and BuildConfig.HAS_MARKETING_SCREENS");
        }

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                updateStep(position);
            }

            @Override public void onPageScrollStateChanged(final int position) {}
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // The step is updated only when it differs, avoiding redundant indicator updates while
            // the user swipes.
            private void updateStep(final int position) {
                if (indicator.getCurrentStep() != position) {
                    indicator.setCurrentStep(position);
                }
            }
        };


        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageListener);

        // On a fresh start the launch extras carry the logout stimulus; after recreation the saved
        // state bundle is checked instead.
        Bundle inputBundle = (savedInstanceState == null)
                ? getIntent().getExtras()
                : savedInstanceState;
        handleLogoutStimulus(inputBundle);
    }

    private int[] loadScreenIds(TypedArray resourceIds) {
        int[] screenIds = new int[resourceIds.length()];

        for (int i=0; i<resourceIds.length(); ++i) {
            // An entry that is not a resource reference yields -1 here.
            screenIds[i] = resourceIds.getResourceId(i, -1);
        }
        return screenIds;
    }

    private void handleLogoutStimulus(Bundle bundle) {
        if (null == bundle)
            return;

        // getInt returns 0 when the key is absent, so only an explicit value of 1 shows the
        // logged-out dialog.
        int   stimulusVal = bundle.getInt("com.nortafen.kevo.LOGOUT_STIMULUS_KEY");

        if (stimulusVal == 1) {
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(
                    "com.kevo.unikey.LOGGED_OUT_DIALOG_TAG");

            // If the dialog is null, create a default dialog.
            // If it exists, simply refresh the transaction so it is displayed.
            if (null == dialog) {
                String title = getString(R.string.dialog_duplicate_login_title);
                String msg = getString(R.string.dialog_duplicate_login_message);

                dialog = new DefaultDialogBuilder()
                        .setTitle(title)
                        .setMessage(msg)
                        .createFragment();
            } else {
                // An existing dialog is removed and committed before show re-adds it under the
                // same tag, so it is displayed again rather than duplicated.
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(dialog);
                transaction.commit();
            }

            dialog.show(fm, "com.kevo.unikey.LOGGED_OUT_DIALOG_TAG");
        }
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling is never called: back moves to the previous page, or finishes
        // the activity on the first page.
        if (navigationListener != null) {
            navigationListener.handleFailure();
        }
    }

    /**
     * Builds one page per layout id in the given array, so the page count equals the array length.
     */
    private static class MarketingPagerAdapter extends FragmentPagerAdapter {
        private final int[] screenLayoutIds;
        private final NavigationListener navigationListener;
        private final FragmentProvider<ResultFragment> fragmentProvider;
        private final Uri routeUri;

        MarketingPagerAdapter(final FragmentManager fm, final int[] screenLayoutIds, NavigationListener navigationListener,
                              FragmentProvider<ResultFragment> fragmentProvider, Uri routeUri) {
            super(fm);
            this.screenLayoutIds = screenLayoutIds;
            this.navigationListener = navigationListener;
            this.fragmentProvider = fragmentProvider;
            this.routeUri = routeUri;
        }

        @Override
        public int getCount() {
            return screenLayoutIds.length;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            // Each call builds a fresh fragment; the layout id and route travel in its arguments
            // while the result handler is set directly on the object.
            ResultFragment fragment = fragmentProvider.get();
            final int layoutId = screenLayoutIds[i];

            Bundle bundle = new Bundle();
            bundle.putInt("com.nortafen.kevo.WelcomeSplashFragment.LAYOUT_ID", layoutId);
            bundle.putParcelable("com.nortafen.kevo.WelcomeSplashFragment.ROUTE_ARG", routeUri);
            fragment.setResultHandler(navigationListener);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Holds the activity only weakly, so fragments that keep this listener do not keep a finished
     * activity alive; navigation that needs the activity does nothing once it is gone.
     */
    private static class NavigationListener implements ResultFragment.ResultHandler {
        private final WeakReference<MarketingActivity> activityRef;
        private final ViewPager pager;
        private final Uri routeUri;

        NavigationListener(MarketingActivity activity, ViewPager pager, Uri routeUri) {
            this.activityRef = new WeakReference<>(activity);
            this.pager = pager;
            this.routeUri = routeUri;
        }

        @Override
        public void handleSuccess(Bundle data, PagerNavigator navigator) {
            int pageCount = pager.getAdapter().getCount();
            int nextPosn = pager.getCurrentItem() + 1;

            // With four pages, page 0 (next position 1) goes straight to login, pages 1 and 2
            // advance one page, and page 3 (next position 4, not below 4) goes to login.
            if ((nextPosn < pageCount) && (nextPosn != 1)) {
                pager.setCurrentItem(nextPosn, true);
            } else {
                MarketingActivity activity = activityRef.get();
                if (activity != null) {
                    LoginActivity.startLogin(activity, routeUri);
                }
            }
        }

        @Override
        public void handleFailure() {
            // From page 0 the previous position is -1, which finishes the activity; from page 2
            // the pager animates back to page 1.
            int previousPosn = pager.getCurrentItem() - 1;

            if (previousPosn < 0) {
                MarketingActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            } else {
                pager.setCurrentItem(previousPosn, true);
            }
        }
    }
}
