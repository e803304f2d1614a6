/*
 * Fragment versions of the activity launch shortcuts.
 */
package com.nortafen.ui.extensions

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import kotlin.reflect.KClass

/**
 * Delegates to the Class overload below.
 */
fun <T : AppCompatActivity> Fragment.start(clazz: KClass<T>) = start(clazz.java)

/**
 * requireContext throws if the fragment is not attached.
 */
fun <T : AppCompatActivity> Fragment.start(clazz: Class<T>) {
    startActivity(Intent(requireContext(), clazz))
}
