package com.nortafen.kevo.lockdetail.dashboard

import android.app.Activity
import android.support.v7.app.AlertDialog

/**
 * Supplies the dialog shown when the bolt is jammed.
 */
interface BoltJamDialogProvider {
    /** Creates the bolt jam dialog for the given activity.
     */
    fun get(activity: Activity): AlertDialog
}
