package com.nortafen.kevo.locklist;

import android.support.design.widget.BottomSheetDialogFragment;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Built per fragment from KevoApplication; the adapter comes from LockListItemModule and the
 * bottom-sheet dialog is bound through the builder.
 */
@Subcomponent(modules = {LockListModule.class, LockListItemModule.class})
public interface LockListComponent {

    void inject(LockListFragment fragment);

    @Subcomponent.Builder
    interface Builder {

        Builder lockListModule(LockListModule module);

        Builder lockListItemModule(LockListItemModule module);

        @BindsInstance
        Builder setDialog(BottomSheetDialogFragment addKeyDialog);

        LockListComponent build();
    }
}
