/*
 * Supplies the API client's server settings and session hooks: credentials come from the stored
 * account session, and the host is read from the kevo.api.url system property with a built-in
 * default. A 403 response signs the user out and then broadcasts a local "403ErrorAction" intent.
 */
package com.nortafen.kevo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.support.apiandroidclient.ServerConfig;
import com.nortafen.support.apiandroidclient.account.Account;

/**
 * config file for apiandroidclient
 */

public class KevoApiConfig implements ServerConfig {

    @Override
    public void onForbidden(Context context)
    {
        AccountSession.getInstance(context).signOut();
        // Sign-out runs first, and LocalBroadcastManager delivers asynchronously, so any receiver
        // of this broadcast runs only after the session has been signed out.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("403ErrorAction"));
    }

    @Override
    public Account createCredentials(Context context)
    {
        return AccountSession.getAccount(context);
    }

    @Override
    public String getHost()
    {
        // The property is read on each call of this method, not once at startup.
        return System.getProperty("kevo.api.url", "https://api.example/");
    }

    @Override
    public String getPath()
    {
        return "2015071001";
    }
}
