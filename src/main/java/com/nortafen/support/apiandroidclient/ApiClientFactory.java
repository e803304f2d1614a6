/*
 * Declares a source of Account credentials built from an Android Context.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;

import com.nortafen.support.apiandroidclient.account.Account;

/**
 * Used for retrieving credentials.
 */
@Deprecated
public interface ApiClientFactory {
    Account createCredentials(Context context);
}
