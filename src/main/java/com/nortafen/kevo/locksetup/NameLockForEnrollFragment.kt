/*
 * Lets the user name a lock during setup and then starts enrolling it under that name. onAttach
 * keeps the hosting activity as a Host, onCreateView injects dependencies and picks up the
 * lock-detail bundle, and onViewCreated wires the button. A click validates the name, disables the
 * button and builds an enroll request from the name, the host's zip code and the brand in the
 * bundle. If hardwareService.enroll throws FunctionalityNotAvailableException, the activity shows
 * its failure dialog; otherwise the bundle is passed to reportSuccess.
 */
package com.nortafen.kevo.locksetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.R.id as Ids
import com.nortafen.kevo.injection.KevoApplication
import com.nortafen.kevo.fragments.ResultFragment
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection
import com.nortafen.sdk.residential.error.FunctionalityNotAvailableException
import com.nortafen.sdk.residential.hardware.EnrollInteractionMode
import com.nortafen.sdk.residential.hardware.HardwareManager
import com.nortafen.sdk.support.lockdata.LockRepository2
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord
import javax.inject.Inject

class NameLockForEnrollFragment : ResultFragment() {
    /**
     * Set once in onCreateView; the click handler and reportSuccess read it later.
     */
    private var mLockDetailBundle: Bundle? = null
    /**
     * Set in onAttach; prepForEnrollment reads it for the zip code.
     */
    private lateinit var host: Host

    /**
     * These are filled by inject() in onCreateView, so no code may touch them before that runs.
     */
    @Inject lateinit var mLockManager: LockRepository2
    @Inject lateinit var hardwareService: HardwareManager
    @Inject lateinit var pendingCommands: LockModelRecord

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity!!.application as KevoApplication)
            .lockSetupComponent
            .build()
            .inject(this)
        // Fragment arguments take precedence, and the saved state is used only when there are
        // none.
        mLockDetailBundle = arguments
        if (mLockDetailBundle == null) {
            mLockDetailBundle = savedInstanceState
        }
        // Fails fast here so the later non-null assertions on this bundle and its
        // "com.nortafen.kevo.LOCK_SELECTION" entry do not fail mid-click.
        if (mLockDetailBundle == null) {
            throw IllegalStateException("Missing bundle containing lock detail.")
        }
        return inflater.inflate(R.layout.fragment_lock_enroll_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view!!.findViewById<EditText>(Ids.lockNameInput)!!
        editText.hint = getString(R.string.lock_name_hint)
        val button = view!!.findViewById<Button>(Ids.setLockNameButton)!!
        button.setOnClickListener {
            // The name is read from the field twice on each click, once here and once for
            // enrollment.
            val error = getLockNameError(lockName)
            if (error != null) {
                setError(error)
                return@setOnClickListener
            }
            // The button is disabled only after validation passes, so a rejected name leaves it
            // clickable.
            setCompleteSetupBtnEnabled(false)
            prepForEnrollment(
                lockName,
                mLockDetailBundle!!
            )
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)


        try {
            // A context that is not a Host is rethrown with a message naming that context.
            host = context as Host
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement NameLockForEnrollFragment.Host")
        }
    }

    /**
     * Reads the field's current text on each access and keeps no copy.
     */
    private val lockName: String
        get() {
            val editText = view!!.findViewById<EditText>(Ids.lockNameInput)!!
            return editText.text.toString()
        }

    /**
     * The checks run in this order and the first failure wins. A 50-character name gets the length
     * error even if it is also a duplicate, while an empty string passes the length check and gets
     * the blank error.
     */
    private fun getLockNameError(name: String): String? {
        if (name.length >= 50) {
            return getString(R.string.lock_name_length_error, 50)
        }
        if (name.isBlank()) {
            return getString(R.string.no_lock_name_error)
        }
        if (isDuplicateLockName(name)) {
            return getString(R.string.lock_name_duplicate_error)
        }
        if (hasSpecialCharacters(name)) {
            return getString(R.string.lock_name_special_char_error)
        }

        return null
    }

    private fun hasSpecialCharacters(name: String): Boolean {
        // The class holds ten characters, so "Front-Door" passes and "Front#Door" is rejected.
        val specialCharacters = Regex("""[!@#$%^&*()]""")
        return name.contains(specialCharacters)
    }

    private fun setError(error: String) {
        val nameInput = view!!.findViewById<EditText>(Ids.lockNameInput)!!
        nameInput.error = error
        // Re-enables the button so the user can correct the name and retry.
        setCompleteSetupBtnEnabled(true)
    }

    interface Host {
        /**
         * A null zip code is passed unchanged into EnrollInteractionMode.create.
         */
        fun getZipCode(): String?
    }

    private fun prepForEnrollment(lockName: String, bundle: Bundle) {
        val zipCode = host.getZipCode()
        val brandName = getBrandName(bundle)

        // Call enroll().
        val bleInteractionListener = EnrollListener(
            activity as BaseLockSetupActivity,
            mLockManager, hardwareService
        )
        val interactionMode =
            EnrollInteractionMode.create(lockName, bleInteractionListener, zipCode, brandName)
        try {
            hardwareService.enroll(interactionMode)
        } catch (e: FunctionalityNotAvailableException) {
            // Bluetooth is off: the setup ends with its failure dialog.
            (activity as BaseLockSetupActivity).onSetupFailed { it.getSetupFailureDialog(activity!!) }
            return
        }
        // This is reached only when enroll returns without FunctionalityNotAvailableException.
        reportSuccess(mLockDetailBundle)
    }

    /* - - - - - Helpers - - - - - */
    private fun getBrandName(lockDetailBundle: Bundle): String? {
        val arg =
            lockDetailBundle.getParcelable<HardwareSelection>("com.nortafen.kevo.LOCK_SELECTION")
        var brandName = arg!!.brand
        // Only the exact lowercase "baldwin" is remapped. Other values, including null, are
        // returned as they are.
        if ("baldwin" == brandName)
        {
            brandName = "kwikset"
        }
        return brandName
    }

    private fun setCompleteSetupBtnEnabled(enabled: Boolean) {
        val button = view!!.findViewById<Button>(Ids.setLockNameButton)!!
        button.isEnabled = enabled
    }

    private fun isDuplicateLockName(name: String): Boolean {
        // Returns true when any stored lock's getAddress() equals the name exactly; case and
        // surrounding spaces count.
        val locks = mLockManager.getAllLocks()
        for (lock in locks) {
            if (lock.getAddress() == name) {
                return true
            }
        }
        return false
    }

}
