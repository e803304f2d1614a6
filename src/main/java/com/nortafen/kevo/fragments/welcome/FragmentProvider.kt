/*
 * Supplies a fragment; out T lets a subtype's provider serve as a supertype's.
 */
package com.nortafen.kevo.fragments.welcome

import android.support.v4.app.Fragment

interface FragmentProvider<out T : Fragment>
{
    fun get(): T
}
