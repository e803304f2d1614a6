/*
 * Builds the lock setup flow as a list of five pages (pair, location permission, name, enroll
 * video, eKey creation) and hands it, with starting arguments, to a PagerNavigator shown in the
 * activity's content area. All pages but the location one share one FragmentCallbacks. That page
 * uses a subclass which, when the page is shown, calls prepareLockSelection and adds a fixed
 * HardwareSelection to the page arguments before the usual handling.
 */
package com.nortafen.kevo.locksetup;

import android.os.Bundle;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelectionKt;
import com.nortafen.kevo.lockupdate.LockTypeChecker;
import com.nortafen.kevo.views.PagerNavigator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LockSetupActivity extends BaseLockSetupActivity {

    /**
     * Static: one checker for every instance of this activity.
     */
    private static final LockTypeChecker centralScanPolicy = new LockTypeChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<PagerNavigator.PageEntry> pages = new ArrayList<>();
        // One callbacks instance is shared by all pages without custom handling.
        FragmentCallbacks callbacks = new FragmentCallbacks();
        pages.add(new PagerNavigator.PageEntry(
                PairLockFragment.class,
                callbacks
        ));
        pages.add(new PagerNavigator.PageEntry(
                LocationPermissionFragment.class,
                new FragmentCallbacks() {
                    @Override
                    public void onPageShown(Bundle args, PagerNavigator navigator) {
                        // Qualified with the outer instance, so the call goes to the activity and
                        // not to any same-named method of FragmentCallbacks.
                        LockSetupActivity.this.prepareLockSelection();
                        args.putParcelable(
                                "com.nortafen.kevo.LOCK_SELECTION",
                                HardwareSelectionKt.createSelection(
                                        "ERA",
                                        R.raw.pair_touchkey,
                                        6,
                                        "touchkey",
                                        R.string.install_instructions_no_cover,
                                        false
                                )
                        );
                        // Called after the selection is added, so FragmentCallbacks' own
                        // onPageShown gets args that already hold it.
                        super.onPageShown(args, navigator);
                    }
                }
        ));
        pages.add(new PagerNavigator.PageEntry(
                NameLockForEnrollFragment.class,
                callbacks
        ));
        pages.add(new PagerNavigator.PageEntry(
                EnrollVideoFragment.class,
                callbacks
        ));
        pages.add(new PagerNavigator.PageEntry(
                CreateEkeyFragment.class,
                callbacks
        ));

        Bundle args = new Bundle();
        // The checker is asked with 6, the same number given to createSelection above.
        args.putBoolean(
                "com.nortafen.kevo.SHOULD_CENTRAL_SCAN",
                centralScanPolicy.isCentralConnection(6)
        );

        pagerNavigator = new PagerNavigator(getSupportFragmentManager(), android.R.id.content, pages, args);
    }
}
