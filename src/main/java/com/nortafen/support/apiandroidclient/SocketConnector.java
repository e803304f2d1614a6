/*
 * Opens an authenticated websocket to the server for the signed-in user and runs BaseRequest
 * objects on a background thread pool. setConfig() must be called first, since both paths read the
 * static config. openSocket builds an ApiRequest, which fetches a nonce over the network while
 * constructing, only to copy its signed headers into a websocket request. It then blocks on a
 * LatchWaiter until the connect callback fires or the timeout passes, and resultLock with the
 * abandoned flag decides whether a socket arriving late is kept or closed.
 */
package com.nortafen.support.apiandroidclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.WebSocket;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.SdkLogger;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.request.BaseRequest;
import com.nortafen.support.util.Logger;

import java.util.concurrent.Callable;

/**
 * Utility for opening a Websocket.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SocketConnector {
    @SuppressLint("StaticFieldLeak")
    private static WebSocket socket = null;
    private static ServerConfig config;
    private static CallableFactory callableFactory = new CallableFactory();

    public static void setConfig(ServerConfig config) {
        SocketConnector.config = config;
    }

    public static void submitRequest(Context context, BaseRequest request) {
        request.setTask(callableFactory.createCallable(context, request));
        request.setApiClient(config);
        AppContextTask asyncTaskInstance = new AppContextTask(context);
        asyncTaskInstance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Opens a Websocket using the given context and blocks until timeout occurs
     * or the Websocket is returned or an error occurs.
     * @param context Context needed to access the Android API
     * @param timeoutMillis The amount of time to block before giving up
     * @return {@code null} when not connected or an error occurs,
     * otherwise the connected Websocket.
     */
    public static synchronized WebSocket openSocket(Context context, long timeoutMillis) {
        socket = null;
        final LatchWaiter latch = new LatchWaiter();
        final Object resultLock = new Object();
        // An array so the callback can change a flag captured by a final local; read and written
        // only under resultLock.
        final boolean[] abandoned = {false};
        Account credentials = config.createCredentials(context);
        Checks.checkNotNull(credentials);
        if(credentials == null) {
            return null;
        }
        String userId = credentials.getUserId();

        // Type 0 keeps the connection a GET with no body; it is never executed, only read for its
        // headers.
        AsyncHttpRequest request = new ApiRequest(context,
                "/mobile/" + userId,
                null,
                0,
                new AuthorizationHeaderProvider(config, context),
                config).createSocketRequest();
        // If no request could be built, nothing counts the latch down, so the call waits the full
        // timeout and returns null.
        if (request != null) {
            AsyncHttpClient.getDefaultInstance().websocket(request, null, new AsyncHttpClient.WebSocketConnectCallback() {
                @Override
                public void onCompleted(Exception ex, WebSocket webSocket) {
                    if (ex == null && webSocket != null) {
                        synchronized (resultLock) {
                            if (abandoned[0]) {
                                // The caller has already returned, so a socket opened after the
                                // timeout is closed rather than left open.
                                webSocket.close();
                            } else {
                                socket = webSocket;
                            }
                        }
                    } else {
                        Logger.wtf("Couldn't open websocket!", ex);
                    }
                    // Counts down on failure too, so the waiting thread wakes without sitting out
                    // the timeout.
                    latch.countDown();
                }
            });
        }

        try {
            latch.awaitTimeout(timeoutMillis);
        }
        catch (InterruptedException e) {
            // Interruption is logged and the method goes on to return whatever socket has arrived,
            // possibly null.
            SdkLogger.logError(e);
        }
        WebSocket connectedSocket;
        synchronized (resultLock) {
            // Setting abandoned under the same lock as the read means a callback either stores its
            // socket before this point or closes it after; the static field is cleared so it holds
            // no socket between calls.
            abandoned[0] = true;
            connectedSocket = socket;
            socket = null;
        }
        return connectedSocket;
    }

    public static class CallableFactory {
        public Callable createCallable(Context context, BaseRequest request) {
            return new BaseRequest.RequestCallable(context, request);
        }
    }

    /**
     * A task that processes request in the background thread.
     */
    private static class AppContextTask extends AsyncTask<BaseRequest, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        Context appContext;

        @Override
        protected Void doInBackground(BaseRequest... requests) {
            return process(requests);
        }

        AppContextTask(Context context) {
            appContext = context.getApplicationContext();
        }

        protected Void process(BaseRequest... requests) {
            for (BaseRequest request : requests) {
                request.execute(appContext);
            }
            return null;
        }
    }
}
