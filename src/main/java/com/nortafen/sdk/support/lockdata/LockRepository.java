/*
 * Keeps a single process-wide in-memory set of Lock2 records, loaded from the encrypted database
 * through JsonKeyHelper when the instance is built and again on refresh. getInstance builds the
 * instance only once a SecureDatabase can be obtained; otherwise it logs and returns null, so
 * callers must check the result. Lookups scan the set by name, and findLockById uses the UUID
 * string as the name. addLock and removeLock change only the in-memory set, and none of these
 * methods writes to the database.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.Context;

import com.nortafen.sdk.support.cache.JsonKeyHelper;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import java.util.Set;
import java.util.UUID;

/**
 * Default implementation for {@link LockRepository2}.
 */
public class LockRepository implements com.nortafen.sdk.support.lockdata.LockRepository2 {

    private final SecureDatabase database;
    private Set<Lock2> locks;

    /**
     * Synchronized so concurrent first callers share one instance; once it exists, the arguments
     * are ignored until close clears it.
     */
    public synchronized static LockRepository getInstance(Context context, ApiClientFactory ApiClientFactory) {
        if (instance == null) {
            SecureDatabase database = SecureDatabase.getInstance(context, ApiClientFactory);
            if (database != null) {
                instance = new com.nortafen.sdk.support.lockdata.LockRepository(database);
            } else {
                Logger.error("Database is null!");
                Checks.logException();
            }
        }
        return instance;
    }

    private static LockRepository instance;

    private LockRepository(SecureDatabase database) {
        this.database = database;
        locks = JsonKeyHelper.loadLocks(this.database);
    }

    @Override
    public Lock2 findLock(String name) {
        // A linear scan that returns the first lock whose name equals the argument.
        for (Lock2 lock : locks) {
            if (lock.getName().equals(name)) {
                return lock;
            }
        }
        return null;
    }

    @Override
    public Lock2 findLockById(UUID lockId) {
        String name = lockId.toString();
        return findLock(name);
    }

    @Override
    public Set<Lock2> getAllLocks() {
        // Returns the live set, so caller changes affect the repository until refresh replaces it.
        return locks;
    }

    @Override
    public void addLock(Lock2 lockDescriptor) {
        if(lockDescriptor == null) {
            return;
        }
        // A lock with the same name absorbs the new one through merge, so the set keeps one entry
        // per name.
        Lock2 lock = findLock(lockDescriptor.getName());
        if(lock != null) {
            lock.merge(lockDescriptor);
        } else {
            locks.add(lockDescriptor);
        }
    }

    @Override
    public void removeLock(Lock2 lockDescriptor) {
        locks.remove(lockDescriptor);
    }

    @Override
    public void refresh() {
        locks = JsonKeyHelper.loadLocks(this.database);
    }

    @Override
    public void close() {
        // Only drops the singleton, and the next getInstance loads the locks again.
        instance = null;
    }

}
