/*
 * Keeps at most one Account in the given SharedPreferences under a fixed key, turned to and from a
 * string by Account's own serialize and deserialize with the stored Context.
 */
package com.nortafen.sdk.commercial.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.support.apiandroidclient.account.Account;

public class AccountStorage {
    private static final String ACCOUNT_DATA_KEY = "com.nortafen.android.commercial.service.ACCOUNT_DATA_KEY";

    private final Context context;
    private final SharedPreferences preferences;

    public AccountStorage(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public Account getAccount() {
        String data = preferences.getString(ACCOUNT_DATA_KEY, null);
        // No stored string means no account was saved or it was cleared, so null is returned
        // without calling deserialize.
        if (data == null) {
            return null;
        }

        return Account.deserialize(context, data);
    }

    public void saveAccount(Account account) {
        preferences.edit().putString(ACCOUNT_DATA_KEY, Account.serialize(context, account)).apply();
    }

    public void clearAccount() {
        preferences.edit().remove(ACCOUNT_DATA_KEY).apply();
    }
}
