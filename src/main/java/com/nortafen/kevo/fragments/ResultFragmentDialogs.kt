/*
 * Shows a warning-icon alert dialog for a ResultFragment, either from ready strings or from string
 * resources that are resolved first and passed on to the string version.
 */
package com.nortafen.kevo.fragments

import android.support.annotation.StringRes
import com.erahomesecurity.touchkey.R
import com.nortafen.presentation.dialog.IconDialogBuilder

fun ResultFragment.showFailureAlertDialog(titleString: String, messageString: String, tag: String)
{
    val dialog = IconDialogBuilder()
            .setIconResId(R.drawable.ic_warning_red_24dp)
            .setTitle(titleString)
            .setMessage(messageString)
            .setCancelable(false)
            .createFragment()

    // Makes this fragment the dialog's target fragment, with request code -1.
    dialog.setTargetFragment(this, -1)
    dialog.show(fragmentManager, tag)
}

fun ResultFragment.showFailureAlertDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, tag: String)
{
    val titleString = getString(titleRes)
    val messageString = getString(messageRes)

    showFailureAlertDialog(titleString, messageString, tag)
}
