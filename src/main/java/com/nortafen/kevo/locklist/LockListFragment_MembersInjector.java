/*
 * Static helpers that assign the fragment's three injected fields directly; each call overwrites
 * whatever the field held.
 */
package com.nortafen.kevo.locklist;

import android.support.design.widget.BottomSheetDialogFragment;

@SuppressWarnings("unchecked")
public final class LockListFragment_MembersInjector {

    /**
     * The presenter arrives as Object and is cast, so an object of another type fails with
     * ClassCastException.
     */
    public static void injectPresenter(LockListFragment fragment, Object presenter) {
        fragment.presenter = (LockListPresenter) presenter;
    }

    public static void injectAdapter(LockListFragment fragment, LockListAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void injectDialog(LockListFragment fragment, BottomSheetDialogFragment dialog) {
        fragment.addKeyDialog = dialog;
    }

}
