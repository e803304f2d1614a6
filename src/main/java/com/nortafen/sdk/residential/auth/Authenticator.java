/*
 * Logs a user in or registers a new account against the authentication API, then stores the
 * resulting session through the injected store. login and register check their arguments and the
 * API reference as soon as they are called. They return a Completable that runs the blocking
 * network call on the RxJava io scheduler and delivers the outcome on the Android main thread.
 * Each attempt obtains device credentials from SecurityUtils.createIdentity and sends their signed
 * public certificate with the configured certificate. It then turns the response into a session
 * with ResponseParser and writes that session before completing. getSession reads the same store
 * and logout clears it.
 */
package com.nortafen.sdk.residential.auth;

import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.residential.auth.json.AuthenticationApi;
import com.nortafen.sdk.residential.auth.json.AuthenticationResponse;
import com.nortafen.sdk.residential.auth.json.LoginCredentials;
import com.nortafen.sdk.residential.auth.json.Profile2;
import com.nortafen.sdk.residential.auth.json.Registration;
import com.nortafen.sdk.residential.auth.json.ResponseParser;
import com.nortafen.sdk.residential.error.DuplicateException;
import com.nortafen.sdk.residential.error.NetworkUnavailableException;
import com.nortafen.sdk.residential.error.UnknownErrorException;
import com.nortafen.sdk.support.crypto.DeviceCredentials;
import com.nortafen.sdk.support.crypto.SecurityUtils;
import com.nortafen.sdk.support.codec.Checks;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Response;

/**
 * Performs login and registration operations.
 * <p>
 * Stores the session information locally.
 */
public class Authenticator {
    /**
     * May be null; ensureApi turns a null API into an IllegalStateException in login, register and
     * logout, but getSession does not check it.
     */
    private final AuthenticationApi api;
    private final SyncListener<SessionAuthentication> sessionStore;
    private String certificate;

    /**
     * Protected, so outside this package and its subclasses instances come from
     * AuthenticatorFactory.newInstance.
     */
    protected Authenticator(AuthenticationApi api, String certificate,
                            SyncListener<SessionAuthentication> sessionStore) {
        this.api = api;
        this.certificate = certificate;
        this.sessionStore = sessionStore;
    }

    /**
     * The null checks and ensureApi run when login is called, so their exceptions are thrown to
     * the caller rather than delivered through onError. The request itself runs only on
     * subscription, and each new subscription repeats the whole login with new device credentials.
     */
    public Completable login(String username, String password) {
        Objects.requireNonNull(username);
        Objects.requireNonNull(password);
        ensureApi();
        return Completable.create(e -> performLogin(username, password, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    // Runs on a background thread.
    private void performLogin(String username, String password, CompletableEmitter emitter) throws UnknownErrorException {
        // The credentials are created before the request so that the parser can attach the device
        // certificate from the response to the same identity.
        DeviceCredentials deviceCredentials = SecurityUtils.createIdentity();
        LoginCredentials credentials = LoginCredentials.create(username, password, certificate, deviceCredentials.getSignedPublicCertificate());
        try {
            Response<AuthenticationResponse> response = api.postAuthentication(credentials).execute();

            // Exceptions other than IOException and DuplicateException are not caught here;
            // RxJava's create reports exceptions thrown by its callback to the subscriber as
            // errors.
            SessionAuthentication session = new ResponseParser().parse(response, deviceCredentials, username);
            Checks.checkNotNull(session.userId());

            // Waiting for the write means the session is already stored when onComplete reaches
            // the subscriber.
            sessionStore.write(session).blockingAwait();
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(new NetworkUnavailableException(e));
        } catch (DuplicateException e) {
            // On login a duplicate result reaches the subscriber as UnknownErrorException, while
            // register lets DuplicateException through unchanged.
            emitter.onError(new UnknownErrorException());
        }
    }

    public SessionAuthentication getSession() {
        // Blocks the calling thread until the store's observe result is available, so calling this
        // on the main thread stalls it.
        return sessionStore.observe().blockingGet();
    }

    /**
     * Same threading and argument rules as login. The profile's first and last names are copied
     * into the Profile2 that is sent with the request.
     */
    public Completable register(String username, String password, UserProfile profile) {
        Objects.requireNonNull(username);
        Objects.requireNonNull(password);
        Objects.requireNonNull(profile);
        ensureApi();
        return Completable.create(e -> performRegister(username, password, profile, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    // Runs on a background thread.
    private void performRegister(String username, String password, UserProfile profile, CompletableEmitter emitter)
            throws DuplicateException, UnknownErrorException {
        DeviceCredentials deviceCredentials = SecurityUtils.createIdentity();
        Registration registerRequest = Registration.create(username, password,
                certificate, deviceCredentials.getSignedPublicCertificate(),
                Profile2.create(profile.firstName(), profile.lastName()));
        try {
            Response<AuthenticationResponse> response = api.postUser(registerRequest).execute();

            // Unlike login, there is no separate userId check and no DuplicateException handler. A
            // conflict therefore reaches the subscriber as DuplicateException.
            SessionAuthentication session = new ResponseParser().parse(response, deviceCredentials, username);
            sessionStore.write(session).blockingAwait();
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(new NetworkUnavailableException(e));
        }
    }

    /**
     * Requires a non-null API even though it only clears the local store.
     */
    public void logout() {
        ensureApi();
        sessionStore.clear();
    }

    private void ensureApi() {
        if (api == null) {
            throw new IllegalStateException();
        }
    }

}
