/*
 * Shows a success dialog when a socket message reports that the signed-in user's command on a lock
 * in the local repository has finished. The class is registered for activity lifecycle callbacks,
 * which track the currently resumed activity through a weak reference. It is also a message
 * listener on the connection manager, which feeds onMessage. onMessage parses and filters the
 * JSON, and showResultDialog builds the dialog on the resumed activity's UI thread. Nothing is
 * shown while no activity is resumed.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.support.apiandroidclient.ReconnectingSocket;
import com.nortafen.support.apiandroidclient.account.Account;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class LockResultNotifier
        implements Application.ActivityLifecycleCallbacks, ReconnectingSocket.MessageListener
{
    private WeakReference<Activity> currentActivity;
    private AlertDialog resultDialog;
    private Context appContext;

    LockResultNotifier(Context applicationContext)
    {
        // Keeps the application context, so the held reference does not pin an activity.
        appContext = applicationContext.getApplicationContext();
    }

    @Override
    public void onMessage(String responseContents)
    {
        JSONObject jsonBase;
        try
        {
            jsonBase = new JSONObject(responseContents);
        }
        catch (JSONException e)
        {
            Logger.error(e, "Couldn't parse JSON!");
            return;
        }

        // Expected shape: {"messageData": {"lockId": …, "command": {"status": 5, "type": 2,
        // "userId": …}}}. A missing object at either level ends processing silently.
        JSONObject data = jsonBase.optJSONObject("messageData");
        if (data == null)
        {
            return;
        }

        JSONObject command = data.optJSONObject("command");
        if (command == null)
        {
            return;
        }

        // optInt returns 0 for a missing or non-numeric status, so such messages stop here along
        // with every status other than 5.
        final int status = command.optInt("status");
        if (status != 5)
        {
            return;
        }

        int commandType = command.optInt("type");
        String lockId = data.optString("lockId");
        String userId = command.optString("userId");

        Account account = AccountSession.getAccount(appContext);
        Checks.checkNotNull(account);
        if (account == null)
        {
            return;
        }

        LockRepository repo = LockRepository.getInstance(appContext, new AndroidApiAuthProvider());

        // The dialog appears only when the lock is in the local repository and the command's
        // userId equals the signed-in account's. The lock's address is used as its name in the
        // message.
        Lock2 lock = repo.findLock(lockId);
        if (lock != null && account.getUserId().equals(userId))
        {
            showResultDialog(lock.getAddress(), commandType);
        }
    }

    private void showResultDialog(String lockName, int commandType)
    {
        // Cleared while no activity is resumed
        if (currentActivity == null)
        {
            return;
        }

        Activity activity = currentActivity.get();
        if (activity == null)
        {
            return;
        }

        if (activity instanceof LockDetailActivity)
        {
            return; // don't show dialog over lock detail
        }

        if (resultDialog != null && resultDialog.isShowing())
        {
            return; // Don't stack dialogs
        }

        // Type 2 reads Unlock and type 1 Lock. For type 2 and a lock named Front the dialog titled
        // "Unlock Successful" says: Your request to unlock "Front" has been completed.
        String commandName = "";
        if (commandType == 2)
        {
            commandName = "Unlock";
        }
        else if (commandType == 1)
        {
            commandName = "Lock";
        }

        final String title = commandName + " Successful";
        final String details = "Your request to " + commandName.toLowerCase() + " \"" + lockName + "\" " +
                "has been completed.";

        // Builds and shows the dialog on the activity's UI thread, as Android views require, and
        // keeps it in resultDialog for the stacking check above.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                resultDialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(details)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                resultDialog.show();
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Each resume replaces the tracked activity; the weak reference still lets a destroyed
        // activity be collected.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        // Cleared on every pause, so messages arriving between one activity's pause and the next
        // resume show nothing.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { /* unused method */ }

    @Override
    public void onActivityStarted(Activity activity) { /* unused method */ }

    @Override
    public void onActivityStopped(Activity activity) { /* unused method */ }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { /* unused method */ }

    @Override
    public void onActivityDestroyed(Activity activity) { /* unused method */ }
}
