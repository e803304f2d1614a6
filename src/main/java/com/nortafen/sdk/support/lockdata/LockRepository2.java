/*
 * Contract for a closable set of locks that can be found by address or UUID, listed, refreshed,
 * added to and removed from.
 */
package com.nortafen.sdk.support.lockdata;

import java.util.Set;
import java.util.UUID;

public interface LockRepository2 {

    void close();

    Lock2 findLock(String aAddress);

    Lock2 findLockById(UUID lockUid);

    Set<Lock2> getAllLocks();

    void refresh();

    void removeLock(Lock2 lock);

    void addLock(Lock2 lock2);
}
