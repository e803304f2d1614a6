package com.nortafen.sdk.commercial.network.wallet.values;

/**
 * Wire form of a capability: the type and status as their serialized names, which
 * CapabilityJsonAdapter maps to and from Capability.
 */
public class CapabilityJson {

    private final String type;

    private final String status;

    /**
     * Stores both values as given, null included; nothing is checked here.
     */
    public CapabilityJson(String type, String status) {
        this.type = type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
