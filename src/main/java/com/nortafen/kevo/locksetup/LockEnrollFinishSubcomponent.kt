/*
 * Dagger subcomponent that can only inject NameLockForEnrollFragment, built with a no-argument
 * builder.
 */
package com.nortafen.kevo.locksetup

import dagger.Subcomponent

@Subcomponent
interface LockEnrollFinishSubcomponent {

    fun inject(fragmentName: NameLockForEnrollFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): LockEnrollFinishSubcomponent
    }
}
