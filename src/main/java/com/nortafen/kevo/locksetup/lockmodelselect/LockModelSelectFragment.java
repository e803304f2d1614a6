/*
 * Presents the lock-hardware choices for lock setup and turns a tap into either a result for the
 * next setup step or a jump to another screen. onCreate reads the brand key and the no-cover flag.
 * onViewCreated first sets click behaviour from Bluetooth peripheral support and stored device
 * limitations, then checks whether the signed-in user owns any lock, and then trims the grid to
 * the brand's items, adding the gateway item only for owners. A normal tap builds a
 * HardwareSelection from the view id and reports it through ResultFragment together with a
 * central-scan flag. The fob and gateway items instead start another activity and finish this one.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.ExternalWebViewActivity;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.ResidentialSharedPrefsBleDevice;
import com.nortafen.kevo.lockupdate.LockTypeChecker;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.presentation.compatibility.UnsupportedDeviceDialogFragment;
import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability;
import com.nortafen.sdk.hardware.bluetooth.BluetoothManagerBleDevice;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockModelSelectFragment extends ResultFragment implements View.OnClickListener {
    /**
     * Lets ButterKnife.apply give one listener to every view in productViews; the index argument
     * is not used.
     */
    static final ButterKnife.Setter<View, View.OnClickListener> onClickSetter = new ButterKnife.Setter<View, View.OnClickListener>() {
        @Override
        public void set(View view, View.OnClickListener value, int index) {
            view.setOnClickListener(value);
        }
    };
    /**
     * Shared by all instances; goToNextStep uses it to decide from the hardware type whether the
     * next step scans as a Bluetooth central.
     */
    private static final LockTypeChecker centralScanPolicy = new LockTypeChecker();
    private Unbinder unbinder;

    /**
     * These are the items that depend on peripheral mode, and applyProductAvailability dims or
     * rewires all of them together. The convert and fob views are not in this list, so they always
     * get the normal handler.
     */
    @BindViews({R.id.kevo_one, R.id.kevo_two, R.id.kevo_rpu, R.id.baldwin_evolved, R.id.kevo_contemporary})
    List<View> productViews;
    @BindView(R.id.kevo_one)
    View kevo1;
    @BindView(R.id.kevo_two)
    View kevo2;
    @BindView(R.id.kevo_rpu)
    View kevoRpu;
    @BindView(R.id.baldwin_evolved)
    View baldwinEvolved;
    @BindView(R.id.kevo_contemporary)
    View kevoContemporary;
    @BindView(R.id.kevo_convert)
    View kevoConvert;
    @BindView(R.id.fob)
    View fob;
    @BindView(R.id.productGrid)
    GridLayout gridLayout;

    /**
     * Starts as "" so that showBrandProducts falls to its default case and leaves the grid as
     * inflated when no brand is given.
     */
    private String brandName = "";
    private boolean noCover = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle configArgs = getArguments();
        // Arguments win over saved state; savedInstanceState is read only when the fragment was
        // created without arguments.
        Bundle bundleToRead = configArgs != null ? configArgs : savedInstanceState;
        if (bundleToRead != null) {
            // An absent key falls back to "", since the switch in showBrandProducts would throw
            // on a null brandName.
            brandName = bundleToRead.getString("com.nortafen.kevo.BRAND_NAME_KEY", "");
            // A missing key reads as false.
            noCover = bundleToRead.getBoolean("com.nortafen.kevo.NO_COVER_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lock_select, container, false);
        // Binding has to happen here because onViewCreated reads the bound fields right after.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and alpha are applied before the grid is trimmed, so views that are removed
        // later have also been configured.
        applyProductAvailability(view);

        Context context = view.getContext();
        Account account = AccountSession.getAccount(context);
        Checks.checkNotNull(account);
        boolean isUserOwner = false;
        // The scan ends at the first lock where the current user's permission has type "Owner".
        // Locks on which the user has no permission return null and are skipped.
        if (account != null) {
            String accountUserId = account.getUserId();
            // see if current user is owner of any lock
            outter:
            for (Lock2 l : LockRepository.getInstance(context, new AndroidApiAuthProvider()).getAllLocks()) {
                LockPermission lockPerm = l.findUser(accountUserId);
                if (lockPerm != null) {
                    if (lockPerm.getType().equals("Owner")) {
                        isUserOwner = true;
                        break outter;
                    }
                }
            }
        }
        showBrandProducts(brandName, isUserOwner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }


    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // The selection is built before branching because the gateway branch passes it on too; the
        // fob branch does not use it.
        HardwareSelection selection = HardwareSelectionKt.createFromViewId(v.getId(), brandName, noCover);
        boolean scheduleNavigation = true;

        int vId = v.getId();
        if (vId == R.id.fob) {
            // One brand key gets its own fob URL string. Every other value, including "", gets the
            // second one.
            int url = "weiser".equals(brandName) ?
                    R.string.weiser_fob_setup_url : R.string.kwikset_fob_setup_url;

            // When the fragment is detached nothing is started, but navigation is still suppressed
            // below.
            if (activity != null) {
                ExternalWebViewActivity.start(activity, getString(url), getString(R.string.fob_setup_title));
                activity.finish();
            }

            scheduleNavigation = false;
        } else if (vId == R.id.kevo_rpu) {
            if (activity != null) {
                GatewaySetupActivity.start(activity, selection);
                activity.finish();
            }

            scheduleNavigation = false;
        }

        // Only items other than fob and gateway reach the next setup step this way.
        if (scheduleNavigation) {
            goToNextStep(selection);
        }
    }


    /**
     * Peripheral-mode items are disabled when the phone does not report peripheral mode as
     * AVAILABLE, or when stored DeviceInfo carries limitation type 1 or 6. Disabled items are
     * drawn at half alpha, and tapping one opens the compatibility dialog instead of advancing.
     */
    private void applyProductAvailability(final View v) {

        Context context = v.getContext();
        // blockingGet waits on the calling thread, which here is the UI thread, until the
        // capability result arrives.
        boolean peripheralSupported = new ResidentialSharedPrefsBleDevice(context, new BluetoothManagerBleDevice(context)).getSupportsPeripheralMode().blockingGet() == BluetoothCapability.AVAILABLE;
        boolean isMultiController = false;
        boolean hasGateway = false;
        PreferenceStore preferenceStore = new PreferenceStore(context);
        DeviceInfo deviceInfo = new DeviceInfoStore(preferenceStore).load();
        // With no stored DeviceInfo both limitation flags stay false, so only Bluetooth support
        // decides.
        if (deviceInfo != null){
            hasGateway = deviceInfo.hasLimitationWithType(1);
            isMultiController = deviceInfo.hasLimitationWithType(6);
        }

        View.OnClickListener compatClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false for peripheral support in every case, including when an item was
                // disabled only by a device limitation.
                showCompatibilityDialog(false, getActivity());
            }
        };

        if (!peripheralSupported || hasGateway || isMultiController) {
            // disable peripheral-mode items
            ButterKnife.apply(productViews, View.ALPHA, 0.5f);
            ButterKnife.apply(productViews, onClickSetter, compatClickHandler);
        } else {
            // enable them
            ButterKnife.apply(productViews, onClickSetter, this);
        }

        kevoConvert.setOnClickListener(this);
        fob.setOnClickListener(this);
    }


    /**
     * Each of the three known brand keys keeps its own fixed set of items, and every other grid
     * child is removed. Any other value leaves the grid untouched. Example: for the third key and
     * an owner, the kept set is the evolved item, convert, fob and the gateway item.
     */
    private void showBrandProducts(String brandName, boolean isUserOwner) {
        switch (brandName) {
            case "weiser":
                List<View> visAndroidItems = collectProductViews(isUserOwner, kevo1, kevoContemporary, kevoConvert, fob);
                removeAllBut2(visAndroidItems);
                break;
            case "kwikset":
                List<View> visAppleItems = collectProductViews(isUserOwner, kevo2, kevoContemporary, kevoConvert, kevo1, fob);
                removeAllBut2(visAppleItems);
                break;
            case "baldwin":
                List<View> visSchlageItems = collectProductViews(isUserOwner, baldwinEvolved, kevoConvert, fob);
                removeAllBut2(visSchlageItems);
                break;

            default:
                //Nothing happens!
                break;
        }
    }

    /**
     * The varargs are copied into a mutable list because Arrays.asList is fixed-size and the
     * gateway view may need to be appended.
     */
    private List<View> collectProductViews(boolean isUserOwner, View... otherViews) {
        List<View> visItems = new ArrayList<>(Arrays.asList(otherViews));
        if (isUserOwner) {
            visItems.add(kevoRpu);
        }
        return visItems;
    }

    /**
     * Removes every grid child that is not in visibleItems, matched by object identity through
     * View.equals. The kept children stay in their relative order.
     */
    private void removeAllBut2(List<View> visibleItems) {
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View child = gridLayout.getChildAt(i);
            Logger.log("removeAllBut() considering child = [" + child + "]");
            if(!visibleItems.contains(child)) {
                Logger.log("removeAllBut() removing child: " + child);
                gridLayout.removeView(child);
                // Example: with children A, B, C where only C is kept, i=0 removes A and B slides
                // to 0, i goes to -1 then back to 0, B is removed, and C is then found at 0 and
                // kept.
                i--; // go back one, since the child at >i will move down.
            }

        }
    }


    /**
     * The next setup step reads the selection and the central-scan flag from these two keys in the
     * success bundle.
     */
    private void goToNextStep(HardwareSelection selection) {
        Bundle nextParams = new Bundle();
        nextParams.putParcelable("com.nortafen.kevo.LOCK_SELECTION", selection);
        nextParams.putBoolean("com.nortafen.kevo.SHOULD_CENTRAL_SCAN",
                centralScanPolicy.isCentralConnection(selection.getHardwareType()));
        reportSuccess(nextParams);
    }


    /**
     * Keeps at most one compatibility dialog under a fixed tag. If one is already attached, it is
     * removed in a committed transaction and the same instance is shown again. Otherwise a new one
     * is created with the given flag and true.
     */
    private static void showCompatibilityDialog(boolean isPeripheralSupported, FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        UnsupportedDeviceDialogFragment compatDialog = (UnsupportedDeviceDialogFragment) fm.findFragmentByTag("com.nortafen.android.presentation.CompatibilityDialogFragment");
        if (compatDialog == null) {
            compatDialog = UnsupportedDeviceDialogFragment.newInstance(isPeripheralSupported, true);
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(compatDialog);
            ft.commit();
        }
        compatDialog.show(fm, "com.nortafen.android.presentation.CompatibilityDialogFragment");
    }


}
