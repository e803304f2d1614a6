package com.nortafen.presentation.compatibility

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * One row of the compatibility checklist: the feature's label with an icon at its end showing
 * whether the phone supports it.
 */
class CompatibilityChecklistItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setImageDrawable(drawable: Drawable) {
        // Sets only the right-hand drawable, at its intrinsic size. Left, top and bottom drawables
        // are cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }
}
