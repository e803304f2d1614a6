package com.nortafen.kevo.locksetup

import android.app.Activity
import android.support.v7.app.AlertDialog

/**
 * Supplies the dialogs shown when lock setup cannot finish.
 */
interface LockEnrollmentFailureDialogProvider {
    /** The gateway could not be paired in place of a lock. */
    fun getPairingRPUFailureDialog(activity: Activity): AlertDialog

    /** The lock belongs to someone else, who has to send this user an eKey. */
    fun getAcceptEkeyDialog(activity: Activity): AlertDialog

    /** The lock is already set up. */
    fun getAlreadyEnrolledDialog(activity: Activity): AlertDialog

    /** Setup failed for any other reason. */
    fun getSetupFailureDialog(activity: Activity): AlertDialog
}
