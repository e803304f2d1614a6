package com.nortafen.sdk.support.lockdata;

import java.util.UUID;

/**
 * One permission (eKey) on a lock: who granted it to whom, its type and its schedule.
 */
public interface LockPermission {

    String getName();

    String getId();

    String getGranteeFirstName();

    String getGranteeLastName();

    String getGranteeUsername();

    String getGrantorLastName();

    String getGrantorFirstName();

    String getGrantorUsername();

    /**
     * Dates and the type are plain strings, and this interface fixes no format for them.
     */
    String getStart();

    String getValidTo();

    String getValidFrom();

    String getEnd();

    String getType();

    UUID getLockId();

    String getGranteeId();
}
