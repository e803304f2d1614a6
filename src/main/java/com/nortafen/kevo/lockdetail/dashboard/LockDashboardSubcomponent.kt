/*
 * Dependency graph for LockDashboard. The builder binds a status view, a lock-state listener, a
 * lock UUID, a logo provider and a bolt-jam dialog provider, and inject() fills LockDashboard from
 * them. Dagger's generated builder throws on build() if any of these instances was never set.
 */
package com.nortafen.kevo.lockdetail.dashboard

import com.nortafen.kevo.lockstate.LockStateMachine
import com.nortafen.kevo.logo.LogoProvider
import dagger.BindsInstance
import dagger.Subcomponent
import java.util.UUID

/**
 * Inject the Lock dashboard
 */
@Subcomponent
interface LockDashboardSubcomponent {

    /**
     * Builds a [LockDashboardSubcomponent]
     */
    @Subcomponent.Builder
    interface Builder {

        @BindsInstance
        fun statusView(view: LockStatusSubscriber.StatusView) : LockDashboardSubcomponent.Builder
        @BindsInstance
        fun stateListener(callbacks: LockStateMachine.StateListener) : LockDashboardSubcomponent.Builder
        /**
         * Bound without a qualifier, so any UUID requested in this graph resolves to this lock id.
         */
        @BindsInstance
        fun lockId(lockId: UUID) : LockDashboardSubcomponent.Builder

        @BindsInstance
        fun logoProvider(logoProvider : LogoProvider) : LockDashboardSubcomponent.Builder

        /**
         * The caller chooses the dialog provider, for example DefaultBoltJamDialogProvider.
         */
        @BindsInstance
        fun boltJamDialogProvider(boltJamDialogProvider : BoltJamDialogProvider) : LockDashboardSubcomponent.Builder

        fun build(): LockDashboardSubcomponent
    }

    fun inject(lockDashboard: LockDashboard)
}
