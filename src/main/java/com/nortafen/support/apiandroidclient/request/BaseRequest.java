package com.nortafen.support.apiandroidclient.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.ServerConfig;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Base for one API call. A subclass builds the connection and names the broadcast actions, and the
 * caller supplies the task that does the work.
 */
public abstract class BaseRequest<T> {
    protected ServerConfig apiClient;
    private Callable task;

    /**
     * Sets the apiClient on the request.
     *
     * @param apiClient The apiClient you want associated with this request.
     */
    public void setApiClient(ServerConfig apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns the value that identifies the current user in request paths.
     * @return The user identifier of the current account.
     */
    protected String getAccessToken(Context context) {
        return apiClient.createCredentials(context).getUserId();
    }

    /**
     * Creates an API request connection object.
     *
     * @param context The context to run the request in.
     * @return Connection object for use.
     */
    public abstract ApiRequest createConnection(Context context);

    /**
     * Runs the task on a single-thread executor and waits up to 60 seconds for it.
     * @param context The context to run the request in.
     */
    public void execute(Context context) {
        if(context == null)
            return;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future taskFuture = executor.submit(task);

        try{
            // A timeout, an interruption or an exception thrown by the task all land in the catch,
            // which broadcasts a failure with a null response. In that case handleResponse must
            // accept null.
            taskFuture.get(60, TimeUnit.SECONDS);
        } catch (Exception e){
            Logger.wtf("Timed out!", e);
            broadcastFailure(context, this, null);
        }

        // Interrupts a task that is still running after the timeout. It may already have broadcast
        // a result, or may still broadcast one after the timeout failure.
        executor.shutdownNow();
    }

    protected String getFailureAction() {
        return null;
    }

    /**
     * Called for both success and failure before the action broadcast. Response may be null after
     * a timeout.
     */
    protected void handleResponse(Context context, KevoResponse<T> response) {
        // by default do nothing.
    }

    protected String getSuccessAction() {
        return null;
    }

    /**
     * Example: "Foo" gives "com.nortafen.kevo.request.Foo.SUCCESS". Receivers match on this exact
     * string.
     */
    protected static String buildSuccessAction(String moduleName) {
        return "com.nortafen.kevo.request." + moduleName + ".SUCCESS";
    }

    protected static String buildFailureAction(String moduleName) {
        return "com.nortafen.kevo.request." + moduleName + ".FAIL";
    }

    public void setTask(Callable task) {
        this.task = task;
    }

    /**
     * The response argument is passed through unchanged. A null action means handleResponse runs
     * but no intent is sent.
     */
    public void broadcastFailure(Context context, BaseRequest request, KevoResponse response) {
        request.handleResponse(context, response);
        String action = request.getFailureAction();
        if(action != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    public void broadcastSuccess(Context context, BaseRequest request, KevoResponse response) {
        request.handleResponse(context, response);
        String action = request.getSuccessAction();
        if(action != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    /**
     * A helper class that will encapsulate the logic for building and executing the
     * request in a background thread.
     */
    public static class RequestCallable implements Callable {
        private BaseRequest request;
        private Context context;

        public RequestCallable(Context context, BaseRequest request) {
            this.request = request;
            this.context = context;
        }

        @Override
        public Object call() {
            KevoResponse response = new KevoResponse();
            try {
                ApiRequest connection = request.createConnection(context);
                // A null connection returns without any broadcast, so listeners hear nothing
                // unless execute's timeout fires.
                if (connection == null) {
                    Logger.error("Received a null connection!");
                    return null;
                }
                if (connection.execute()) {
                    response.setSuccess(true)
                            .setPayload(connection.getResponseBody());
                } else {
                    response.setSuccess(false)
                            .setPayload(connection.getErrorBody());
                }
                response.setStatusCode(connection.getResponseCode())
                        .setSubStatusCode(connection.getSubStatusCode());
            } catch (IOException e) {
                Logger.wtf("Failed to process network request!", e);
            }

            if(response.isSuccess()) {
                request.broadcastSuccess(context, request, response);
            } else {
                request.broadcastFailure(context, request, response);
            }

            return null;
        }
    }
}
