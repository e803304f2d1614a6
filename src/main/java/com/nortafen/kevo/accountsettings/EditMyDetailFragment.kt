/*
 * Lets the user edit the first and last name of their profile. loadData reads the Profile table
 * through a CursorLoaderController and fills the two fields once the cursor is ready. The save
 * button trims and validates both names, then submits a ProfileUpdateCallback through
 * SocketConnector and shows a progress dialog. A local broadcast receiver, registered in
 * onCreateView and unregistered in onDestroy, waits for the PutDetailsRequest success or fail
 * action. It then shows a toast, dismisses the dialog and, on success, finishes the activity.
 */
package com.nortafen.kevo.accountsettings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.network.AndroidApiAuthProvider
import com.nortafen.presentation.dialogs.ProgressDialogFragment
import com.nortafen.presentation.dialog.MessageDialogBuilder
import com.nortafen.sdk.support.lockdata.CursorLoaderController
import com.nortafen.sdk.support.lockdata.SecureDatabase
import com.nortafen.sdk.support.profile.ProfileUpdateCallback
import com.nortafen.support.apiandroidclient.SocketConnector
import com.nortafen.support.apiandroidclient.request.PutDetailsRequest
import kotlinx.android.synthetic.main.fragment_edit_my_details.*

class EditMyDetailFragment : Fragment() {

    // Assigned in initBroadcastReceiver during onCreateView and read again in onDestroy for
    // unregistering.
    private lateinit var receiver: BroadcastReceiver
    // Set by showProgressDialog and dismissed by the receiver after either result action arrives.
    private var progressDialogFragment: DialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_edit_my_details, container, false)

        // The query's result comes back later through the cursor callback, which writes into the
        // name fields.
        loadData()
        initBroadcastReceiver()

        return view
    }

    private fun initBroadcastReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    PutDetailsRequest.successAction -> {
                        Toast.makeText(context, "Your change has been saved.", Toast.LENGTH_SHORT).show()
                        activity?.finish()
                    }
                    PutDetailsRequest.failAction -> {
                        Toast.makeText(context, "Failed to save changes.", Toast.LENGTH_SHORT).show()
                    }
                }

                // Runs after both the success and fail branches, so the dialog closes whichever
                // result comes back.
                progressDialogFragment?.dismiss()
            }
        }

        val filter = IntentFilter()
        filter.addAction(PutDetailsRequest.successAction)
        filter.addAction(PutDetailsRequest.failAction)

        // Registers only while the fragment is attached to an activity; LocalBroadcastManager
        // delivers only broadcasts sent within the app process.
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, filter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        saveButton.setOnClickListener{ sendUpdatedUserInfo() }
        // Tapping outside the fields hides the keyboard
        background.setOnClickListener{ v ->
            activity?.let {
                val inputMethodManager: InputMethodManager =
                        it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
    }

    private fun loadData() {
        val profileLoader = SafeLoader(requireActivity())

        val callback = object : CursorLoaderController.CursorCallback {
            override fun onCursorReady(cursor: Cursor) {
                // If the Profile table is empty, moveToFirst returns false and both fields stay
                // blank; when there are several rows, only the first is used.
                if (cursor.moveToFirst()) {
                    firstNameEditText.setText(
                            cursor.getString(cursor.getColumnIndex("FirstName")))
                    lastNameEditText.setText(
                            cursor.getString(cursor.getColumnIndex("LastName")))
                }
                // Closed whether or not a row was found.
                cursor.close()
            }
        }

        val cursorLoader = CursorLoaderController(callback, profileLoader, AndroidApiAuthProvider())
        cursorLoader.start(activity)
    }

    class SafeLoader(activity: Activity) : CursorLoaderController.AbstractCursorLoader(activity,
            AndroidApiAuthProvider()) {
        /**
         * Passes null for the remaining query arguments and reads the whole Profile table.
         */
        override fun queryCursor(database: SecureDatabase): Cursor {
            return database.query("Profile", null, null)
        }
    }

    private fun sendUpdatedUserInfo() {
        // Trimming makes a whitespace-only entry such as "  " become "", which isValidName then
        // rejects.
        val firstName = firstNameEditText.text.toString().trim()
        val lastName = lastNameEditText.text.toString().trim()

        val maybeError = profileDataIsValid(firstName, lastName)
        // Only the first invalid field gets an error, with the first name checked before the last
        // name, and no request is sent.
        if (maybeError != null) {
            maybeError.first.error = getString(maybeError.second)
            return
        }
        val request = ProfileUpdateCallback(
                firstName,
                lastName
        )
        SocketConnector.submitRequest(activity, request)
        // Stays up until the receiver gets a result action.
        showProgressDialog()
    }

    // Returns the field to mark and its error string resource, or null when both names are
    // non-empty.
    private fun profileDataIsValid(firstNameString: String, lastNameString: String) : Pair<EditText, Int>? {
        if (!isValidName(firstNameString)) {
            return firstNameEditText to R.string.enter_first_name_error
        }
        if (!isValidName(lastNameString)) {
            return lastNameEditText to R.string.enter_last_name_error
        }
        return null
    }

    private fun isValidName(name: String) : Boolean {
        return name.isNotEmpty()
    }      

    private fun showProgressDialog() {
        val fragmentManager = activity?.supportFragmentManager
        // The safe cast gives null when no fragment has this tag or when it has a different type,
        // and a new dialog is built in that case.
        progressDialogFragment = fragmentManager?.findFragmentByTag("DEFAULT_PROGRESS_DIALOG_TAG") as? ProgressDialogFragment

        if (progressDialogFragment == null) {
            progressDialogFragment = MessageDialogBuilder()
                    .setMessage(getString(R.string.saving_progress_dialog_message))
                    .setCancelable(false).createFragment()
        } else if (fragmentManager != null) {
            // An existing dialog is removed and then shown again under the same tag.
            progressDialogFragment?.let { fragmentManager.beginTransaction()?.remove(it)?.commit() }
        }

        progressDialogFragment?.show(fragmentManager, "DEFAULT_PROGRESS_DIALOG_TAG")
    }
}
