package com.nortafen.kevo

import com.nortafen.kevo.application.Application
import com.nortafen.kevo.logo.DashboardModule
import com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent
import com.nortafen.kevo.locklist.EraLockListBottomSheetFragment
import com.nortafen.kevo.locklist.LockListFragmentSubcomponent

class TymanApplication : Application() {

    /**
     * Takes the base builder and adds this app's logo provider, so the dashboard keeps the
     * parent's setup and gains a logo.
     */
    override fun getLockDashboardSubcomponentBuilder(): LockDashboardSubcomponent.Builder =
            super.getLockDashboardSubcomponentBuilder().setLogoProvider(DashboardModule())

    /**
     * Supplies the lock list bottom sheet dialog to the builder inherited from the parent
     * application.
     */
    override fun getLockListFragmentSubcomponentBuilder(): LockListFragmentSubcomponent.Builder =
            super.getLockListFragmentSubcomponentBuilder().setDialog(EraLockListBottomSheetFragment())

}
