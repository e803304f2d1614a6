/*
 * Loads the signed-in user's keys from the server and keeps the last good list together with its
 * etag. loadKeys reads the session, sends the stored etag and cursor with the user id, maps the
 * response to keys, records the new etag and stores the response. When the server reports no
 * change, or the network fails after an earlier success, the cached list is returned instead.
 */
package com.nortafen.sdk.residential.key;

import android.annotation.SuppressLint;

import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.error.DuplicateException;
import com.nortafen.sdk.residential.error.LimitReachedException;
import com.nortafen.sdk.residential.error.NetworkUnavailableException;
import com.nortafen.sdk.residential.error.NotAuthorizedException;
import com.nortafen.sdk.residential.error.UnknownErrorException;
import com.nortafen.sdk.residential.key.network.KeyResponseParser;
import com.nortafen.sdk.residential.key.network.LocksApi;
import com.nortafen.sdk.residential.key.network.LocksResponse;
import com.nortafen.sdk.residential.key.network.NoNewDataException;
import com.nortafen.sdk.residential.key.network.PermissionStatusParser;
import com.nortafen.sdk.residential.key.network.PermissionTypeParser;
import com.nortafen.sdk.support.lockdata.SdkDataStore;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class KeyManager {

    private final KeyResponseParser responseMapper = new KeyResponseParser();
    private final PermissionTypeParser dataMapper = new PermissionTypeParser();
    private final PermissionStatusParser errorMapper = new PermissionStatusParser();

    private final LocksApi service;
    private final SdkDataStore client;
    /**
     * Stays null until a response has been mapped; both fallback paths in loadKeys depend on that.
     */
    private Collection<Key2> keys;
    private String etag;
    private volatile String cursor;

    protected KeyManager(SdkDataStore client, LocksApi service) {
        this.client = client;
        this.service = service;
    }

    @SuppressLint("CheckResult")
    public Collection<Key2> loadKeys()
            throws NetworkUnavailableException, NotAuthorizedException, UnknownErrorException {

        SessionAuthentication session = client.getSessionAuthentication().blockingGet();
        checkSession(session);

        Call<LocksResponse> responseCall = service.getLocks(etag, cursor, session.userId());
        try {
            Response<LocksResponse> response = responseCall.execute();
            // keys is set before the etag, and the etag only after mapping succeeds, so a response
            // that fails to map leaves the old etag to be sent again.
            keys = responseMapper.toKeysFromResponse(session, response);

            etag = response.headers().get("Etag");

            client.storeKeysCompletable(response).blockingAwait();

            return Collections.unmodifiableCollection(keys);

        } catch (NoNewDataException e) {
            // A 304 with nothing cached leaves nothing to return, so it is reported as
            // UnknownErrorException.
            if (keys == null) {
                throw new UnknownErrorException();
            }
            return Collections.unmodifiableCollection(keys);
        } catch (DuplicateException | LimitReachedException e) {
            throw new UnknownErrorException();
        } catch (IOException e) {
            // Being offline on the first call gives NetworkUnavailableException; being offline
            // after a successful load returns the earlier, possibly stale, list.
            if (keys == null) {
                throw new NetworkUnavailableException(e);
            } else {
                return Collections.unmodifiableCollection(keys);
            }
        }
    }

    private void checkSession(SessionAuthentication session) throws NotAuthorizedException {
        // A null session, a session without a certificate, or a missing LocksApi all count as not
        // authorized, before any request is sent.
        if (session == null || session.certificate() == null || service == null) {
            throw new NotAuthorizedException();
        }
    }
}
