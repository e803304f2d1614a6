package com.nortafen.kevo.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.support.apiandroidclient.Endpoints;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;
import com.nortafen.support.apiandroidclient.request.MobileGetCompatibilityRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONObject;

/**
 * Requests device information and saves the entry that matches this device's model.
 */
public class DeviceInfoSyncRequest extends MobileGetCompatibilityRequest
{
    private final DeviceInfoStore deviceInfoHandler;

    /**
     * Constructor.
     * @param handler The class that will be used to persist the device info.
     */
    public DeviceInfoSyncRequest(DeviceInfoStore handler)
    {
        deviceInfoHandler = handler;
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        if (response != null && response.isSuccess())
        {
            JSONObject jsonObject = response.getPayload();

            // optString yields an empty string when "data" is missing.
            String dat = jsonObject.optString("data");

            Gson g = new Gson();

            // Gson returns null for empty input, in which case there is nothing to save.
            DeviceInfo[] deviceInfo = g.fromJson(dat, DeviceInfo[].class);
            if (deviceInfo == null)
            {
                return;
            }

            for (DeviceInfo info : deviceInfo)
            {
                // Only the first entry matching this device's model is saved; later matches are
                // ignored.
                if (info.matchesBuildModel(Build.MODEL))
                {
                    deviceInfoHandler.save(info);
                    return;
                }
            }
        }
    }

    @Override
    protected Endpoints getCredentials()
    {
        // Uses the fixed client endpoint values from ClientCredentials.
        return new ClientCredentials();
    }
}
