/*
 * Looks up a lock in the repository by its ID, for the lock factory to wrap with its null check.
 */
package com.nortafen.kevo.lockdetail;

import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository2;

import java.util.UUID;

public abstract class LockModule {
    static Lock2 provideLock(LockRepository2 repository, UUID lockId) {
        return repository.findLockById(lockId);
    }
}
