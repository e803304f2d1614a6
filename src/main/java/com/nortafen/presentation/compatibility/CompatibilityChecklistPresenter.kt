package com.nortafen.presentation.compatibility

import android.net.Uri
import com.nortafen.sdk.common.util.SingletonHolder
import io.reactivex.Observable

/**
 * Provides the logic for managing the [CompatibilityChecklistView].
 */
class CompatibilityChecklistPresenter(private val route: Uri?,
                                      private val showContinueButton: Boolean,
                                      private val hasMarketingScreens: Boolean,
                                      private val compatibilityChecklistView: CompatibilityChecklistView,
                                      private val featurePresenters: List<FeaturePresenter>) {

    /**
     * Sets up the continue button in the UI and presents every feature.
     */
    fun present() {
        // Configure continue button visibility and behavior.
        if (showContinueButton) {
            // Every emission starts the app, so repeated taps call startApp again; the
            // subscription is never disposed.
            compatibilityChecklistView.getContinueButtonObservable().subscribe(this::onContinueButtonNotification)
        } else {
            compatibilityChecklistView.hideContinueButton()
        }

        // Each feature presenter updates its own rows independently; an empty list leaves the
        // checklist unchanged.
        for (featurePresenter in featurePresenters) {
            featurePresenter.present()
        }
    }

    private fun onContinueButtonNotification(notification: SingletonHolder) {
        // Warnings are always passed as disabled here, whatever the notification carries.
        compatibilityChecklistView.startApp(route, false, hasMarketingScreens)
    }

    /**
     * A presentation layer contract for managing the [CompatibilityChecklistView].
     */
    interface CompatibilityChecklistView {
        fun getContinueButtonObservable(): Observable<SingletonHolder>
        /**
         * The route may be null and is passed through as given.
         */
        fun startApp(route: Uri?, compatibilityWarningsEnabled: Boolean, hasMarketingScreens: Boolean)
        fun hideContinueButton()
    }
}
