/*
 * Declares an AndroidInjector subcomponent for BluetoothService, together with its abstract
 * builder; the outer class has no members of its own.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.support.bluetooth.service.BluetoothService;

import dagger.android.AndroidInjector;

public abstract class BluetoothServiceModule {

    public interface BluetoothServiceSubcomponent extends AndroidInjector<BluetoothService> {

        abstract class BluetoothServiceSubcomponentBuilder extends AndroidInjector.Builder<BluetoothService> {
        }
    }
}
