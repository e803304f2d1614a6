/*
 * Pairs a UUID with a name; only the name has a public getter.
 */
package com.nortafen.sdk.support.protocol.callback.model;

import java.util.UUID;

public class LockIdentity {

    protected UUID lockId;
    protected String name;

    public LockIdentity(UUID lockId, String name) {
        this.lockId = lockId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
