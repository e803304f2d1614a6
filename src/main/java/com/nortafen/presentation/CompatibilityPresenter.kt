package com.nortafen.presentation

/**
 * Presents the phone's compatibility with the app and routes by the result.
 */
interface CompatibilityPresenter : Presenter
