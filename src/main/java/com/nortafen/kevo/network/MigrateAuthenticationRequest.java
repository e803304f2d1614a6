/*
 * Once the password change succeeds, replaces the stored account with one built from the
 * response's authentication object, keeping the old account's lock id.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.request.PutPasswordRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrateAuthenticationRequest extends PutPasswordRequest
{
    public MigrateAuthenticationRequest(String oldPassword, String newPassword)
    {
        super(oldPassword, newPassword);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        if (response != null && response.isSuccess())
        {
            try
            {
                // Read before the new account is stored, so its lock id can be copied over.
                Account oldAccount = AccountSession.getAccount(context);

                JSONObject payload = response.getPayload();
                // getJSONObject and getString throw JSONException when a key is missing, so a
                // partial payload leaves the old account in place.
                JSONObject authJson = payload.getJSONObject("authentication");

                // Arguments in order: userId, the old lock id, the authentication id, then the
                // shared secret.
                Account newAccount = Account.create(authJson.getString("userId"), oldAccount.getLockId(),
                    authJson.getString("id"), authJson.getString("sharedSecret"));

                AccountSession.getInstance(context).setAccount(newAccount);
            }
            catch (JSONException e)
            {
                Logger.error(e, "Failed to migrate to new authentication.");
            }
        }
    }
}
