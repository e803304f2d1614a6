/*
 * Turns each base-class dialog builder into a finished AlertDialog with no changes, so every
 * failure dialog looks just as the abstract provider builds it.
 */
package com.nortafen.kevo.locksetup

import android.app.Activity
import android.support.v7.app.AlertDialog

class DefaultLockEnrollmentFailureDialogProvider : AbstractLockEnrollmentFailureDialogProvider() {

    /**
     * create() builds the dialog but does not show it; the caller still has to call show().
     */
    override fun getPairingRPUFailureDialog(activity: Activity): AlertDialog = getBasePairingRPUDialog(activity).create()

    override fun getAcceptEkeyDialog(activity: Activity): AlertDialog = getBaseSetupAcceptEkeyDialog(activity).create()

    override fun getAlreadyEnrolledDialog(activity: Activity): AlertDialog = getBaseAlreadyEnrolledDialog(activity).create()

    override fun getSetupFailureDialog(activity: Activity): AlertDialog = getBaseSetupFailureDialog(activity).create()
}
