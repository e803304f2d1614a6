/*
 * One-shot gate: threads block in await() or awaitTimeout() until countDown() is called once,
 * after which further waits return at once.
 */
package com.nortafen.support.apiandroidclient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LatchWaiter {
    private CountDownLatch latch;

    public LatchWaiter() {
        reset();
    }

    public void await() throws InterruptedException {
        awaitInternal(0, true);
    }

    public void awaitTimeout(long timeout) throws InterruptedException {
        awaitInternal(timeout, false);
    }

    public void countDown() {
        if(latch != null) {
            latch.countDown();
        }
    }

    private void awaitInternal(long timeout, boolean indefinitely) throws InterruptedException {
        try {
            if(indefinitely) {
                latch.await();
            }
            else {
                // The timeout is in milliseconds, and whether it elapsed is discarded, so callers
                // can't tell a timeout from a release.
                latch.await(timeout, TimeUnit.MILLISECONDS);
            }
        }
        catch (InterruptedException e) {
            reset();
            throw e;
        }
    }

    /**
     * Counting down first releases anyone blocked on the old latch before it is replaced, as
     * happens on interrupt.
     */
    private void reset() {
        countDown();
        latch = new CountDownLatch(1);
    }
}
