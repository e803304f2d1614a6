/*
 * Shortcuts for launching activities from an activity.
 */
package com.nortafen.ui.extensions

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import kotlin.reflect.KClass

/**
 * Builds an explicit intent from the Kotlin class's Java class.
 */
fun <T : AppCompatActivity> AppCompatActivity.start(clazz : KClass<T>) {
    startActivity(Intent(this, clazz.java))
}

/**
 * Sends an implicit VIEW intent, and the system picks the app that handles it.
 */
fun AppCompatActivity.startWebViewActivity(url : String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
