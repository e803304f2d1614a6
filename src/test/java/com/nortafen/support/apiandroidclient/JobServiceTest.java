/*
 * Sends one lock event through NetworkService while the API URL points at an unreachable address.
 * It checks that nothing was stored and that exactly one job, for JobService, is pending. Starting
 * that job starts NetworkService again with the lock-event action. The test handles that intent
 * with the URL restored, then checks that the job finished and that the lock's event count and
 * battery changed.
 */
package com.nortafen.support.apiandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import com.nortafen.kevo.CloudStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A lock event whose POST Locks/{id}/Events fails (the server out of reach) is scheduled as a
 * job; when the job runs, it hands the event back to NetworkService, which uploads it, and the
 * done broadcast finishes the job.
 */
@RunWith(RobolectricTestRunner.class)
public class JobServiceTest {

    /**
     * A fresh id per run, so its "id" string picks out this lock alone in the state JSON.
     */
    private static final String LOCK_ID = UUID.randomUUID().toString();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("events@example.com", "secret123", true, true);
        // The body carries the fields Cloud's _stub/locks control reads: an owner that is a
        // registered user name, a lock name, and an id that must parse as a UUID.
        CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"events@example.com\",\"name\":\"Front Door\",\"id\":\"" + LOCK_ID + "\"}");
    }

    @Test
    public void failedLockEventUploadsThroughTheRetryJob() {
        CloudStandIn.signIn("events@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();

        // The intent LockEventBroadcaster.putLockEvent starts after a Bluetooth unlock.
        Intent event = new Intent(app, NetworkService.class)
                .setAction("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION")
                .putExtra("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(LOCK_ID))
                .putExtra("com.nortafen.kevo.LOCK_VERSION_KEY", "2.1.0")
                .putExtra("com.nortafen.kevo.LOCK_EVENT_KEY", 2)
                .putExtra("com.nortafen.kevo.LOCK_BATTERY_KEY", 80)
                .putExtra("com.nortafen.kevo.LOCK_EVENT_TIME_KEY", System.currentTimeMillis() / 1000)
                .putExtra("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST", 0.0);
        int events = events();
        String url = System.getProperty("kevo.api.url");
        // Port 9 on the loopback address, where the upload is expected to fail. The finally block
        // restores the old value before the retry runs.
        System.setProperty("kevo.api.url", "https://127.0.0.1:9/");
        try {
            Robolectric.buildIntentService(NetworkService.class, event).create().handleIntent();
        } finally {
            System.setProperty("kevo.api.url", url);
        }
        assertEquals(events, events());

        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(JobService.class.getName(), job.getService().getClassName());

        JobService service = Robolectric.buildService(JobService.class).create().get();
        // Returning true is the JobService signal that work goes on after onStartJob returns, so
        // the job stays open until jobFinished is called.
        assertTrue(service.onStartJob(parameters(job)));
        Intent retry;
        // Other services may have been started as well, so the queue is drained until the
        // lock-event intent turns up.
        do {
            retry = shadowOf(app).getNextStartedService();
        } while (!"com.nortafen.kevo.LOCK_PUT_EVENT_ACTION".equals(retry.getAction()));
        assertEquals(NetworkService.class.getName(), retry.getComponent().getClassName());
        Robolectric.buildIntentService(NetworkService.class, retry).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the job was not finished", shadowOf(service).getIsJobFinished());
        // In Cloud.postEvents, each event code other than 6 adds one entry, so one upload of this
        // unlock (code 2) raises the count by one. batteryLevel comes from a code 6 entry's data:
        // 80 stays 80, and 0.8 would become 80.
        assertEquals(events + 1, events());
        assertTrue(lockState().contains("\"batteryLevel\":80"));
    }

    /** The lock's entry in the stand-in's state, up to its permissions. */
    private static String lockState() {
        String state = CloudStandIn.state();
        // The slice runs from this lock's id to the first "permissions" key after it.
        // Cloud.state() writes that key after "events", so the count found belongs to this lock.
        int start = state.indexOf("\"id\":\"" + LOCK_ID + "\"");
        return state.substring(start, state.indexOf("\"permissions\"", start));
    }

    /** How many events the stand-in holds for the lock. */
    private static int events() {
        Matcher m = Pattern.compile("\"events\":(\\d+)").matcher(lockState());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The parameters the system hands a job service when it runs the job. */
    private static JobParameters parameters(JobInfo job) {
        // JobParameters has no public constructor, so it is built by reflection. The listed types
        // must match its hidden constructor on the Android version the test runs on, or the call
        // fails. Only the job id and extras come from the JobInfo.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, null),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }
}
