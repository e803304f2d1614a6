/*
 * Reports whether Bluetooth is enabled and supplies advertiser and scanner wrappers.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

public interface Adapter {

    public boolean isEnabled();

    public Advertiser getAdvertiser();

    public Scanner getScanner();
}
