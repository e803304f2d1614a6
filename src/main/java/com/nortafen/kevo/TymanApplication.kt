/*
 * Adjusts the base application's dependency builders so that lock detail screens get a
 * LogoProvider and the lock list uses the Era bottom sheet dialog.
 */
package com.nortafen.kevo

import com.nortafen.kevo.injection.KevoApplication
import com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent
import com.nortafen.kevo.locklist.EraLockListBottomSheetFragment
import com.nortafen.kevo.locklist.LockListComponent
import com.nortafen.kevo.util.branding.LogoProvider

class TymanApplication : KevoApplication() {

    /**
     * Starts from the parent's builder, so its other bindings are kept.
     */
    override fun createLockDetailBuilder(): LockDashboardSubcomponent.Builder =
            super.createLockDetailBuilder().logoProvider(LogoProvider())

    /**
     * Only the dialog is replaced.
     */
    override fun createLockListBuilder(): LockListComponent.Builder =
            super.createLockListBuilder().setDialog(EraLockListBottomSheetFragment())

}
