/*
 * Registers one list as both a StatusCallback and a ProgressCallback, then dispatches progress,
 * status and progress again. It then runs the main looper and checks what reached the list and in
 * what order.
 */
package com.nortafen.sdk.support.protocol.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult;
import com.nortafen.sdk.support.protocol.callback.model.Timer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The 500 ms throttle: a repeat of one type replaces that type's queued delivery only, so the
 * firmware update's success (StatusCallback) survives the progress repeat that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    @Test
    public void aThrottledRepeatCancelsOnlyItsOwnType() {
        List<Object> delivered = new ArrayList<>();
        CallbackDispatcher dispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
        // The casts pick which callback interface each method reference implements; both append to
        // the same list.
        dispatcher.register((StatusCallback) delivered::add);
        dispatcher.register((ProgressCallback) delivered::add);
        DeviceInfoResult done = new DeviceInfoResult("lock", "user", "Shed");
        Timer2 last = new Timer2(100);

        dispatcher.dispatch(ProgressCallback.class, new Timer2(90));
        dispatcher.dispatch(StatusCallback.class, done);
        dispatcher.dispatch(ProgressCallback.class, last);
        shadowOf(Looper.getMainLooper()).idle();

        // The first progress value, 90, is gone, replaced by the later 100. That value arrives
        // after the status result, not in the first progress value's place.
        assertEquals(List.of(done, last), delivered);
    }
}
