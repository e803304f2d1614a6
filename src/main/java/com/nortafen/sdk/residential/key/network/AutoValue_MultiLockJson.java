/*
 * Wraps a required, non-null list of Device entries behind LocksResponse.getLocks, with equality
 * and hash taken from the list itself.
 */
package com.nortafen.sdk.residential.key.network;

import java.util.List;

abstract class AutoValue_MultiLockJson extends LocksResponse {

    private final List<Device> locks;

    AutoValue_MultiLockJson(
        List<Device> locks) {
        if (locks == null) {
            throw new NullPointerException("Null locks");
        }
        // The list reference is stored as passed, so later changes to the caller's list show
        // through getLocks and alter equals and hashCode.
        this.locks = locks;
    }

    @Override
    public List<Device> getLocks() {
        return locks;
    }

    @Override
    public String toString() {
        return "MultiLockJson{"
            + "locks=" + locks
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LocksResponse) {
            LocksResponse that = (LocksResponse) o;
            // List equality is element-wise and order-sensitive, so the same devices in a
            // different order compare unequal.
            return this.locks.equals(that.getLocks());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For an empty list, whose hashCode is 1, the result is 1000003 ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= this.locks.hashCode();
        return h;
    }

}
