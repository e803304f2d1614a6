/*
 * Decodes the first manufacturer-specific data entry of a scan record into a UUID, a value and a
 * message type, choosing the layout by payload length. Lengths other than 17 and 21, or a record
 * with no manufacturer data, give a ParsedData whose fields keep their defaults: null uuid, zero
 * value and zero type.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.UUID;

public class AdvertisementParser {
    private static final int PROXIMITY_ADVERTISEMENT_MESSAGE_TYPE = 0x1;
    private static final int SERVICE_DATA_ADVERTISEMENT_MESSAGE_TYPE = 0x2;

    public static ParsedData parse(ScanRecord scanRecord) {
        ParsedData parsed = new ParsedData();

        // Parse the first manufacturer specific data entry
        SparseArray<byte[]> manufacturerDataArray =
                scanRecord.getManufacturerSpecificData();

        if (manufacturerDataArray != null && manufacturerDataArray.size() > 0) {
            // keyAt(0) picks the lowest company identifier, since SparseArray keeps its keys in
            // ascending order; any other entries are ignored.
            byte[] manufacturerData =
                    manufacturerDataArray.get(manufacturerDataArray.keyAt(0));
            ByteBuffer manufacturerDataBuffer = ByteBuffer.wrap(manufacturerData);

            switch (manufacturerData.length) {
                // 17 bytes: a 16-byte UUID read big-endian as two longs, then one value byte,
                // which is sign-extended, so 0xFF becomes -1.
                case 17:
                    parsed.type = PROXIMITY_ADVERTISEMENT_MESSAGE_TYPE;
                    long serviceDataUuidPartOne = manufacturerDataBuffer.getLong();
                    long serviceDataUuidPartTwo = manufacturerDataBuffer.getLong();
                    parsed.uuid = new UUID(serviceDataUuidPartOne, serviceDataUuidPartTwo);
                    parsed.value = manufacturerDataBuffer.get();
                    break;
                case 21:
                    parsed.type = SERVICE_DATA_ADVERTISEMENT_MESSAGE_TYPE;
                    // 21 bytes: a leading byte is skipped, then come the 16-byte UUID and a 4-byte
                    // big-endian int value, 1 + 16 + 4 = 21.
                    manufacturerDataBuffer.get();
                    serviceDataUuidPartOne = manufacturerDataBuffer.getLong();
                    serviceDataUuidPartTwo = manufacturerDataBuffer.getLong();
                    parsed.uuid = new UUID(serviceDataUuidPartOne, serviceDataUuidPartTwo);
                    parsed.value = manufacturerDataBuffer.getInt();
                    break;
            }
        }

        return parsed;
    }

    public static class ParsedData {
        private UUID uuid;
        private int value;
        private int type;

        public UUID getUuid() {
            return uuid;
        }

        public int getValue() {
            return value;
        }
    }
}
