/*
 * When accepted, asks the DeviceRepository to load devices and subscribes without keeping the
 * returned Disposable, which is why CheckResult is suppressed. Errors go to Logger.error, and the
 * loaded list is passed to onDevicesLoaded.
 */
package com.nortafen.kevo.notification.handler;

import android.annotation.SuppressLint;

import com.nortafen.kevo.broadcast.DeviceRepository;
import com.nortafen.kevo.notification.filter.AlertFilter;
import com.nortafen.sdk.support.logging.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DeviceListHandler extends BaseHandler {
    private final DeviceRepository devices;

    public DeviceListHandler(DeviceRepository repo, AlertFilter filter) {
        super(filter);
        devices = repo;
    }

    @Override
    @SuppressLint("CheckResult")
    public void run() {
        devices.loadDevices()
               .subscribe(DeviceListHandler::onDevicesLoaded, (Consumer<Throwable>) Logger::error);
    }

    private static void onDevicesLoaded(List devices) {
    }
}
