package com.nortafen.kevo.locklist;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.BottomSheetDialogFragment;

import com.nortafen.kevo.broadcast.BroadcastObservable;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import io.reactivex.Observable;

/**
 * Built per fragment from KevoApplication; the adapter and bottom-sheet dialog are bound through
 * the builder instead of being provided by a module.
 */
@Subcomponent
public interface LockListComponent {

    void inject(LockListFragment fragment);

    @Subcomponent.Builder
    interface LockListComponentBuilder {

        LockListComponentBuilder setAdapter(LockListAdapter adapter);

        LockListComponentBuilder setDialog(BottomSheetDialogFragment addKeyDialog);

        LockListComponent build();
    }

    @Module
    abstract class LockListModule {

        @Provides
        static Observable<Intent> provideStatusEvents(BroadcastObservable source,
                                                      IntentFilter filter) {
            return source.observe( filter );
        }

        @Provides
        static IntentFilter createStatusFilter() {
            // Success and fail broadcasts trigger a full reload; the remote-update action only
            // redraws the current list, see onStatusBroadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST");
            filter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST");
            filter.addAction("com.nortafen.LOCK_STATUS_REMOTE_UPDATE");
            return filter;
        }

    }
}
