/*
 * Holds the signed-in session and the parsed keys in two fields guarded by this object's monitor,
 * and passes storage work to the account storage and the lock secret repository. Nearly every
 * method returns a Completable or Maybe built with fromAction or fromCallable, so nothing runs
 * until it is subscribed; clearSessionAuthentication alone acts at once. A Maybe whose callable
 * returns null completes empty.
 */
package com.nortafen.sdk.support.lockdata;

import com.nortafen.sdk.commercial.account.AccountStorage;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.residential.key.Permission2;
import com.nortafen.sdk.residential.key.network.KeyResponseParser;
import com.nortafen.sdk.residential.key.network.LocksResponse;
import com.nortafen.support.apiandroidclient.account.Account;

import java.util.Collection;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import retrofit2.Response;

/**
 * The SDK's data store. The session and the keys of the running process are held in memory; the
 * session's account is saved in the account storage and each lock's shared secret in the secure
 * database.
 */
public class Service2 implements SdkDataStore {

    private final AccountStorage accountStorage;
    private final StorageRepository storageRepository;

    private SessionAuthentication sessionAuthentication;
    private Collection<Key2> keys;

    public Service2(AccountStorage accountStorage, StorageRepository storageRepository) {
        this.accountStorage = accountStorage;
        this.storageRepository = storageRepository;
    }

    @Override
    public Completable storeSessionAuthenticationCompletable(final SessionAuthentication sessionAuthentication) {
        return Completable.fromAction(() -> {
            // This is the same monitor the synchronized readers and clearSessionAuthentication
            // use. The session in memory is already replaced when the account save below runs,
            // even if that save throws.
            synchronized (Service2.this) {
                Service2.this.sessionAuthentication = sessionAuthentication;
            }
            // The server sends no database key, so the account gets a new random second secret,
            // which the secure database opens with.
            accountStorage.saveAccount(Account.create(sessionAuthentication.userId(), sessionAuthentication.username(),
                    sessionAuthentication.id(), sessionAuthentication.sharedSecret()));
        });
    }

    @Override
    public Completable storeKeysCompletable(final Response<LocksResponse> response) {
        return Completable.fromAction(() -> {
            // Parses against whatever session is held when this is subscribed, which is null if
            // none has been stored. Only the swap of the whole collection is locked, and it
            // replaces earlier keys rather than merging with them.
            Collection<Key2> parsed = new KeyResponseParser().toKeysFromResponse(currentSession(), response);
            synchronized (Service2.this) {
                keys = parsed;
            }
        });
    }

    @Override
    public Maybe<SessionAuthentication> getSessionAuthentication() {
        return Maybe.fromCallable(this::currentSession);
    }

    @Override
    public Maybe<Collection<Key2>> getKeysMaybe() {
        return Maybe.fromCallable(this::currentKeys);
    }

    @Override
    public Maybe<Permission2> getPermissionForHardwareUUIDMaybe(final UUID hardwareSerial) {
        return Maybe.fromCallable(() -> {
            Collection<Key2> current = currentKeys();
            // Before any keys are stored, or after a clear, there is nothing to search and the
            // Maybe completes empty.
            if (current != null) {
                for (Key2 key : current) {
                    // Keys without hardware are skipped, and the first key whose hardware id
                    // matches wins. With two keys for one lock, the earlier one in iteration order
                    // is returned.
                    if (key.getHardware() != null && hardwareSerial.equals(key.getHardware().getId())) {
                        return key.getPermission();
                    }
                }
            }
            return null;
        });
    }

    @Override
    public void clearSessionAuthentication() {
        // Session and keys are cleared together under one lock, so no reader sees keys without a
        // session. The stored account is cleared after the lock is released.
        synchronized (this) {
            sessionAuthentication = null;
            keys = null;
        }
        accountStorage.clearAccount();
    }

    @Override
    public Completable saveLockSecret(final UUID lockId, final String secret) {
        return Completable.fromAction(() -> storageRepository.saveLockSharedSecret(lockId, secret));
    }

    @Override
    public Maybe<String> getPrecomputedSecret(final UUID lockId) {
        return Maybe.fromCallable(() -> storageRepository.getLockSharedSecret(lockId));
    }

    /**
     * An empty secret reads back as none.
     */
    @Override
    public Completable deleteSharedSecretCompletable(final UUID lockId) {
        return Completable.fromAction(() -> storageRepository.saveLockSharedSecret(lockId, ""));
    }

    private synchronized SessionAuthentication currentSession() {
        return sessionAuthentication;
    }

    private synchronized Collection<Key2> currentKeys() {
        return keys;
    }
}
