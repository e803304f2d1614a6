/*
 * Supplies API client credentials by reading the saved Account from AccountStorage at each call;
 * the Context argument is not used, and null comes back when no account is stored.
 */
package com.nortafen.sdk.commercial.network;

import android.content.Context;

import com.nortafen.sdk.commercial.account.AccountStorage;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.account.Account;

public class AccountDataProvider implements ApiClientFactory {
    private final AccountStorage accountStorage;

    AccountDataProvider(AccountStorage accountStorage) {
        this.accountStorage = accountStorage;
    }

    @Override
    public Account createCredentials(Context context) {
        return accountStorage.getAccount();
    }
}
