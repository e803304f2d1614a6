package com.nortafen.kevo.logo

import android.support.annotation.DrawableRes

/**
 * Provides the drawable logos shown for RPUs and locks.
 */
interface LogoProvider {

    /**
     * Provide a logo used for RPUs.
     *
     * @return the resource id of the drawable used for RPUs.
     */
    fun getDrawableLogoForRPU(): Int

    /**
     * Provide a logo used for locks.
     *
     * @return resource id of the drawable used for locks.
     */
    @DrawableRes
    fun getDrawableLogoForLock(hardwareType: Int): Int
}
