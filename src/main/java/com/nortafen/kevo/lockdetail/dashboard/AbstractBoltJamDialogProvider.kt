/*
 * Base for bolt-jam dialog providers. It prepares a builder with a warning title, the deadbolt-jam
 * message, a red warning icon and an OK button, so subclasses can extend it before calling
 * create().
 */
package com.nortafen.kevo.lockdetail.dashboard

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.erahomesecurity.touchkey.R

abstract class AbstractBoltJamDialogProvider : BoltJamDialogProvider {
    fun getBaseBoltJamDialogProvider(activity: Activity): AlertDialog.Builder {
        return  AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.warning_title))
                .setMessage(activity.getString(R.string.deadbolt_jam_message))
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null)
    }
}
