/*
 * Turns a Retrofit authentication response into a SessionAuthentication. parse first runs
 * checkResponse, which returns for 2xx statuses and otherwise throws an error chosen from the HTTP
 * status or a sub-status header. It then reads the body's authentication block and attaches the
 * returned device certificate to the caller's credentials. Finally it builds the session with the
 * given username, leaving databaseKey unset.
 */
package com.nortafen.sdk.residential.auth.json;

import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.error.DuplicateException;
import com.nortafen.sdk.residential.error.NotAuthorizedException;
import com.nortafen.sdk.residential.error.UnknownErrorException;
import com.nortafen.sdk.support.crypto.DeviceCredentials;
import com.nortafen.sdk.support.logging.Logger;

import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * Maps the auth service response into a SessionAuthentication.
 */
public class ResponseParser {

    /**
     * Checks for valid response, parses the response, builds the SessionAuthentication.
     */
    public SessionAuthentication parse(Response<AuthenticationResponse> response, DeviceCredentials credentials, String username)
            throws DuplicateException, NotAuthorizedException, UnknownErrorException {
        // This must come first: for an unsuccessful response Retrofit's body() is null, and
        // reading authentication() from it would fail.
        checkResponse(response);

        AuthenticationResponse authenticationResponse = response.body();
        Authentication2 authentication = authenticationResponse.authentication();
        // The credentials created before the request are combined with the device certificate the
        // server returned, and the result becomes the session's certificate.
        DeviceCredentials deviceCredentials = credentials.withDeviceCertificate(authentication.deviceCertificate());
        // setUsername throws NullPointerException for a null username. id and userId come from the
        // authentication block, so build has its required fields whenever that block holds them.
        return SessionAuthentication.builder()
                .setCertificate(deviceCredentials)
                .setSharedSecret(authentication.sharedSecret())
                .setUsername(username)
                .setUserId(authentication.userId())
                .setId(authentication.id())
                .setProfile(authenticationResponse.profile())
                .setAccount(authenticationResponse.account())
                .build();
    }

    private void checkResponse(Response response) throws DuplicateException, NotAuthorizedException, UnknownErrorException {
        // Retrofit treats any status from 200 to 299 as successful, and those return without
        // looking at the header.
        if (response.isSuccessful()) {
            return;
        }

        // A conflict status is reported as a duplicate without reading the sub status code.
        if(response.code()==HttpURLConnection.HTTP_CONFLICT) {
            throw new DuplicateException();
        }

        try {
            // If the header is absent, get returns null and parseInt throws NumberFormatException.
            // That case, like any non-numeric value, becomes UnknownErrorException carrying the
            // parse error's text.
            int errorCode = Integer.parseInt(response.headers().get("X-unikey-response-substatuscode"));
            Logger.error("Error Code = " + errorCode);
            // 140 maps to DuplicateException, while 40, 120, 220 and 250 map to
            // NotAuthorizedException. For example, a header value of "220" produces
            // NotAuthorizedException, and any code not listed falls to UnknownErrorException.
            // These exceptions are not NumberFormatException, so the catch below does not
            // intercept them.
            switch (errorCode) {
                case 140: throw new DuplicateException();
                case 40:
                case 120:
                case 220:
                case 250: throw new NotAuthorizedException();
                // There is no break, so after logging, 190 continues into default and throws
                // UnknownErrorException.
                case 190:
                    Logger.error("Either the client nonce, server nonce, or secret are wrong!");
                default:
                    throw new UnknownErrorException();
            }
        } catch (NumberFormatException e) {
            throw new UnknownErrorException(e.toString());
        }
    }
}
