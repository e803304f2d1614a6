/*
 * Runs gateway setup as a fixed sequence of pager pages and moves between them as each page
 * reports a result. onCreate reads the HardwareSelection from the intent, builds the page list and
 * a PagerNavigator over android.R.id.content. For hardware type 19 it adds a location permission
 * page and a different video page, and stepOffset shifts the later page indices to match. Most
 * pages report to the activity's own handleSuccess, which advances one page; the question and RPU
 * pages have their own handlers. Once the questions pass, sender is sent byte 21 and enrollStarted
 * makes onResume resend it, while onPause passes pendingEvents to sender.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewayFailureFragment;
import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.locksetup.LocationPermissionFragment;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.kevo.views.PagerNavigator;
import com.nortafen.kevo.views.PagerNavigator.PageEntry;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.presentation.dialog.IconDialogBuilder;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Manages the gateway select, pair, and setup proccess.
 */
public class GatewaySetupActivity
        extends BaseActivity2
        implements ResultFragment.ResultHandler, AlertDialogFragment.AlertDialogListener {

    /**
     * Created at the end of onCreate; showStep and handleSuccess use it to read and change the
     * current page.
     */
    private PagerNavigator fragmentPager;
    /**
     * Set once the question page succeeds. onResume resends byte 21 only while it is true, and
     * onDestroy clears it.
     */
    private boolean enrollStarted = false;
    private HardwareSelection selection;
    /**
     * 1 for hardware type 19, else 0. The extra location page moves the RPU, success and failure
     * pages one index later.
     */
    private int stepOffset = 0;

    @Inject LockModelRecord sender;
    @Inject Command[] pendingEvents;

    /**
     * Puts the selection in the intent as a parcelable extra; onCreate reads it back under the
     * same key.
     */
    public static void start(Activity activity, HardwareSelection selection) {
        Intent start = new Intent(activity, GatewaySetupActivity.class);
        start.putExtra("com.nortafen.kevo.LOCK_SELECTION", selection);
        activity.startActivity(start);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_swipe_pager);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.gateway_setup_activity_title);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        KevoApplication app = (KevoApplication) getApplication();
        GatewaySetupComponent component = app.getGatewayEnrollComponent().build();
        // Injection fills sender and pendingEvents, which onResume and onPause use.
        component.inject(this);

        selection = getIntent().getParcelableExtra("com.nortafen.kevo.LOCK_SELECTION");

        // The question page handler adds the selection to the result, and for type 19 the central
        // scan flag too, so the next page receives them. It advances through the shared
        // handleSuccess and only then marks enrollment as started. A failed question list ends
        // setup.
        ResultFragment.ResultHandler questionHandler = new ResultFragment.ResultHandler() {
            @Override public void handleSuccess(Bundle result, PagerNavigator navigator) {
                // A null result is replaced so the extras below always have a bundle to go into.
                if (result == null) {
                    result = new Bundle();
                }
                result.putParcelable("com.nortafen.kevo.LOCK_SELECTION", selection);
                if (selection.getHardwareType() == 19) {
                    result.putBoolean("com.nortafen.kevo.SHOULD_CENTRAL_SCAN", true);
                }
                GatewaySetupActivity.this.handleSuccess(result, navigator);
                sender.send(Byte.valueOf((byte) 21));
                enrollStarted = true;
            }

            @Override public void handleFailure() {
                GatewaySetupActivity.this.finish();
            }
        };

        // The RPU page handler picks the page from HAS_FOUND_LOCKS_ARG. Without type 19 a found
        // lock gives page 4 (success) and none gives page 5 (failure); with type 19 these are 5
        // and 6. A failure goes back to page 0.
        ResultFragment.ResultHandler videoHandler = new ResultFragment.ResultHandler() {
            @Override public void handleSuccess(Bundle successBundle, PagerNavigator navigator) {
                if (successBundle.getBoolean("com.nortafen.kevo.HAS_FOUND_LOCKS_ARG", false)) {
                    showStep(stepOffset + 4, successBundle);
                } else {
                    showStep(stepOffset + 5, successBundle);
                }
            }

            @Override public void handleFailure() {
                showStep(0, null);
            }
        };

        // Pages are indexed from 0: begin 0 and questions 1. For type 19, location is 2 and video
        // is 3; otherwise video is 2. RPU, success and failure follow.
        List<PageEntry> pages = new ArrayList<>();
        pages.add(new PageEntry(PairingBeginFragment.class, this));
        pages.add(new PageEntry(QuestionAskerFragment.class, questionHandler));

        if (selection.getHardwareType() == 19) {
            stepOffset = 1;
            pages.add(new PageEntry(LocationPermissionFragment.class, this));
            pages.add(new PageEntry(PairGatewayVideoFragment.class, this));
        } else {
            pages.add(new PageEntry(VideoPairGatewayFragment.class, this));
        }

        pages.add(new PageEntry(PairingRPUFragment.class, videoHandler));
        pages.add(new PageEntry(PairGatewaySuccessFragment.class, this));
        pages.add(new PageEntry(PairGatewayFailureFragment.class, this));

        FragmentManager manager = getSupportFragmentManager();
        fragmentPager = new PagerNavigator(manager, android.R.id.content, pages, null);
    }

    @Override protected void onDestroy() {
        enrollStarted = false;
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showLeaveDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onBackPressed() {
        // Ask before leaving setup instead of going back
        showLeaveDialog();
    }

    @Override protected void onResume() {
        if (enrollStarted) {
            sender.send(Byte.valueOf((byte) 21));
        }
        super.onResume();
    }

    /**
     * Runs on every pause, whether or not enrollment has started.
     */
    @Override protected void onPause() {
        sender.send(pendingEvents);
        super.onPause();
    }

    /**
     * Only a which value of 1 from the leave dialog ends setup; any other button leaves setup
     * open.
     */
    @Override public void onAlertButtonClick(int which, String tag, Bundle resultArgs) {
        if (which == 1) {
            finish();
        }
    }

    // This block handles movement between steps, where a step is a fragment

    private synchronized void showStep(final int position, final Bundle bundle) {
        // runOnUiThread runs the page change at once on the UI thread and posts it otherwise, so
        // handlers called from other threads can still change pages.
        GatewaySetupActivity gatewaySetupActivity = this;
        gatewaySetupActivity.runOnUiThread(() -> gatewaySetupActivity.dispatchStep(position, bundle));
    }

    private void dispatchStep(int page, Bundle arguments) {
        fragmentPager.showPage(page, arguments);
    }

    /**
     * Reuses a dialog already registered under the tag and shows it only if it is not added, so
     * repeated back or home presses show a single dialog.
     */
    private void showLeaveDialog() {
        FragmentManager manager = getSupportFragmentManager();
        DialogFragment dialog =
                (DialogFragment) manager.findFragmentByTag("com.nortafen.kevo.LEAVE_SETUP_DIALOG_TAG");

        if (dialog == null) {
            dialog = new IconDialogBuilder()
                    .setPositiveText(getString(android.R.string.ok))
                    .setNegativeText(getString(android.R.string.cancel))
                    .setTitle(getString(R.string.exit_enroll_title))
                    .setMessage(getString(R.string.exit_enroll_message))
                    .createFragment();
        }

        if (!dialog.isAdded()) {
            dialog.show(manager, "com.nortafen.kevo.LEAVE_SETUP_DIALOG_TAG");
        }
    }

    /**
     * Pages registered with the activity as their handler ignore failure reports.
     */
    @Override public void handleFailure() {}

    /**
     * Ends setup when the result asks to finish; otherwise it advances one page. stepOffset + 6 is
     * the page count. With offset 0, from page 3 next is 4 and is shown, while from page 5 next is
     * 6 and nothing happens.
     */
    @Override public void handleSuccess(Bundle result, PagerNavigator navigator) {
        if (result != null && result.getBoolean("com.nortafen.kevo.SHOULD_FINISH_ARG", false)) {
            finish();
            return;
        }
        int next = fragmentPager.getCurrentPage() + 1;
        if (next < stepOffset + 6) {
            showStep(next, result);
        }
    }
}
