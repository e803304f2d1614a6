/*
 * Dagger module that gives the eKeys fragment's graph the lock permission id taken from that
 * fragment's arguments.
 */
package com.nortafen.kevo.lockdetail.ekeys

import dagger.Module
import dagger.Provides

@Module
class LockEkeysFragmentModule {

    @Provides
    fun providePermissionId(fragment: LockEkeysFragment): String =
            fragment.arguments!!.getString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY")!! //TODO handle null
}
