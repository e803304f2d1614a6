/*
 * Dagger subcomponent that injects BaseLockSetupActivity from LockSetupModule, with the failure
 * dialog provider supplied by the caller.
 */
package com.nortafen.kevo.locksetup

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [
    LockSetupModule::class
])
interface LockSetupActivitySubcomponent {
    fun inject(activity: BaseLockSetupActivity)

    @Subcomponent.Builder
    interface Builder {
        // The provider passed here becomes injectable as LockEnrollmentFailureDialogProvider and
        // must be set before build().
        @BindsInstance
        fun dialogProvider(dialogProvider: LockEnrollmentFailureDialogProvider): Builder
        fun build(): LockSetupActivitySubcomponent
    }
}
