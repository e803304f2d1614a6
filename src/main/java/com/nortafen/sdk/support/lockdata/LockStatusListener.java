/*
 * Handles socket messages that carry remote lock status. onMessage parses the text as JSON and
 * keeps only LockStatus messages with a messageData object. It builds a BoltStateInfo from the
 * bolt state, timestamp and optional command, and finds the cached lock through LockRepository. It
 * then applies battery and power fields when present, passes the BoltStateInfo to the lock's
 * addObserver, and sends a local broadcast so in-process receivers can refresh. A message that
 * fails any step is dropped, and only a JSON parse error is logged.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.Context;
import android.content.Intent;

import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.cache.BoltStateInfo;
import com.nortafen.sdk.support.cache.StateSnapshot;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.ReconnectingSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class LockStatusListener implements ReconnectingSocket.MessageListener {
    private final Context appContext;
    private final ApiClientFactory apiClient;
    private final android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    public LockStatusListener(Context context, ApiClientFactory apiClient, android.support.v4.content.LocalBroadcastManager localBroadcastManager) {
        // Holds the application context rather than the caller's, so a long-lived listener does
        // not keep an Activity alive.
        appContext = context.getApplicationContext();
        this.apiClient = apiClient;
        this.localBroadcastManager = localBroadcastManager;
    }

    @Override
    public void onMessage(String aMessage) {
        JSONObject object = parseJson(aMessage);
        if (object == null) {
            return;
        }

        Logger.debug(object.toString());

        // optString gives an empty string when messageType is absent, so such messages fail the
        // comparison and are ignored.
        String type = object.optString("messageType");
        if (!"LockStatus".equals(type)) {
            return;
        }

        JSONObject data = object.optJSONObject("messageData");
        if (data == null) {
            return;
        }

        String lockId = data.optString("lockId");
        // optInt falls back to 0 when boltState is missing or not numeric, so such a message is
        // reported with the state for code 0.
        int boltState = data.optInt("boltState");
        String stateTimestamp = data.optString("boltStateTime");
        JSONObject commandData = data.optJSONObject("command");
        StateSnapshot command = parseCommand(commandData);
        BoltStateInfo info =
                new BoltStateInfo(Hardware.stateFromCode(boltState), stateTimestamp, command);
        LockRepository repository = LockRepository.getInstance(appContext, apiClient);
        if (repository == null) {
            return;
        }
        Lock2 lock = repository.findLock(lockId);
        Checks.checkNotNull(lock);
        if (lock == null) {
            return;
        }

        // -1 marks an absent batteryLevel. Only when a level is present are charge and main-power
        // status applied too, each passing -1 to fromRawValue when missing. For example, data with
        // only batteryLevel 80 sets level 80 and passes -1 for both statuses.
        int batteryLevel = data.optInt("batteryLevel", -1);
        if (batteryLevel != -1) {
            lock.setBatteryLevel(batteryLevel);

            int batteryChargeStatus = data.optInt("batteryChargeStatus", -1);
            lock.setBatteryChargeStatus(BatteryChargeStatus.Companion.fromRawValue(batteryChargeStatus));

            int mainPowerStatus = data.optInt("mainPowerStatus", -1);
            lock.setMainPowerStatus(MainPowerStatus.Companion.fromRawValue(mainPowerStatus));
        }

        // Runs before the broadcast, so the lock has been given the new state when receivers are
        // notified.
        lock.addObserver(info);

        // The intent carries only an action and no extras, so receivers must read lock state
        // themselves.
        Intent update = new Intent();
        update.setAction("com.nortafen.LOCK_STATUS_REMOTE_UPDATE");
        localBroadcastManager.sendBroadcast(update);
    }

    private JSONObject parseJson(String aData) {
        try {
            return new JSONObject(aData);
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Builds the StateSnapshot for the command attached to the status. Returns null when there is
     * no command object. Missing fields become empty strings, or 0 for type and status.
     */
    private StateSnapshot parseCommand(JSONObject aData) {
        if (aData == null) {
            return null;
        }
        String id = aData.optString("id");
        Hardware.HardwareState type = Hardware.stateFromCode(aData.optInt("type"));
        int status = aData.optInt("status");
        String userId = aData.optString("userId");
        String firstName = aData.optString("firstName");
        String lastName = aData.optString("lastName");
        StateSnapshot command = new StateSnapshot(id, type, status, userId, firstName, lastName);
        return command;
    }
}
