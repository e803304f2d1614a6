/*
 * Bottom sheet offering ways to add hardware from the lock list. It inflates its layout, then
 * wires the pair-device entry to close the sheet and open lock setup. Subclasses reuse the same
 * dismiss-then-start helper for their own entries.
 */
package com.nortafen.kevo.locklist

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.ViewIds.Ids
import com.nortafen.kevo.locksetup.LockSetupActivity
import com.nortafen.ui.extensions.start
import kotlin.reflect.KClass

open class DefaultLockListBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lock_list_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This reads this.view rather than the view parameter, which is the same view once
        // onCreateView has returned. The trailing !! throws if the layout lacks this id.
        val pairDeviceTextView = this.view!!.findViewById<TextView>(Ids.pairDeviceTextView)!!
        pairDeviceTextView.setOnClickListener {
            dismissBottomSheetStartActivity(LockSetupActivity::class)
        }
    }

    /**
     * The sheet is dismissed first, and then the start extension is called with the given activity
     * class.
     */
    protected fun <T : AppCompatActivity> dismissBottomSheetStartActivity(activity: KClass<T>) {
        dismiss()
        start(activity)
    }
}
