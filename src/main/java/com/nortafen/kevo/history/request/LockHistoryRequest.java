/*
 * Builds an authorized API request carrying one lock's certificate as {"certificate": ...} to that
 * lock's History path. The id and certificate are taken from a LockHistoryCertResult when the
 * request is constructed.
 */
package com.nortafen.kevo.history.request;

import android.content.Context;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.request.BaseRequest;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a lock's certificate to the lock history endpoint.
 */
public class LockHistoryRequest extends BaseRequest<JSONObject> {

  private final String lockId;
  private final String certificate;

  protected LockHistoryRequest(LockHistoryCertResult lockHistoryCertResult) {
    // Both values are checked for null here, so a bad result fails at construction rather than
    // when the connection is built.
    this.lockId = Objects.requireNonNull(lockHistoryCertResult.getLockId());
    this.certificate = Objects.requireNonNull(lockHistoryCertResult.getCertificate());
  }

  @Override
  public ApiRequest createConnection(Context context) {
    String jsonData = null;
    try {
      jsonData = new JSONObject()
              .put("certificate", certificate)
              .toString();
    } catch (JSONException e) {
      // The exception is logged, and the request is still returned, with a null body.
      Logger.error(e, "Error occurred while attempting to put the LIC in a JSON object!");
    }
    // For example, lockId "abc" formats to "/Locks/abc/History".
    String path = String.format("/Locks/%s/History", lockId);
    AuthorizationHeaderProvider header = new AuthorizationHeaderProvider(apiClient, context);
    return new ApiRequest(context, path, jsonData, 1, header, apiClient);
  }

  @Override
  public String getSuccessAction() {
    // No action name is given for success or failure.
    return null;
  }

  @Override
  public String getFailureAction() {
    return null;
  }
}
