/*
 * Builds the authorization header for API requests from the current account credentials. Each call
 * fetches an Account from the factory. It then appends to the token a MAC over the body and both
 * nonces, keyed by the first secret.
 */
package com.nortafen.support.apiandroidclient.auth;

import android.content.Context;

import com.nortafen.sdk.network.authorization.HeaderMacBuilder;
import com.nortafen.sdk.residential.network.auth.AuthHeaderProvider;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.account.Account;

public class AuthorizationHeaderProvider implements AuthHeaderProvider {

	private final Context context;
	private final ApiClientFactory account;

	public AuthorizationHeaderProvider(ApiClientFactory account, Context context) {
		this.account = account;
		this.context = context;
	}

	@Override
	public String calculateHeader(byte[] body, String clientNonce, String serverNonce) {
		Account creds = this.account.createCredentials(this.context);

		Checks.checkNotNull(creds);
		if (creds != null) {
			String accessSecret = creds.getFirstSecret();
			HeaderMacBuilder mac = new HeaderMacBuilder(accessSecret, body, clientNonce, serverNonce);
			// No separator is added: the header is the token followed directly by the MAC output.
			return creds.getToken() + mac.compute();
		} else {
			Logger.e("Account is null! Unable to compute authorization header!");
			return "";
		}
	}
}
