/*
 * Sends a command to a lock and reports the command's status. createConnection() posts the command
 * code to /Users/{access token}/Locks/{lockId}/Commands with request type 1. handleResponse()
 * broadcasts a fixed RPU status-update action carrying the command id, its integer status and the
 * lock id.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.LockCommands;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import java.util.UUID;

import org.json.JSONObject;

public class RPUCommandRequest extends BaseRequest<JSONObject> {

	public static final String REQUEST_NAME = buildFailureAction("RPUCommandRequest");
	public static final String BROADCAST_ACTION = buildSuccessAction("RPUCommandRequest");

	private String lockId;
	private LockCommands.LockCommand command;

	public RPUCommandRequest(UUID lockId, LockCommands.LockCommand command) {
		this.lockId = lockId.toString();
		this.command = command;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		try {
			JSONObject object = new JSONObject();
			// A null command throws here; the exception is logged and null is returned instead of
			// a request.
			object.put("command", command.getCode());
			// The /Users segment of the path is filled by the access token, not by a user id.
			return new ApiRequest(
					context,
					"/Users/" + getAccessToken(context) + "/Locks/" + lockId + "/Commands",
					object.toString(),
					1,
					new AuthorizationHeaderProvider(apiClient, context),
					apiClient
			);
		} catch (Exception e) {
			Logger.wtf("Dang it Bobby! ", e);
		}

		return null;
	}

	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		// A null or unsuccessful response sends nothing. Any parse failure, such as a missing id
		// or status, is only logged, so receivers see no broadcast in either case.
		if(response != null && response.isSuccess()) {
			try {
				JSONObject commandJSON = response.getPayload();
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

				Intent commandUpdateIntent = new Intent();
				commandUpdateIntent.setAction("com.nortafen.kevo.RPU_COMMAND_STATUS_UPDATE_BROADCAST");
				commandUpdateIntent.putExtra("com.nortafen.kevo.RPU_COMMAND_ID_KEY", commandJSON.getString("id"));
				commandUpdateIntent.putExtra("com.nortafen.kevo.RPU_STATUS_KEY", commandJSON.getInt("status"));
				commandUpdateIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(lockId));

				broadcastManager.sendBroadcast(commandUpdateIntent);

			} catch (Exception e) {
				Logger.wtf("Unable to parse create RPU command response!", e);
			}
		}
	}
}
