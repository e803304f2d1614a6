/*
 * Abstract value type for a logged-in session: device credentials, ids, shared secret, database
 * key, profile, account and username. builder returns a new SessionAuthenticationValue builder.
 * That builder requires id, userId and username and leaves the other fields nullable.
 */
package com.nortafen.sdk.residential.auth;

import com.nortafen.sdk.residential.auth.json.AuthenticationResponse;
import com.nortafen.sdk.residential.auth.json.Profile2;
import com.nortafen.sdk.support.crypto.DeviceCredentials;

public abstract class SessionAuthentication {

    public abstract DeviceCredentials certificate();

    public abstract String id();

    public abstract String userId();

    public abstract String sharedSecret();

    /**
     * ResponseParser never sets this, so sessions it produces have a null database key.
     */
    public abstract String databaseKey();

    public abstract Profile2 profile();

    public abstract AuthenticationResponse.AccountJson account();

    // The username used to login to the system.
    public abstract String username();

    /**
     * Each call returns a new, empty builder, so builders are not shared between sessions.
     */
    public static SessionAuthenticationBuilder builder() {
        return new SessionAuthenticationValue.SessionAuthenticationValueBuilder();
    }

    public static abstract class SessionAuthenticationBuilder {
        public abstract SessionAuthenticationBuilder setCertificate(DeviceCredentials certificate);
        public abstract SessionAuthenticationBuilder setId(String id);
        public abstract SessionAuthenticationBuilder setUserId(String userId);
        public abstract SessionAuthenticationBuilder setSharedSecret(String secret);
        public abstract SessionAuthenticationBuilder setDatabaseKey(String databaseKey);
        public abstract SessionAuthenticationBuilder setProfile(Profile2 profile);
        public abstract SessionAuthenticationBuilder setAccount(AuthenticationResponse.AccountJson account);
        public abstract SessionAuthenticationBuilder setUsername(String username);
        public abstract SessionAuthentication build();
    }

}
