/*
 * Builds a scan filter for company identifier 24065 whose 17-byte manufacturer data starts with a
 * given 16-byte UUID, with the last byte ignored, the layout AdvertisementParser decodes for
 * 17-byte payloads. Equality and hashing depend on the UUID; a null UUID leaves the builder
 * unconfigured.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanFilter;

import com.nortafen.sdk.support.bluetooth.helpers.PolynomialHash;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidFilter implements ScanFilterSpec {

    private ScanFilter.Builder builder = new ScanFilter.Builder();
    private UUID uuid;

    public UuidFilter(final UUID uuid, final ScanFilter.Builder builder) {
        if (uuid != null) {
            configure(uuid, builder);
        }

        // The passed builder replaces the field's default, whether or not it was configured.
        this.builder = builder;
        this.uuid = uuid;
    }

    private void configure(final UUID uuid, final ScanFilter.Builder builder) {
        ByteBuffer manufacturedData = ByteBuffer.allocate(17);
        // The UUID goes in big-endian, most significant half first, at offsets 0 to 15.
        manufacturedData.putLong(uuid.getMostSignificantBits());
        manufacturedData.putLong(uuid.getLeastSignificantBits());
        byte oneByte = 0x00;
        manufacturedData.put(oneByte);

        ByteBuffer mask = ByteBuffer.allocate(17);
        for (int i = 0; i < 16; i++) {
            mask.put((byte) 0xFF);
        }
        // The last mask byte is zero, so the value byte at offset 16 may hold anything.
        mask.put((byte) 0x00);

        builder.setManufacturerData(
                24065,
                manufacturedData.array(),
                mask.array());
    }

    @Override
    public ScanFilter build() {
        return this.builder.build();
    }

    @Override
    public boolean equalsFilter(final ScanFilterSpec filterSpec) {
        if (filterSpec instanceof UuidFilter) {
            UuidFilter that = (UuidFilter) filterSpec;
            // A null uuid is never equal to anything, including another filter with a null uuid.
            return (this.uuid != null && this.uuid.equals(that.uuid));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null uuid hashes to zero.
        if (this.uuid == null) {
            return 0;
        }
        // Seeds 17 and 31 combine both UUID halves into the hash, which is narrowed to int for
        // ordering.
        return (int)PolynomialHash.hash(17L,31L,
                this.uuid.getLeastSignificantBits(),
                this.uuid.getMostSignificantBits());
    }

    /* Prioritize based on hash value */
    @Override
    public int compareTo(final Object another) {
        // Compare hash values without subtraction so the order stays consistent.
        return Integer.compare(this.hashCode(), another.hashCode());
    }
}
