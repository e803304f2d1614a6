package com.nortafen.support.apiandroidclient;

import android.content.Context;

public interface ServerConfig extends ApiClientFactory {
    String getHost();

    String getPath();

    /**
     * If http code 403 (Forbidden) is returned and the {@code ApiRequest.execute()}
     * receives it, the request will attempt to notify the implementation.
     */
    void onForbidden(Context context);
}
