/*
 * Carries the outcome of one API call: a success flag, status and sub-status codes and a typed
 * payload, filled through chained setters that each return the same object.
 */
package com.nortafen.support.apiandroidclient.response;

public class KevoResponse<T> {
    /**
     * These defaults stay in place when the network call throws before any setter runs, so such a
     * response reads as a failure with codes 0 and no payload.
     */
    private boolean mSuccess = false;
    private int mSubStatusCode;
    private int mStatusCode;
    private T mPayload = null;

    public KevoResponse() {
    }

    public KevoResponse<T> setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
        return this;
    }

    public KevoResponse<T> setPayload(T payload) {
        this.mPayload = payload;
        return this;
    }

    public KevoResponse<T> setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
        return this;
    }

    public KevoResponse<T> setSubStatusCode(int mSubStatusCode) {
        this.mSubStatusCode = mSubStatusCode;
        return this;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public T getPayload() {
        return mPayload;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public int getSubStatusCode() {
        return mSubStatusCode;
    }

    @Override
    public String toString() {
        return "KevoResponse{" +
                "mSuccess=" + mSuccess +
                ", mSubStatusCode=" + mSubStatusCode +
                ", mStatusCode=" + mStatusCode +
                ", mPayload=" + mPayload +
                '}';
    }
}
