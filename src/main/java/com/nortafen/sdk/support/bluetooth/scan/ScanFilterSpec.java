/*
 * Describes a scan filter that can build itself, test equality against another spec and be ordered
 * through Comparable.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanFilter;

public interface ScanFilterSpec extends Comparable {

    public ScanFilter build();

    public boolean equalsFilter(final ScanFilterSpec filter);
}
