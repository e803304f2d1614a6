package com.nortafen.presentation

/**
 * A screen's presenter: starts its work when the screen shows and stops it when the screen goes.
 */
interface Presenter {
    fun present()
    /**
     * SplashActivity calls stop() and then present() to restart a running presenter.
     */
    fun stop()
}
