/*
 * Gives the API client factory its account by returning whatever AccountSession holds for the
 * given context at each call.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.account.Account;

public class AndroidApiAuthProvider implements ApiClientFactory
{
    @Override
    public Account createCredentials(Context context)
    {
        return AccountSession.getAccount(context);
    }
}
