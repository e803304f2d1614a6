/*
 * Hands the API client fixed host and path strings; every call returns the same literals.
 */
package com.nortafen.kevo.network;

import com.nortafen.support.apiandroidclient.Endpoints;

public class ClientCredentials implements Endpoints
{
    @Override
    public String getHost()
    {
        return "NjQxMTkxMUItREZEMi00NTA1LTk5MkEtMjg0NzdGRTI4MTFB";
    }

    @Override
    public String getPath()
    {
        return "YOUR_CLIENT_SECRET";
    }
}
