/*
 * Adds a gateway pairing entry to the default sheet. The super call keeps the pair-device handler,
 * and this class wires one more row on top of it.
 */
package com.nortafen.kevo.locklist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.ViewIds.Ids
import com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupActivity
import com.nortafen.kevo.locksetup.lockmodelselect.createSelection

class EraLockListBottomSheetFragment : DefaultLockListBottomSheetFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the layout has no pairGatewayTextView, so the inflated layout must
        // contain this id.
        val pairGatewayTextView = this.view!!.findViewById<TextView>(Ids.pairGatewayTextView)!!
        pairGatewayTextView.setOnClickListener {
            val hardwareSelection = createSelection("ERA", R.raw.pair_gateway, 19, "touchkey-gateway", R.string.pair_gateway_instructions, false)
            // Unlike the base helper, this opens setup before dismissing the sheet.
            GatewaySetupActivity.start(activity, hardwareSelection)
            dismiss()
        }
    }
}
