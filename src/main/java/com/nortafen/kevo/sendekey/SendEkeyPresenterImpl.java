/*
 * Drives the send-eKey flow. attachView either shows the limit dialog or builds the Ekey for the
 * lock. onPageAction counts completed pages to choose the next page or to finish, and for
 * time-limited keys it inserts the schedule page once.
 */
package com.nortafen.kevo.sendekey;

import com.nortafen.kevo.sendekey.model.Ekey;

import java.util.Objects;
import java.util.UUID;

class SendEkeyPresenterImpl implements SendEkeyPresenter {
    private final UUID lockId;
    private final String lockName;
    private final int remainingKeys;
    /**
     * Number of pages completed so far, which is also the index of the next page to show.
     */
    private int actionCount = 0;
    private boolean timeLimitedShown;
    private SendEkeyView view;

    SendEkeyPresenterImpl(UUID lockId, String lockName, int remainingKeys) {
        this.lockId = lockId;
        this.lockName = lockName;
        this.remainingKeys = remainingKeys;
    }

    @Override
    public void attachView(SendEkeyView view) {
        this.view = view;
        if (remainingKeys == 0) {
            this.view.showLimitReachedDialog();
        } else {
            Ekey ekey = new Ekey(Objects.requireNonNull(lockId));
            ekey.setName(Objects.requireNonNull(lockName));
            this.view.showEkey(ekey);
        }
    }

    @Override
    public void onPageAction(String ekeyType, int pageCount) {
        if (isTimeLimited(ekeyType) && !timeLimitedShown) {
            view.addTimeLimitedPage();
            timeLimitedShown = true;
        }
        actionCount++;
        // With three pages, actions 1 and 2 move to pages 1 and 2, and the third action finishes.
        if (actionCount >= pageCount) {
            view.finish();
        } else {
            view.setCurrentPage(actionCount);
        }
    }

    private boolean isTimeLimited(String ekeyType) {
        return "TimeLimited".equals(ekeyType);
    }
}
