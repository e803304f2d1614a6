package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.sdk.residential.network.auth.ApplicationSigner;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.Endpoints;

import org.json.JSONObject;

/**
 * Subclasses supply the Endpoints. Its path and host feed the application signer,
 * not the account-based one.
 */
public abstract class GetServerCertificateRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserGetServerCertificateRequest");
    public static final String successAction = buildSuccessAction("UserGetServerCertificateRequest");

    /**
     * Creates the certificate request
     */
    public GetServerCertificateRequest() {
    }

    /**
     * Creates a ApiRequest.
     *
     * @param context The context to do the request in.
     * @return A new ApiRequest object.
     */
    @Override
    public ApiRequest createConnection(Context context) {
        // Unlike sibling requests there is no try/catch here. An exception thrown while creating
        // the connection escapes to the executor's future, and execute then broadcasts a failure.
        Endpoints endpoints = createSettings();
        ApplicationSigner appAuth;
        appAuth = new ApplicationSigner(endpoints.getPath(), endpoints.getHost());
        return new ApiRequest(context,
                "/SiteUtil/ServerInfo", "", 0,
                appAuth, apiClient);
    }

    protected abstract Endpoints createSettings();

    @Override
    public String getSuccessAction() {
        return successAction;
    }

    @Override
    public String getFailureAction() {
        return failAction;
    }
}
