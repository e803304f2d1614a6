/*
 * Builds a scan filter for company identifier 350 whose manufacturer data starts with type byte
 * 0x2 and a given 16-byte UUID, the same 21-byte layout AdvertisementParser reads. Equality and
 * hashing depend on the UUID, and a null UUID leaves the builder unconfigured.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanFilter;

import com.nortafen.sdk.support.bluetooth.helpers.PolynomialHash;

import java.nio.ByteBuffer;
import java.util.UUID;

public class ServiceDataFilter implements ScanFilterSpec {

    private ScanFilter.Builder builder = new ScanFilter.Builder();
    private UUID uuid;

    public ServiceDataFilter(final UUID uuid, final ScanFilter.Builder builder) {
        if (uuid != null) {
            // Without a uuid the builder is kept as passed, so build gives whatever it already
            // held.
            configure(uuid, builder);
        }

        this.builder = builder;
        this.uuid = uuid;
    }

    private void configure(final UUID uuid, final ScanFilter.Builder builder) {
        ByteBuffer manufacturedData = ByteBuffer.allocate(21);
        final byte MESSAGE_TYPE_SERVICE_DATA = 0x2;
        manufacturedData.put(MESSAGE_TYPE_SERVICE_DATA);

        // The UUID is written big-endian, most significant half first, matching how the parser
        // reads it back.
        manufacturedData.putLong(uuid.getMostSignificantBits());
        manufacturedData.putLong(uuid.getLeastSignificantBits());
        byte oneByte = 0x00;
        // Only one trailing byte is written, so indices 18 to 20 stay zero from allocation.
        manufacturedData.put(oneByte);

        ByteBuffer mask = ByteBuffer.allocate(21);
        // The first 17 mask bytes, the type and UUID, must match; the four trailing zero bytes
        // make the value field don't-care.
        for (int i = 0; i < 17; i++) {
            mask.put((byte) 0xFF);
        }
        mask.putInt(0x00);

        builder.setManufacturerData(
                350,
                manufacturedData.array(),
                mask.array());
    }

    @Override
    public ScanFilter build() {
        return builder.build();
    }

    @Override
    public boolean equalsFilter(final ScanFilterSpec filterSpec) {
        if (filterSpec instanceof ServiceDataFilter) {
            ServiceDataFilter that = (ServiceDataFilter) filterSpec;
            // Filters with a null uuid are never equal to anything, not even to themselves.
            return (this.uuid != null && this.uuid.equals(that.uuid));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null uuid hashes to 0.
        if (this.uuid == null) {
            return 0;
        }
        // Both UUID halves feed the hash with seeds 7 and 23, and the result is narrowed to int.
        return (int)PolynomialHash.hash(7L,23L,
                this.uuid.getLeastSignificantBits(),
                this.uuid.getMostSignificantBits());
    }

    /* Prioritize based on hash value */
    @Override
    public int compareTo(final Object another) {
        // Orders by the sign of the hash comparison.
        return Integer.compare(this.hashCode(), another.hashCode());
    }
}
