/*
 * Models one device limitation as an integer type code with an optional string value, ordered and
 * compared by type alone.
 */
package com.nortafen.support.apiandroidclient.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceLimitation implements Comparable<DeviceLimitation> {
    /**
     * Source retention means the annotation is dropped at compile time and only marks which ints
     * are meant as type codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int TYPE_BLE_ADVERTISING = 0x01;
    public static final int TYPE_BLE_SCANNING    = 0x02;
    public static final int TYPE_BLE_SPEED       = 0x03;
    public static final int TYPE_BLE_DUAL_MODE   = 0x04;
    public static final int TYPE_BLE_POOR_RSSI   = 0x05;
    public static final int TYPE_BLE_DURATION   = 0x06;

    public @Type int type;
    public String value;

    public DeviceLimitation(@Type int type, String value) {
        this.type = type;
        this.value = value;
    }

    public DeviceLimitation(@Type int type) {
        this.type = type;
    }

    public DeviceLimitation() {
    }

    public @Type int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isUserVisible() {
        // Only the duration, advertising and scanning types count as user visible; speed, dual
        // mode, poor signal and any unlisted code do not.
        switch (type) {
            case DeviceLimitation.TYPE_BLE_DURATION:
            case DeviceLimitation.TYPE_BLE_ADVERTISING:
            case DeviceLimitation.TYPE_BLE_SCANNING:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int compareTo(DeviceLimitation another) {
        // Sorts by descending type: comparing type 2 with another of type 5 gives 5 - 2 = 3, so
        // the higher type comes first.
        return another.type - type;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the types match; value is not compared.
        if (obj instanceof DeviceLimitation) {
            DeviceLimitation another = (DeviceLimitation) obj;

            return compareTo(another) == 0;
        }

        return false;
    }
}
