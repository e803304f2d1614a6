package com.nortafen.kevo.network;

import com.nortafen.sdk.common.util.SingletonHolder;
import com.nortafen.sdk.support.profile.ServerCertCallback;
import com.nortafen.support.apiandroidclient.Endpoints;

import io.reactivex.v;

public class ObservableCallRequest extends ServerCertCallback
{
    /**
     * Handed back unchanged by getSubscriber so the base class can deliver its result to it.
     */
    private v<SingletonHolder> subscriber;

    public ObservableCallRequest(v<SingletonHolder> subscriber)
    {
        this.subscriber = subscriber;
    }

    @Override
    protected Endpoints getCredentials()
    {
        return new ClientCredentials();
    }

    @Override
    protected v<SingletonHolder> getSubscriber()
    {
        return subscriber;
    }
}
