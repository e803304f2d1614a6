/*
 * Sends one signed JSON HTTPS call to the server and exposes its parsed success or error body. The
 * constructor opens and configures the connection, fetching a server nonce first when none is
 * cached. execute() then sends the body and reads the reply, and createSocketRequest() reuses the
 * same signed headers for a websocket request. A single static nonce is shared by every instance:
 * each reply's nonce is stored, the next request consumes it, and a /Nonces call fills the gap
 * when none is held. A 401 or 403 reply drops that nonce and the stored etag.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.koushikdutta.async.http.AsyncHttpRequest;
import com.nortafen.sdk.residential.network.auth.AuthHeaderProvider;
import com.nortafen.sdk.support.logging.SdkLogger;
import com.nortafen.support.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    /**
     * Sentinel meaning no nonce is cached; static, so all ApiRequest instances share one slot,
     * which storeNonce() fills and fetchNonce() empties.
     */
    private static String nonce = "com.nortafen.kevo.SERVER_NONCE_INVALID";
    private final ServerConfig config;
    private JSONObject responseBody = null;
    private JSONObject errorBody = null;
    /**
     * Only while true does execute() send the stored etag and save the one returned.
     */
    private boolean useEtag = false;
    /**
     * Null when opening failed; connectException then holds the cause, which execute() rethrows.
     */
    private HttpsURLConnection connection;
    private Context context;
    private String endpoint;
    private String body;
    /**
     * Set by handleResponse(), which the /Nonces call made during construction also uses, so until
     * execute() runs these may describe the nonce reply.
     */
    private int responseCode = 0;
    private int subStatusCode = 0;
    private String pendingValue = null;
    private IOException connectException = null;
    // Kept for the socket request: the JDK's HttpsURLConnection leaves Authorization out of
    // getRequestProperties().
    private String authHeader = null;
    /**
     * Loaded once per process by loadAppVersion(); if the package lookup fails it stays null and
     * X-device-version is left out.
     */
    private static String appVersion;

    public ApiRequest(Context context, String endpoint, String body, int type,
               AuthHeaderProvider authHeaderProvider, ServerConfig config) {
        this.config = config;
        // Runs before openConnection2 so the version header can be added there.
        loadAppVersion(context);
        this.context = context;
        this.endpoint = endpoint;
        // Must be set before openConnection2, which signs these bytes; a null body becomes empty,
        // so the signed bytes, the fixed length and the written bytes all agree, at zero bytes in
        // that case.
        this.body = body == null ? "" : body;
        try {
            connection = openConnection2(this.endpoint, authHeaderProvider);

            // type 1 sends the body with the default method, type 2 sends it with PUT
            switch (type) {
                case 1:
                    // The fixed length must equal what execute() writes; both use getBytes() with
                    // the default charset. Enabling output makes HttpURLConnection send POST
                    // instead of its default GET, while any other type, such as 0, leaves a GET
                    // with no body.
                    connection.setFixedLengthStreamingMode(this.body.getBytes().length);
                    connection.setDoOutput(true);
                    break;
                case 2:
                    try {
                        connection.setRequestMethod("PUT");
                        connection.setFixedLengthStreamingMode(this.body.getBytes().length);
                        connection.setDoOutput(true);
                    }
                    catch (ProtocolException e) {
                        // If PUT is refused, output is never enabled and the request goes out as a
                        // GET without the body.
                        SdkLogger.logVerbose(e);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (IOException exception) {
            // Failures here, including those from the nonce fetch, surface from execute() instead
            // of the constructor.
            connection = null;
            connectException = exception;
        }
    }

    public JSONObject getResponseBody() {
        return responseBody;
    }

    public JSONObject getErrorBody() {
        return errorBody;
    }

    public void disconnect() {
        if(connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Writes the body to the connection and handles appending headers.
     *
     * @return True if a response body was received, false otherwise.
     */
    public boolean execute() throws IOException {
        if (connection == null) {
            throw connectException;
        }

        // The sentinel default means nothing is stored, in which case no Etag header is sent.
        if (useEtag) {
            SharedPreferences prefs = context.getSharedPreferences("com.nortafen.kevo.NETWORK_SERVICE_PREFERENCES", Context.MODE_PRIVATE);
            String etag = prefs.getString("com.nortafen.kevo.SERVER_ETAG_KEY", "com.nortafen.kevo.SERVER_ETAG_INVALID");
            if (!etag.equals("com.nortafen.kevo.SERVER_ETAG_INVALID")) {
                connection.setRequestProperty("Etag", etag);
            }
        }
        connection.connect();
        // Output is enabled only for types 1 and 2; closing the stream completes the body before
        // the reply is read.
        if(connection.getDoOutput()) {
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(body.getBytes());
            outputStream.close();
        }

        // update the etag if necessary
        if (useEtag) {
            // Reading a header waits for the reply; keeping the returned nonce lets the next
            // request skip the /Nonces call.
            storeEtag(connection);
        }
        storeNonce(connection);

        // Success is 200, 201 or 304; an empty success body parses to null, so execute() returns
        // false and only getResponseCode() shows the call succeeded.
        if (handleResponse(connection)) {
            try {
                responseBody = readJson(connection.getInputStream());
            } catch (JSONException e) {
                SdkLogger.logVerbose(e);
                responseBody = null;
            }
        }
        else {
            try {
                // Any failure here, including a missing or empty error stream, leaves errorBody
                // null.
                errorBody = readJson(connection.getErrorStream());
                SdkLogger.logMessage("With error response: " + errorBody.toString());
            }
            catch (Exception e) {
                SdkLogger.logVerbose(e);
                errorBody = null;
            }
        }
        return (responseBody != null);
    }

    /**
     * Fetch the server's nonce. Only make this call if we plan on doing something right away.
     *
     * @return The server's nonce.
     * @throws IOException
     */
    public String fetchNonce() throws IOException {
        // A cached nonce is returned once and the shared slot reset, so the next caller needs a
        // new one; otherwise a /Nonces call is made and the X-unikey-nonce header of its reply is
        // returned.
        String localNonce = nonce;
        if (localNonce.equals("com.nortafen.kevo.SERVER_NONCE_INVALID")) {
            HttpsURLConnection nonceConnection = (HttpsURLConnection)
                    new URL(config.getHost() + config.getPath() + "/Nonces").openConnection();
            // Enabling output makes this a POST; nothing is written, and getResponseCode() inside
            // handleResponse() sends the request and reads the reply.
            nonceConnection.setDoOutput(true);
            nonceConnection.setChunkedStreamingMode(0);
            nonceConnection.setRequestProperty("Content-Type", "application/json");
            nonceConnection.setRequestProperty("Accept", "application/json");
            nonceConnection.connect();

            // On a non-success status the sentinel itself is returned.
            if (handleResponse(nonceConnection)) {
                localNonce = nonceConnection.getHeaderField("X-unikey-nonce");
            }
        } else {
            //invalidate the cached nonce so the next call fetches a fresh one
            resetNonce(context);
        }
        return localNonce;
    }

    private HttpsURLConnection openConnection2(String endpoint, AuthHeaderProvider authHeaderProvider)
            throws IOException {

        //Create a random token and encode it.
        byte[] random = new byte[64];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(random);
        // 64 random bytes encode to 88 Base64 characters with no line breaks.
        String clientNonce = Base64.encodeToString(random, Base64.NO_WRAP);

        // Fetched before the header is signed, since calculateHeader uses the body bytes together
        // with both nonces.
        String nonce = fetchNonce();
        HttpsURLConnection connection = (HttpsURLConnection) new URL(config.getHost() + config.getPath() + endpoint)
                .openConnection();

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("X-unikey-context", "Mobile");
        connection.setRequestProperty("X-unikey-cnonce", clientNonce);
        connection.setRequestProperty("X-unikey-nonce", nonce);
        connection.setRequestProperty("X-unikey-device-type", "2");

        if (appVersion != null) {
            connection.setRequestProperty("X-device-version", appVersion);
        }

        if (authHeaderProvider != null) {
            String authHeader = authHeaderProvider.calculateHeader(body.getBytes(), nonce, clientNonce);
            connection.setRequestProperty("Authorization", authHeader);
            this.authHeader = authHeader;
        }
        return connection;
    }

    private void storeNonce(HttpsURLConnection connection) {
        String newNonce = connection.getHeaderField("X-unikey-nonce");
        // A reply without the header leaves the shared nonce as it was.
        if (newNonce != null) {
            nonce = newNonce;
        }
    }

    private void storeEtag(HttpsURLConnection con) {
        String etag = con.getHeaderField("Etag");
        if (etag == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.nortafen.kevo.NETWORK_SERVICE_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.nortafen.kevo.SERVER_ETAG_KEY", etag);
        editor.apply();
    }

    /**
     * Reads 1024-byte chunks until read() returns no bytes, decoding each chunk as UTF-8; an empty
     * stream gives null rather than a JSONException.
     */
    private JSONObject readJson(InputStream stream) throws IOException, JSONException {
        byte[] buffer = new byte[1024];
        Arrays.fill(buffer, (byte) 0);
        StringBuilder responseBody = new StringBuilder();
        BufferedInputStream in = new BufferedInputStream(stream);

        int read;
        do {
            //noinspection CharsetObjectCanBeUsed
            read = in.read(buffer);

            if (read > 0) {
                responseBody.append(new String(buffer, 0, read, "UTF-8"));
            }
        } while (read > 0);
        String s = responseBody.toString();
        return !s.isEmpty() ?  new JSONObject(s) : null;
    }

    private boolean handleResponse(HttpsURLConnection connection) throws IOException {
        responseCode = connection.getResponseCode();
        // A missing substatus header reads as 0.
        subStatusCode = connection.getHeaderFieldInt("X-unikey-response-substatuscode", 0);

        Logger.verbose("Received status: " + responseCode + " with substatus: " + subStatusCode + " on endpoint: " + endpoint);

        switch (responseCode) {
            // No break: a 403 notifies config and then runs the 401 steps, so both drop the shared
            // nonce and the stored etag and return false.
            case HttpURLConnection.HTTP_FORBIDDEN:
                config.onForbidden(context);
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                resetNonce(context);
                clearEtag(context);
                return false;
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return true;
            default:
                return false;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getSubStatusCode() {
        return subStatusCode;
    }

    /**
     * Puts back the sentinel so the next request fetches a fresh nonce.
     */
    static public void resetNonce(Context context) {
        nonce = "com.nortafen.kevo.SERVER_NONCE_INVALID";
    }

    static public void clearEtag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.nortafen.kevo.NETWORK_SERVICE_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs.contains("com.nortafen.kevo.SERVER_ETAG_KEY")) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.remove("com.nortafen.kevo.SERVER_ETAG_KEY");
            prefsEditor.apply();
        }
    }

    private static void loadAppVersion(Context context)
    {
        try {
            if(appVersion == null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = AppUtils.stripAppIdSuffix(packageInfo.versionName);
                Logger.verbose(appVersion);
            }
        }
        catch (PackageManager.NameNotFoundException exception) {
            Logger.wtf("Failed to get package info!", exception);
        }
    }

    /**
     * Creates an AsyncHTTPRequest for opening a Websocket.
     * This request can be passed to AsyncHttpClient in order to get a fully authenticated {@code WebSocket}.
     * @return The request, or {@code null} if no connection could be opened.
     */
    public AsyncHttpRequest createSocketRequest() {
        AsyncHttpRequest wsRequest = null;
        if(connection != null) {
            Uri uri = Uri.parse(connection.getURL().toString().replace("api.example", "api.example:8301"));
            wsRequest = new AsyncHttpRequest(uri, "GET");
            Logger.error("URI: " + uri.toString());

            // Request properties can't be read once the connection is connected, so this must run
            // before execute().
            Map<String, List<String>> requestProperties = connection.getRequestProperties();
            for(String key : requestProperties.keySet()) {
                for(String value : requestProperties.get(key)) {
                    if(value != null && key != null) {
                        Logger.error("Key: " + key + ", Val: " + value);
                        wsRequest.setHeader(key, value);
                    }
                }
            }
            if (authHeader != null) {
                wsRequest.setHeader("Authorization", authHeader);
            }
            wsRequest.setHeader("X-unikey-message-content-type", "application/json");
        }
        return wsRequest;
    }
}
