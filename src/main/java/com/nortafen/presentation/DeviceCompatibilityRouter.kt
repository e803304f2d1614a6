/*
 * Base router for the compatibility flow. Subclasses supply the two navigation targets, and this
 * class shows the Bluetooth and detection-failure dialogs on the given FragmentManager.
 */
package com.nortafen.presentation

import android.content.res.Resources
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.nortafen.presentation.dialog.IconDialogBuilder
import com.nortafen.sdk.resources.R

abstract class DeviceCompatibilityRouter(
    private val fragmentManager: FragmentManager,
    private val resources: Resources) {

    abstract fun toMainView()
    abstract fun toDeviceCompatibilityView()

    fun showEnableBluetoothDialog() {
        // Reuses any DialogFragment already registered under this tag. A new
        // BluetoothWarningDialogFragment is created only when none is found.
        val frag: Fragment? = fragmentManager.findFragmentByTag("com.nortafen.presentation.CompatibilityDialogFragment")
        var dialogFragment: DialogFragment? = frag as? DialogFragment
        if (dialogFragment == null) {
            dialogFragment = BluetoothWarningDialogFragment.newInstance(false)
        }
        // The dialog is shown only if it is not already added, so repeated calls don't open a
        // second copy.
        if (!dialogFragment.isAdded) {
            dialogFragment.show(fragmentManager, "com.nortafen.presentation.CompatibilityDialogFragment")
        }
    }

    fun showUnableToDetectDialog() {
        // Unlike the Bluetooth dialog, this one is built fresh and shown on every call, with no
        // check for an existing tag.
        val dialogFragment: DialogFragment = IconDialogBuilder()
            .setIconResId(R.drawable.ic_warning_red_24dp)
            .setPositiveText(resources.getString(android.R.string.ok))
            .setTitle("Unable To Detect Device Compatibility")
            .setMessage("Please make sure you have a good connection to the internet.")
            .createFragment()
        dialogFragment.show(fragmentManager, "com.nortafen.kevo.CompatDetectFailureDialogFragment")
    }
}
