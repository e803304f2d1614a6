/*
 * Keeps one process-wide account session. The current Account is cached in memory and persisted as
 * a serialized string in a private preferences file; a first name is kept separately in default
 * shared preferences. setAccount and signOut keep the memory copy and the stored copy in step.
 * createLaunchIntent maps the stored account's verification status to a starting screen. Any
 * account whose status is not one of the three handled values is signed out, and the entry intent
 * is returned.
 */
package com.nortafen.kevo.lockstate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.activities.SecurityQuestionsActivity;
import com.nortafen.kevo.activities.WelcomeActivity;
import com.nortafen.kevo.help.compatibility.ResidentialCompatibilityActivity;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.network.GcmPreferenceReset;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.sdk.support.cache.UserProfileStore;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.account.Account;

/**
 * Manages account sessions for the app.
 */

public class AccountSession {

  /**
   * The first name lives in the default shared preferences, not in the account file, so signOut
   * leaves it in place.
   */
  public void setFirstName(String firstName) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
    pref.edit().putString("com.kevo.unikey.firstName", firstName).apply();
  }
  public String getFirstName() {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
    // Returns null when no first name has been stored.
    return pref.getString("com.kevo.unikey.firstName", null);
  }


  /**
   * Only the application context is held (see the constructor), so the static instance does not
   * hold on to an Activity.
   */
  @SuppressLint("StaticFieldLeak")
  private static AccountSession instance;
  private Context appContext;
  private Account account;

  /**
   * Synchronized so that concurrent first calls create a single instance; the context passed on
   * later calls is ignored.
   */
  public static synchronized AccountSession getInstance(Context context) {
    if (instance == null) {
      instance = new AccountSession(context);
    }
    return instance;
  }

  public static Account getAccount(Context context) {
    AccountSession accountManager = AccountSession.getInstance(context);
    // Returns null when nothing was loaded at startup and setAccount was never called, or after
    // signOut.
    if (accountManager.account != null) {
      return accountManager.account;
    }
    return null;
  }

  private AccountSession(Context context) {
    this.appContext = context.getApplicationContext();
    // loadAccount reads through appContext, so appContext must be assigned first.
    this.account = loadAccount();
  }

  /**
   * Stores the account in shared preferences for persistence
   *
   * @param account account to store
   * @return always true
   */
  public boolean setAccount(Account account) {
    // The account is persisted before the in-memory copy is replaced; apply() writes to disk
    // asynchronously.
    saveAccount(account);
    this.account = account;
    return true;
  }

  /**
   * Signs out, clearing the stored account and related services and data
   */
  public void signOut() {
    // The stored and in-memory account are cleared before the other services are torn down.
    clearAccount();
    account = null;

    // Sent through LocalBroadcastManager, so only receivers registered in this process with that
    // manager get it.
    Intent intent = new Intent("com.nortafen.kevo.TODO.this.should.go.elsewhere.KILL_ADVERTISEMENT_SERVICE");
    android.support.v4.content.LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    NetworkService.cancelPendingJobs(appContext);
    GcmPreferenceReset.clearRegistration(appContext);
    SecureDatabase.close(appContext);
    // With the account cleared no lock store can be opened, so there is one to close only when a
    // screen opened it since the last sign-out.
    LockRepository lockRepository = LockRepository.getInstance(appContext, new AndroidApiAuthProvider());
    if (lockRepository != null) {
      lockRepository.close();
    }
  }

  private void saveAccount(Account account) {
    Context context = appContext;
    // The file name and key are shared with clearAccount and loadAccount; renaming one without the
    // others would leave stored data unreachable.
    SharedPreferences.Editor prefs = context.getSharedPreferences("com.nortafen.kevo.KEVO_ACCOUNT_MANAGER", Context.MODE_PRIVATE).edit();
    prefs.putString("com.nortafen.kevo.ACCOUNT_DATA_KEY", Account.serialize(context, account));
    prefs.apply();
  }

  private void clearAccount() {
    Context context = appContext;
    SharedPreferences.Editor prefs = context.getSharedPreferences("com.nortafen.kevo.KEVO_ACCOUNT_MANAGER", Context.MODE_PRIVATE).edit();
    prefs.remove("com.nortafen.kevo.ACCOUNT_DATA_KEY");
    prefs.apply();
  }

  private Account loadAccount() {
    Context context = appContext;
    SharedPreferences prefs = context.getSharedPreferences("com.nortafen.kevo.KEVO_ACCOUNT_MANAGER", Context.MODE_PRIVATE);
    String stringValue = prefs.getString("com.nortafen.kevo.ACCOUNT_DATA_KEY", null);
    if (stringValue != null) {
      // Whatever Account.deserialize returns for the stored string is cached as the session
      // account.
      return Account.deserialize(context, stringValue);
    }
    return null;
  }

  private static int getAccountStatus(Context context, Account account) {
    if (account == null) {
      // -2 stands for no account; it matches no case in createLaunchIntent, so that method falls
      // to its default branch.
      return -2;
    } else {
      return UserProfileStore.getVerificationStatus(
              context, account.getUserId(), new AndroidApiAuthProvider());
    }
  }

  private static Intent createEntryIntent(Context context, boolean hasKey, boolean ads) {
    Class<?> intent;
    // hasKey takes precedence over ads. For example, hasKey=false and ads=true gives
    // MarketingActivity, and both false gives LoginActivity.
    if (hasKey) {
      intent = ResidentialCompatibilityActivity.class;
    } else if (!ads) {
      intent = LoginActivity.class;
    } else {
      intent = MarketingActivity.class;
    }
    return new Intent(context, intent);
  }

  /**
   * Returns the launch intent for the stored account's verification status, or the entry
   * intent when there is no verified account.
   *
   * @param context
   * @param data
   * @param hasKey
   * @param adsLoggedOut
   * @return
   */
  public static Intent createLaunchIntent(Context context,
                                          Uri data,
                                          boolean hasKey,
                                          boolean adsLoggedOut) {
    // Built up front so the default branch can return it directly.
    Intent entryIntent = createEntryIntent(context, hasKey,
            adsLoggedOut);

    Account account = getAccount(context);
    Intent intent;

    switch (getAccountStatus(context, account)) {
      case 0:
        intent = new Intent(context, WelcomeActivity.class);
        break;
      case 1:
        intent = new Intent(context, SecurityQuestionsActivity.class);
        break;
      case 3:
        intent = new Intent(context, MainActivity.class);
        break;
      // Any other status, such as -2 or 2, signs out a stored account and returns the entry intent
      // without the data URI or CLEAR_TOP.
      default:
        if (account != null) {
          AccountSession.getInstance(context).signOut();
        }
        return entryIntent;
    }

    // The data URI and FLAG_ACTIVITY_CLEAR_TOP are added only to the three status-based intents.
    if (data != null) {
      intent.setData(data);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

}
