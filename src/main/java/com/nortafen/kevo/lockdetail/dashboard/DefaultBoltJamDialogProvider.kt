/*
 * Default provider that creates the base bolt-jam dialog without adding anything; the caller must
 * show it.
 */
package com.nortafen.kevo.lockdetail.dashboard

import android.app.Activity
import android.support.v7.app.AlertDialog

class DefaultBoltJamDialogProvider : AbstractBoltJamDialogProvider() {
    override fun get(activity: Activity): AlertDialog {
        return getBaseBoltJamDialogProvider(activity).create()
    }

}
