/*
 * Builds a scan filter matching manufacturer data under company identifier 350 whose first byte is
 * 0x3, with the other 16 bytes ignored. All instances count as equal and share one fixed hash.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanFilter;

import com.nortafen.sdk.support.bluetooth.helpers.PolynomialHash;

import java.nio.ByteBuffer;

public class ProximityFilter implements ScanFilterSpec {

    private ScanFilter.Builder builder = new ScanFilter.Builder();

    public ProximityFilter(final ScanFilter.Builder builder) {
        // The passed builder is configured and then kept, replacing the default builder from the
        // field initializer.
        configure(builder);
        this.builder = builder;
    }

    private void configure(final ScanFilter.Builder builder) {
        ByteBuffer manufacturedData = ByteBuffer.allocate(17);
        final byte MESSAGE_TYPE_CONFIG = 0x3;
        manufacturedData.put(MESSAGE_TYPE_CONFIG);
        manufacturedData.putLong(0L);
        manufacturedData.putLong(0L);

        // The mask is 0xFF only at index 0, so only the type byte must match; the zeroed 16 data
        // bytes are don't-care positions.
        ByteBuffer mask = ByteBuffer.allocate(17);
        mask.put((byte)0xFF);
        for (int i = 1; i < 17; i++) {
            mask.put((byte)0x00);
        }

        builder.setManufacturerData(
                350,
                manufacturedData.array(), mask.array());
    }

    @Override
    public ScanFilter build() {
        return builder.build();
    }

    @Override
    public boolean equalsFilter(final ScanFilterSpec filterSpec) {
        // Any ProximityFilter equals any other, as the filter carries no parameters.
        return filterSpec instanceof ProximityFilter;
    }

    @Override
    public int hashCode() {
        // The hash depends only on constants, so it is the same for every instance.
        return (int)PolynomialHash.hash(12L,37L);
    }

    /* Prioritize based on hash value */
    @Override
    public int compareTo(final Object another) {
        // Compared without subtraction, which could overflow and give the wrong sign when the
        // hashes are far apart.
        return Integer.compare(this.hashCode(), another.hashCode());
    }
}
