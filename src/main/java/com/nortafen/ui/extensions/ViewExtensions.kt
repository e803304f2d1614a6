/*
 * Converts density-independent pixels into pixels for a view.
 */
package com.nortafen.ui.extensions

import android.util.TypedValue
import android.view.View

/**
 * toInt truncates, so 3dp at density 1.5 gives 4.5, then 4.
 */
fun View.dipsToPixels(dips: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dips,
        resources.displayMetrics
).toInt()
