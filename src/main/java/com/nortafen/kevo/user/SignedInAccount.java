package com.nortafen.kevo.user;

import android.content.Context;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.sdk.support.lockdata.StorageRepository;
import com.nortafen.sdk.support.cache.UserProfileStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.account.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the session the SDK stored at sign in or registration to the rest of the app: the Account
 * that AccountSession and the request layer read, and the user's profile row, whose verification
 * level decides the first screen.
 */
final class SignedInAccount {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private SignedInAccount() {
    }

    /**
     * Stores the account, then the certificate, then the profile row. A failure in the last step
     * is logged and does not undo the first two.
     */
    static void store(Context context, SessionAuthentication session) {
        Account account = Account.create(session.userId(), session.username(), session.id(), session.sharedSecret());
        AccountSession.getInstance(context).setAccount(account);
        // The device's identity, which the app's lock protocol (CertificateStore) reads from the
        // secure database.
        new StorageRepository(() -> SecureDatabase.getInstance(context, new AndroidApiAuthProvider()), context)
                .saveCredentials(session.certificate());

        // Only these fields are written to the profile row. A JSONException skips the profile save
        // but keeps the account and certificate already stored.
        try {
            JSONObject profile = new JSONObject()
                    .put("firstName", session.profile().getFirstName())
                    .put("lastName", session.profile().getLastName());
            JSONObject accountJson = new JSONObject()
                    .put("hasSecurityQuestions", session.account().hasSecurityQuestions())
                    .put("hasConfirmedEmail", session.account().hasConfirmedEmail());
            JSONObject user = new JSONObject()
                    .put("id", session.userId())
                    .put("username", session.username())
                    .put("profile", profile)
                    .put("account", accountJson);
            UserProfileStore.saveUser(context, user, new AndroidApiAuthProvider());
        } catch (JSONException e) {
            Logger.error(e, "Couldn't save the signed-in user's profile.");
        }
    }
}
