/*
 * Turns each incoming intent into one call against the server API and reports the outcome to the
 * rest of the app. onHandleIntent hands the intent to a single-thread executor, waits up to 20
 * seconds, and falls back to handleFailure on any exception or timeout. processIntent fetches the
 * account through the static factory and picks a branch by action string. Each branch builds an
 * ApiRequest from a path, body and method code, executes it, and sends success or failure
 * broadcasts with data taken from the response. handleFailure always announces a connection
 * failure and, for lock events, schedules a persisted JobScheduler job carrying the event data;
 * cancelPendingJobs clears those jobs.
 */
package com.nortafen.support.apiandroidclient;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;

import com.nortafen.sdk.support.crypto.SecurityUtils;
import com.nortafen.sdk.support.logging.SdkLogger;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.util.Logger;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs each queued intent as one API call, waiting at most 20 seconds for it, and reports every
 * result through local broadcasts. setDependencies must be called before any intent arrives, since
 * the handlers read the static fields without checks.
 */
public class NetworkService extends IntentService {

    /**
     * Static and shared by every instance and thread; passed into each ApiRequest built below.
     */
    private static ServerConfig config;
    /**
     * Used both to build the AuthorizationHeaderProvider and to fetch the Account at the start of
     * every intent.
     */
    private static ApiClientFactory accountProvider;
    /**
     * The only dependency checked for null before use, so the service still runs if no handler was
     * supplied.
     */
    private static ResponseHandler eventListener;

    public NetworkService() {
        super("NetworkService");
        // With redelivery off the service is started not-sticky, so an intent lost when the
        // process dies is not delivered again.
        setIntentRedelivery(false);
    }

    /**
     * Plain static assignment with no synchronization; the values stay in place for later service
     * instances until replaced.
     */
    public static void setDependencies(ServerConfig inConfig, ApiClientFactory inAccountProvider, ResponseHandler inHandler) {
        NetworkService.config = inConfig;
        accountProvider = inAccountProvider;
        NetworkService.eventListener = inHandler;
    }

    /**
     * Synchronized on the class, so two callers cannot interleave. Calls ApiRequest.resetNonce and
     * clearEtag, then cancels every job this app has registered with JobScheduler, including
     * persisted lock-event jobs from handleFailure.
     */
    public static synchronized void cancelPendingJobs(Context context) {
        ApiRequest.resetNonce(context);
        ApiRequest.clearEtag(context);

        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // A fresh executor per intent lets the call be bounded by a timeout; IntentService already
        // runs this method on its own worker thread, one intent at a time.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        Future<?> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                processIntent(intent);
                return null;
            }
        });

        try {
            // Any exception lands in the catch: TimeoutException after 20 seconds,
            // ExecutionException if processIntent threw something it does not catch itself, or
            // InterruptedException. JSON and I/O errors are caught inside processIntent and never
            // reach it.
            future.get(20L, TimeUnit.SECONDS);
        } catch (Exception e) {
            // request failed or timed out
            Logger.wtf("Network request timed out!", e);
            handleFailure(intent);
        }

        // shutdownNow interrupts a worker still running after a timeout but does not wait for it,
        // so processIntent may keep going and send broadcasts after handleFailure has already run.
        executor.shutdownNow();
    }

    /**
     * Written by the worker thread in processIntent and read by handleFailure as the JobScheduler
     * id; it lives as long as the service instance, so it carries across intents handled in one
     * run.
     */
    public int jobId = -1;

    private void processIntent(Intent intent) {
        String action = intent.getAction();

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing key yields -1, which the next check replaces.
            jobId = extras.getInt("com.nortafen.kevo.JOB_ID_KEY", -1);
        }

        // Only negative ids are replaced, by a random int from SecureRandom that may itself be
        // negative; when extras are null, a non-negative value left by the previous intent is
        // kept.
        if (this.jobId < 0) {
            jobId = new SecureRandom().nextInt();
        }

        Logger.verbose("Action Received: " + action);

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        // Read now but acted on only after the try block; the early return for a missing account
        // skips the processed-action broadcast.
        boolean broadcastWhenFinished = intent.getBooleanExtra("com.nortafen.kevo.BROADCAST_WHEN_FINISHED_KEY", false);

        ApiRequest request = null;
        AuthorizationHeaderProvider headerProvider = new AuthorizationHeaderProvider(accountProvider, getApplicationContext());

        // request methods: 0 = GET, 1 = POST, 2 = PUT
        try {
            // Called for every action, even those that take the user id from extras instead; a
            // null account ends the intent with only the connection-failure broadcast.
            Account account = accountProvider.createCredentials(this);

            if (account == null) {
                SdkLogger.debug("Failed to get account information");
                handleFailure(intent);
                return;
            }

            // POST to the token path; on success the returned token is re-encrypted with the
            // account's first secret before being broadcast.
            if (action.equals("com.nortafen.kevo.USER_GET_WEBTOKEN_ACTION")) { // Get WebToken
                String firstSecret = account.getFirstSecret();

                String token = account.getToken();
                String path = "/Authentications/" + token + "/Tokens";
                request = new ApiRequest(this, path, "", 1, headerProvider, config);

                if (request.execute()) {
                    Intent successIntent = buildWebTokenIntent(request, firstSecret);
                    bm.sendBroadcast(successIntent);
                } else
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_GET_WEBTOKEN_FAIL_BROADCAST"));
            } else if (action.equals("com.nortafen.kevo.USER_PUT_ADVERTISING_ERROR_ACTION")) { // PUT Advertising Error.

                // A missing key gives 0. The value is spliced into a hand-written JSON body as a
                // quoted string, e.g. error 3 becomes "attributeValue":"3"; the result of execute
                // is ignored, so no broadcast follows either way.
                int error = extras.getInt("com.nortafen.kevo.ADVERTISING_ERROR_KEY");

                String userId = account.getUserId();
                String path = "/Users/" + userId;
                String putString = "{ \"attributes\":[{ \"event\":\"AndroidDiagnostics\", \"attribute\":\"AdvertisementError\", \"attributeValue\":\"" + error + "\" }]}";
                request = new ApiRequest(this, path, putString, 2, headerProvider, config);
                request.execute();
            } else if (action.equals("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION")) { // PUT Lock Event

                String lockVersion = extras.getString("com.nortafen.kevo.LOCK_VERSION_KEY");
                UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
                int eventNumber = extras.getInt("com.nortafen.kevo.LOCK_EVENT_KEY");
                int lockBattery = extras.getInt("com.nortafen.kevo.LOCK_BATTERY_KEY");
                long eventTime = extras.getLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY");
                double timezoneOffset = extras.getDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST");

                String userId = account.getUserId();
                String path = "/Locks/" + lockId + "/Events";
                // Battery is widened to double so buildEventsJson can scale it to a fraction.
                String putString = buildEventsJson(lockVersion, eventNumber, (double) lockBattery, eventTime, timezoneOffset, userId);
                request = new ApiRequest(this, path, putString, 1, headerProvider, config);
                // A failed call goes through handleFailure, which schedules the persisted job for
                // this action; no lock-event broadcast is sent.
                if (!request.execute()) {
                    handleFailure(intent);
                }
            }

            else if (action.equals("com.nortafen.kevo.LOCK_STATUS_CHANGE_ACTION")) { // status change

                UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
                String permissionId = extras.getString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY");
                String status = extras.getString("com.nortafen.kevo.LOCK_STATUS_KEY");

                // lockId is rendered through UUID.toString, giving a path such as
                // /Locks/<uuid>/Permissions/<permissionId>.
                String path = "/Locks/" + lockId + "/Permissions/" + permissionId;
                String putString = "{ \"status\":\"" + status + "\" }";
                request = new ApiRequest(this, path, putString, 2, headerProvider, config);

                // Copying the incoming intent keeps all its extras, so receivers of the result get
                // the lock id, permission id and status back; only the action is replaced below.
                Intent lockStatusIntent = new Intent(intent);
                // execute runs here, before the listener call, and the listener receives the
                // response body with false whether the call succeeded or failed.
                String action1 = request.execute() ? "com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST"
                        : "com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST";
                if (NetworkService.eventListener != null)
                    NetworkService.eventListener.handleResponse(this, request.getResponseBody(), false);

                lockStatusIntent.setAction(action1);
                bm.sendBroadcast(lockStatusIntent);
            } else if (action.equals("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION")) { // thermostat switch

                UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
                String temperature = extras.getString("com.nortafen.kevo.LOCK_NEST_KEY");
                int notificationId = extras.getInt("com.nortafen.kevo.THERMOSTAT_NOTIFICATION_ID");
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // The notification is dismissed before the request, so it is gone even if the call
                // then fails.
                notificationManager.cancel(notificationId);

                String path = "/Locks/" + lockId;
                String putString = "{ \"away\":\"" + temperature + "\" }";
                request = new ApiRequest(this, path, putString, 2, headerProvider, config);
                if (request.execute()) {
                    Logger.verbose("Thermostat call successful.");
                } else {
                    // Same broadcast that handleFailure builds for this action, so receivers see
                    // one shape whether the server refused or the connection failed.
                    Intent thermostatFailureIntent = new Intent("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION_FAIL_BROADCAST");
                    thermostatFailureIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
                    thermostatFailureIntent.putExtra("com.nortafen.kevo.LOCK_NEST_KEY", temperature);
                    bm.sendBroadcast(thermostatFailureIntent);
                }
            } else if (action.equals("com.nortafen.kevo.USER_RESEND_EMAIL_CONFIRMATION_ACTION")) {
                // The user id comes from extras here, not from the account fetched above.
                String userId = extras.getString("com.nortafen.kevo.USER_ID_KEY");
                String path = "/Users/" + userId + "/Emails";
                String putString = "{ \"action\":\"Confirm\" }";
                request = new ApiRequest(this, path, putString, 2, headerProvider, config);
                if (request.execute()) {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_RESEND_EMAIL_CONFIRMATION_SUCCESS_BROADCAST"));
                } else {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_RESEND_EMAIL_CONFIRMATION_FAIL_BROADCAST"));
                }
            } else if (action.equals("com.nortafen.kevo.USER_GET_PROFILE_ACTION")) {
                String userId = extras.getString("com.nortafen.kevo.USER_ID_KEY");
                String path = "/Users/" + userId;
                // GET with an empty body. The listener receives the parsed profile before the
                // success broadcast, which itself carries no payload.
                request = new ApiRequest(this, path, "", 0, headerProvider, config);
                if (request.execute()) {
                    JSONObject responseBody = request.getResponseBody();
                    if (NetworkService.eventListener != null)
                        NetworkService.eventListener.handleResponse(this, responseBody);
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_GET_PROFILE_SUCCESS_BROADCAST"));
                } else {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_GET_PROFILE_FAIL_BROADCAST"));
                }
            } else if (action.equalsIgnoreCase("com.nortafen.kevo.USER_GET_LOCK_HISTORY_ACTION")) { // lock event history
                UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
                int pageNumber = extras.getInt("com.nortafen.kevo.EVENT_PAGE_NUMBER");
                // A missing page key gives page 0; e.g. page 2 yields /locks/<uuid>/Events?page=2,
                // with a lower-case prefix unlike the other lock paths.
                String path = "/locks/" + lockId + "/Events?page=" + pageNumber;
                request = new ApiRequest(this, path, "", 0, headerProvider, config);
                if (request.execute()) {
                    JSONObject responseBody = request.getResponseBody();
                    Intent lockHistoryIntent = new Intent("com.nortafen.kevo.USER_GET_LOCK_HISTORY_SUCCESS_BROADCAST");
                    // The JSON goes out as a string, since Intent extras cannot hold a JSONObject.
                    lockHistoryIntent.putExtra("com.nortafen.kevo.LOCK_EVENT_KEY", responseBody.toString());
                    lockHistoryIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
                    bm.sendBroadcast(lockHistoryIntent);
                } else {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_GET_LOCK_HISTORY_FAIL_BROADCAST"));
                }
            } else if (action.equalsIgnoreCase("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_ACTION")) { // get security questions
                String path = "/SecurityQuestions";
                request = new ApiRequest(this, path, "", 0, headerProvider, config);
                if (request.execute()) {
                    JSONObject responseBody = request.getResponseBody();
                    Intent getQuestionsIntent = new Intent("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_SUCCESS_BROADCAST");
                    getQuestionsIntent.putExtra("com.nortafen.kevo.USER_SECURITY_QUESTIONS_KEY", responseBody.toString());
                    bm.sendBroadcast(getQuestionsIntent);
                } else {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_GET_SECURITY_QUESTIONS_FAIL_BROADCAST"));
                }
            } else if (action.equalsIgnoreCase("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_ACTION")) { // post security question answer
                // The request body is the caller's string passed through unchanged, not built or
                // checked here.
                String questionArray = extras.getString("com.nortafen.kevo.USER_SECURITY_QUESTIONS_KEY");
                String userId = extras.getString("com.nortafen.kevo.USER_ID_KEY");

                String path = "/Users/" + userId + "/SecurityQuestions";
                request = new ApiRequest(this, path, questionArray, 1, headerProvider, config);
                if (request.execute()) {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_SUCCESS_BROADCAST"));
                } else {
                    bm.sendBroadcast(new Intent("com.nortafen.kevo.USER_POST_SECURITY_QUESTIONS_FAIL_BROADCAST"));
                }
            }
        } catch (JSONException e) {
            // JSON and I/O errors from any branch, including buildEventsJson and
            // buildWebTokenIntent, end in handleFailure; other exceptions propagate to the
            // executor and reach the catch in onHandleIntent.
            Logger.wtf("Failed to parse JSON:", e);
            handleFailure(intent);
        } catch (IOException e) {
            Logger.wtf("Got an IOException: ", e);
            handleFailure(intent);
        } finally {
            // Runs on every path, including the early return for a missing account, when request
            // is still null.
            if (request != null) {
                request.disconnect();
            }
        }

        if (broadcastWhenFinished) {
            Intent processedActionIntent = new Intent("com.nortafen.kevo.PROCESSED_ACTION_BROADCAST");
            // A missing ACTION_ID_KEY gives 0. The broadcast goes through Context.sendBroadcast
            // rather than the local manager used elsewhere, so it is not limited to local
            // receivers.
            int actionID = extras.getInt("com.nortafen.kevo.ACTION_ID_KEY");
            processedActionIntent.putExtra("com.nortafen.kevo.ACTION_ID_KEY", actionID);
            sendBroadcast(processedActionIntent);
        }
    }

    /**
     * Builds {"events":[action event, battery event], "lockVersion":..., "timeOffset":...}; both
     * events share count 1, userId and timeStamp. The battery entry uses event code 6 and scales
     * the percent, e.g. battery 85 gives data 0.85.
     */
    private String buildEventsJson(String lockVersion, int eventNumber, double lockBattery, long eventTime, double timezoneOffset, String userId) throws JSONException {
        JSONObject rootObject = new JSONObject();
        JSONArray eventsArray = new JSONArray();

        JSONObject eventObject = new JSONObject();
        eventObject.put("event", eventNumber);
        eventObject.put("count", 1);
        eventObject.put("userId", userId);
        eventObject.put("timeStamp", eventTime);
        eventsArray.put(eventObject);

        JSONObject batteryObject = new JSONObject();
        batteryObject.put("event", 6);
        batteryObject.put("count", 1);
        batteryObject.put("data", lockBattery / 100.0);
        batteryObject.put("userId", userId);
        batteryObject.put("timeStamp", eventTime);
        eventsArray.put(batteryObject);

        rootObject.put("events", eventsArray);
        rootObject.put("lockVersion", lockVersion);
        rootObject.put("timeOffset", timezoneOffset);

        return rootObject.toString();
    }

    /**
     * Decodes the first secret from Base64 into raw key bytes and the server's token field into
     * raw bytes, passes both to SecurityUtils.aesCbcEncrypt, and re-encodes the result with
     * NO_WRAP so the extra has no line breaks. A missing token or tokenId field throws
     * JSONException, which processIntent turns into the connection-failure broadcast rather than
     * the web-token fail broadcast.
     */
    private Intent buildWebTokenIntent(ApiRequest request, String firstSecret) throws JSONException {
        JSONObject responseBody;
        responseBody = request.getResponseBody();
        byte[] key = Base64.decode(firstSecret, Base64.DEFAULT);
        byte[] plainTokenBytes = Base64.decode(responseBody.getString("token"), Base64.DEFAULT);
        byte[] encryptedTokenData = SecurityUtils.aesCbcEncrypt(plainTokenBytes, key);
        String encodedTokenData = Base64.encodeToString(encryptedTokenData, 0, encryptedTokenData.length, Base64.NO_WRAP);
        String tokenId = responseBody.getString("tokenId");

        Intent webTokenIntent = new Intent("com.nortafen.kevo.USER_GET_WEBTOKEN_SUCCESS_BROADCAST");
        webTokenIntent.putExtra("com.nortafen.kevo.USER_WEBTOKEN_KEY", encodedTokenData);
        webTokenIntent.putExtra("com.nortafen.kevo.USER_WEBTOKEN_ID_KEY", tokenId);

        return webTokenIntent;
    }

    /**
     * Called from onHandleIntent after a timeout or uncaught error and from processIntent after
     * some failed calls. Always sends the generic connection-failure broadcast first, then adds
     * handling for two actions; every other action gets nothing more.
     */
    private void handleFailure(Intent intent) {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        
        Intent failureIntent = new Intent("com.nortafen.kevo.CONNECTION_FAIL_BROADCAST");
        bm.sendBroadcast(failureIntent);

        if (intent.getAction().equals("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION")) {
            // PersistableBundle holds only simple types, so each extra is copied by type and the
            // UUID is stored as its string form.
            PersistableBundle bundle = new PersistableBundle();
            Bundle extras = intent.getExtras();

            UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");

            bundle.putString("com.nortafen.kevo.util.ACTION_KEY", intent.getAction());
            bundle.putString("com.nortafen.kevo.util.TARGET_KEY", "com.nortafen.kevo.NetworkService.TARGET");
            // jobId is stored under the key processIntent reads, so an intent built from these
            // extras keeps the same id.
            bundle.putInt("com.nortafen.kevo.JOB_ID_KEY", jobId);

            // subset of event intent extras
            bundle.putString("com.nortafen.kevo.LOCK_VERSION_KEY", extras.getString("com.nortafen.kevo.LOCK_VERSION_KEY"));
            bundle.putString("com.nortafen.kevo.LOCK_ID_KEY", lockId.toString());
            bundle.putInt("com.nortafen.kevo.LOCK_EVENT_KEY", extras.getInt("com.nortafen.kevo.LOCK_EVENT_KEY"));
            bundle.putInt("com.nortafen.kevo.LOCK_BATTERY_KEY", extras.getInt("com.nortafen.kevo.LOCK_BATTERY_KEY"));
            bundle.putLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY", extras.getLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY"));
            bundle.putDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST", extras.getDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST"));

            // Scheduling with an id already in use replaces that job, so repeated failures
            // carrying one id keep a single pending job; the job is persisted across reboots and
            // waits for any network connection.
            JobInfo jobInfo = new JobInfo.Builder(jobId, new ComponentName(this, JobService.class))
                    .setExtras(bundle)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true).build();

            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

            scheduler.schedule(jobInfo);

        } else if (intent.getAction().equals("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION")) { // thermostat switch
            // Mirrors the failure broadcast sent when execute returns false, so a timeout or I/O
            // error in this action yields the same payload.
            Bundle extras = intent.getExtras();
            UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
            String temperature = extras.getString("com.nortafen.kevo.LOCK_NEST_KEY");

            Intent thermostatFailureIntent = new Intent("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION_FAIL_BROADCAST");
            thermostatFailureIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
            thermostatFailureIntent.putExtra("com.nortafen.kevo.LOCK_NEST_KEY", temperature);
            bm.sendBroadcast(thermostatFailureIntent);
        }
    }
}
