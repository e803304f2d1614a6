/*
 * Gives failure dialog providers four preset AlertDialog builders, one for each failure the
 * provider interface names: gateway pairing, a lock owned by someone else, a lock already
 * enrolled, and any other setup failure. The interface's dialog methods are left to subclasses,
 * which can start from these builders.
 */
package com.nortafen.kevo.locksetup

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.erahomesecurity.touchkey.R

abstract class AbstractLockEnrollmentFailureDialogProvider : LockEnrollmentFailureDialogProvider {
    /**
     * Shared builders with title, message, icon and a dismiss-only OK; subclasses may add buttons
     * before creating.
     */
    fun getBasePairingRPUDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.connection_error_title))
                .setMessage(activity.getString(R.string.rpu_setup_message))
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null)
    }

    /**
     * The message goes in as a resource id, which the builder resolves itself; the text shown
     * matches the getString form used for the titles.
     */
    fun getBaseSetupAcceptEkeyDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.setup_error))
                .setMessage(R.string.setup_error_other_owner)
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null)
    }

    /**
     * Same setup_error title as the other-owner dialog; only the message differs.
     */
    fun getBaseAlreadyEnrolledDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.setup_error))
                .setMessage(R.string.setup_error_already_enrolled)
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null)
    }

    /**
     * Fallback for any other failure, with the generic unable_to_process_request message.
     */
    fun getBaseSetupFailureDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.setup_error))
                .setMessage(activity.getString(R.string.unable_to_process_request))
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null)
    }
}
