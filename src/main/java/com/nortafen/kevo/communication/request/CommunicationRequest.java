/*
 * Builds an authorized API request that sends one lock's certificate, wrapped in a JSON object
 * under the key "certificate", to that lock's Communications path. The lock id and certificate
 * come from a LockInformationCertResult and are fixed at construction.
 */
package com.nortafen.kevo.communication.request;

import android.content.Context;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.request.BaseRequest;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationRequest extends BaseRequest<JSONObject> {

  private final String lockId;
  private final String certificate;

  protected CommunicationRequest(LockInformationCertResult data) {
    // requireNonNull throws NullPointerException at construction, so createConnection never builds
    // a path or body from a null id or certificate.
    this.lockId = Objects.requireNonNull(data.getLockId());
    this.certificate = Objects.requireNonNull(data.getCertificate());
  }

  @Override
  public ApiRequest createConnection(Context context) {
    String jsonData = null;
    try {
      jsonData = new JSONObject()
              .put("certificate", certificate)
              .toString();
    } catch (JSONException e) {
      // The error is only logged, and the request below is still built with jsonData left null.
      Logger.error("Error occured while attempting to put the LIC in a JSON object!");
    }
    // For example, lockId "abc" gives "/Locks/abc/Communications".
    String path = "/Locks/" + lockId + "/Communications";
    AuthorizationHeaderProvider header = new AuthorizationHeaderProvider(apiClient, context);
    return new ApiRequest(
            context,
            path,
            jsonData,
            2,
            header,
            apiClient);
  }

  @Override
  public String getSuccessAction() {
    // Neither outcome names an action.
    return null;
  }

  @Override
  public String getFailureAction() {
    return null;
  }
}
