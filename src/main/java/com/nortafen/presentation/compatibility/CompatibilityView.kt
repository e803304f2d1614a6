package com.nortafen.presentation.compatibility

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.nortafen.sdk.R

/**
 * A container that inflates the layout given by its `compatibilityLayout` attribute into its content area.
 */
class CompatibilityView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    init {
        // The frame layout is inflated first so that compatibilityContent exists before the
        // configured layout is looked up and added to it.
        View.inflate(context, R.layout.view_compatibility, this)

        val ta = context.theme.obtainStyledAttributes(attributeSet, R.styleable.CompatibilityView, 0, 0)
        try {
            // Inflate the configured layout into the content container.
            val layout = ta.getResourceId(R.styleable.CompatibilityView_compatibilityLayout, 0)
            val contentView = findViewById<View>(R.id.compatibilityContent)
            inflate(context, layout, contentView as ViewGroup)
        } finally {
            // The typed array must be recycled even if inflation throws, so this stays in finally.
            ta.recycle()
        }
    }
}
