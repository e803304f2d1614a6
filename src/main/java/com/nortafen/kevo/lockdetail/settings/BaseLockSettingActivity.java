package com.nortafen.kevo.lockdetail.settings;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.nortafen.kevo.activities.BaseActivity;

/**
 * Base of the lock setting screens: the progress dialog they show while a request runs is
 * dismissed through here.
 */
public abstract class BaseLockSettingActivity extends BaseActivity {

    /**
     * Tag under which a setting screen shows its progress dialog.
     */
    protected static final String PROGRESS_DIALOG_TAG = "com.nortafen.kevo.LOCK_SETTING_PROGRESS_DIALOG";

    /**
     * Dismisses the progress dialog if one is showing.
     */
    protected void dismissProgressDialog() {
        // Does nothing when no fragment has the tag or it is not a DialogFragment. Allowing state
        // loss lets this run after onSaveInstanceState without throwing.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }
}
