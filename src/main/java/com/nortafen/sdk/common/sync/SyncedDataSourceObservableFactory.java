/*
 * Names the three origins of a synced value; @Keep stops shrinkers from removing or renaming them.
 */
package com.nortafen.sdk.common.sync;

import android.support.annotation.Keep;

public interface SyncedDataSourceObservableFactory {

    @Keep
    enum From {
        STORE,
        UI,
        SOURCE,
    }

}
