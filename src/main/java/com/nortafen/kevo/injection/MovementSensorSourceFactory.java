/*
 * Dagger factory that builds a new MovementSensorSource on every get, reading the SensorManager
 * and the handler Command array from their providers at that moment. Unlike the module-backed
 * factories in this package, it calls the constructor directly and applies no null check, so
 * whatever the providers return is passed through. create wraps the two providers in a new
 * factory.
 */
package com.nortafen.kevo.injection;

import android.hardware.SensorManager;

import com.nortafen.sdk.support.protocol.model.commands.Command;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MovementSensorSourceFactory implements Factory<MovementSensorSource> {
    private final Provider<SensorManager> sensorManagerProvider;

    private final Provider<Command[]> handlersProvider;

    public MovementSensorSourceFactory(Provider<SensorManager> sensorManagerProvider, Provider<Command[]> handlersProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
        this.handlersProvider = handlersProvider;
    }

    @Override
    public MovementSensorSource get() {
        return provideSource();
    }

    public MovementSensorSource provideSource() {
        return createSource(sensorManagerProvider, handlersProvider);
    }

    public static MovementSensorSource createSource(Provider<SensorManager> sensorManagerProvider, Provider<Command[]> handlersProvider) {
        // Arguments are evaluated left to right, so the sensor manager provider is read before the
        // handlers provider.
        return new MovementSensorSource(sensorManagerProvider.get(), handlersProvider.get());
    }

    public static MovementSensorSourceFactory create(Provider<SensorManager> sensorManagerProvider, Provider<Command[]> handlersProvider) {
        return new MovementSensorSourceFactory(sensorManagerProvider, handlersProvider);
    }
}
