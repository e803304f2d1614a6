/*
 * Creates a new, unshared ScanFilter.Builder on every call to newScanFilterBuilder.
 */
package com.nortafen.sdk.support.bluetooth.helpers;

import android.bluetooth.le.ScanFilter;

public class ScanFilterFactory {
    public ScanFilter.Builder newScanFilterBuilder() {
        return new ScanFilter.Builder();
    }
}
