/*
 * Requests a web token for the current account's authentication token and, on success, re-encrypts
 * the returned secret under the account's first secret before broadcasting it. It sets no success
 * or failure action, so the base broadcast helpers only run handleResponse, and every broadcast
 * comes from there.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.crypto.SecurityUtils;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import org.json.JSONObject;

public class GetWebtokenRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserGetWebtokenRequest");
    public static final String successAction = buildSuccessAction("UserGetWebtokenRequest");

    @Override
    public ApiRequest createConnection(Context context) {
        Account account = apiClient.createCredentials(context);
        Checks.checkNotNull(account);
        // A missing account yields a null connection, so the background call ends without reaching
        // handleResponse.
        if (account == null) {
            return null;
        }

        String token = account.getToken();

        return new ApiRequest(context,
                "/Authentications/" + token + "/Tokens", "", 1,
                new AuthorizationHeaderProvider(apiClient, context), apiClient);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // A null response arrives when the base execute times out or the task throws, and it is
        // reported like a server failure.
        if (response == null || !response.isSuccess()) {
            manager.sendBroadcast(new Intent(failAction));
            return;
        }

        JSONObject json = response.getPayload();
        try {
            String secret = json.getString("token");
            String webtokenId = json.getString("tokenId");

            // The server secret and the account's first secret are both Base64; the first is
            // encrypted with the second as the AES-CBC key and sent back in the extra as unwrapped
            // Base64.
            byte[] secretBytes = Base64.decode(secret, Base64.DEFAULT);

            Account account = apiClient.createCredentials(context);
            byte[] webSecret = Base64.decode(account.getFirstSecret(), Base64.DEFAULT);
            byte[] encryptedDeviceSecret = SecurityUtils.aesCbcEncrypt(secretBytes, webSecret);
            String encryptedDeviceSecretString = Base64.encodeToString(encryptedDeviceSecret, 0, encryptedDeviceSecret.length, Base64.NO_WRAP);
            Intent intent = new Intent(successAction);
            intent.putExtra("com.nortafen.kevo.USER_WEBTOKEN_KEY", encryptedDeviceSecretString);
            intent.putExtra("com.nortafen.kevo.USER_WEBTOKEN_ID_KEY", webtokenId);
            manager.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.wtf("Unable to parse response!", e);
            manager.sendBroadcast(new Intent(failAction));
        }
    }
}
