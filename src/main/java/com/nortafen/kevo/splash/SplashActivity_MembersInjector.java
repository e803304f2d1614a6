/*
 * Sets SplashActivity's presenter and router fields directly, one static method per field,
 * assigning the given value with no checks.
 */
package com.nortafen.kevo.splash;

import com.nortafen.presentation.Presenter;

public final class SplashActivity_MembersInjector {

    public static void injectPresenter(SplashActivity instance, Presenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectRouter(SplashActivity instance, SplashRouter router) {
        instance.router = router;
    }
}
