package com.nortafen.presentation.compatibility

import android.content.Context
import android.graphics.drawable.Drawable
import com.nortafen.sdk.R
import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability
import com.nortafen.sdk.support.bluetooth.model.Feature

/**
 * Provides the logic for how a [FeatureView] reflects the availability of a [Feature] on a device.
 */
class FeaturePresenter(private val featureView: FeatureView, private val feature: Feature) {

    /**
     * An Android-specific collection of `Widget`s that reflects whether or not a given capability
     * is known to be available on the current Android device (as per its capabilities).
     */
    class FeatureView(context: Context, vararg androidViews: CompatibilityChecklistItem?) {

        /**
         * Entries may be null; setDrawable skips those, so a missing row never fails the update.
         */
        private val androidViews: Array<out CompatibilityChecklistItem?>
        /**
         * All three icons are loaded once up front, so every state change reuses the same Drawable
         * instances.
         */
        private val checkDrawable: Drawable = context.getDrawable(R.drawable.ic_check_green_24dp)!!
        private val xDrawable: Drawable = context.getDrawable(R.drawable.ic_clear_red_24dp)!!
        private val unsureDrawable: Drawable = context.getDrawable(R.drawable.ic_help_outline_yellow_24dp)!!

        init {
            this.androidViews = androidViews
        }

        fun displayAsUnavailable() {
            setDrawable(xDrawable)
        }

        fun displayAsAvailable() {
            setDrawable(checkDrawable)
        }

        fun displayAsUnknown() {
            setDrawable(unsureDrawable)
        }

        private fun setDrawable(drawable: Drawable) {
            for (androidView in androidViews) {
                // The same Drawable instance is shared by every item, so a change to its state
                // shows on all of them.
                androidView?.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Updates the [FeatureView] according to the availability of the [Feature].
     */
    fun present() {
        val availability: BluetoothCapability = feature.getAvailability()

        // Each capability value maps to exactly one icon: AVAILABLE to the check, UNAVAILABLE to
        // the cross, UNKNOWN to the help mark.
        when (availability) {
            BluetoothCapability.AVAILABLE -> featureView.displayAsAvailable()

            BluetoothCapability.UNAVAILABLE -> featureView.displayAsUnavailable()

            BluetoothCapability.UNKNOWN -> featureView.displayAsUnknown()
        }
    }
}
