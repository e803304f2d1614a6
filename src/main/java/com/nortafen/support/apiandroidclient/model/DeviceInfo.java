/*
 * Describes a device model, matched by a substring of its build model name, and the limitations it
 * carries; the queries scan the limitation list in order and treat a null list as having none.
 */
package com.nortafen.support.apiandroidclient.model;

import java.util.List;

public class DeviceInfo {

    private String buildModelSubstring;
    private List<DeviceLimitation> limitations;

    /**
     * Matches when the substring occurs anywhere in deviceName, so a null name never matches.
     */
    public boolean matchesBuildModel(String deviceName) {
        if (deviceName == null) {
            return false;
        }

        return deviceName.contains(buildModelSubstring);
    }

    public boolean hasUserVisibleLimitations() {
        if (limitations != null) {
            for (DeviceLimitation limitation : limitations) {
                if (limitation.isUserVisible()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasLimitationWithType(@DeviceLimitation.Type int type) {
        return getLimitationWithType(type) != null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on the model substring alone; two entries with the same substring but
        // different limitation lists are equal.
        if (obj instanceof DeviceInfo) {
            DeviceInfo other = (DeviceInfo) obj;
            return buildModelSubstring.equals(other.buildModelSubstring);
        }

        return false;
    }

    public DeviceLimitation getLimitationWithType(@DeviceLimitation.Type int type) {
        if (limitations != null) {
            for (DeviceLimitation limitation : limitations) {
                if (limitation.getType() == type) {
                    return limitation;
                }
            }
        }

        return null;
    }
}
