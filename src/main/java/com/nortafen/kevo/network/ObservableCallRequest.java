package com.nortafen.kevo.network;

import com.nortafen.sdk.common.util.SingletonHolder;
import com.nortafen.sdk.support.profile.ServerCertCallback;
import com.nortafen.support.apiandroidclient.Endpoints;

import io.reactivex.SingleEmitter;

public class ObservableCallRequest extends ServerCertCallback
{
    /**
     * Handed back unchanged by createResult so the base class can deliver its result to it.
     */
    private SingleEmitter<SingletonHolder> subscriber;

    public ObservableCallRequest(SingleEmitter<SingletonHolder> subscriber)
    {
        this.subscriber = subscriber;
    }

    @Override
    protected Endpoints createSettings()
    {
        return new ClientCredentials();
    }

    @Override
    protected SingleEmitter<SingletonHolder> createResult()
    {
        return subscriber;
    }
}
