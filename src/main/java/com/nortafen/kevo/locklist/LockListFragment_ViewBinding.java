/*
 * Wires LockListFragment to its inflated layout: the constructor looks up the three views and the
 * fab, routes fab clicks to onPrimaryFabClick, and resolves colors and strings from the layout's
 * context. unbind releases the view references and the click listener so the fragment no longer
 * holds the old view tree.
 */
package com.nortafen.kevo.locklist;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class LockListFragment_ViewBinding implements Unbinder {
  private LockListFragment target;

  private View primaryFabView;

  public LockListFragment_ViewBinding(final LockListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, quoting the field description, if the id is missing from the
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lock_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyListView = Utils.findRequiredView(source, R.id.empty_list, "field 'emptyListView'");
    target.listViewContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'listViewContainer'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.primaryFab, "method 'onPrimaryFabClick'");
    primaryFabView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so rapid taps
    // usually reach onPrimaryFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrimaryFabClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.applePieLightBlue = ContextCompat.getColor(context, R.color.UniKey_ApplePie_LightBlue);
    target.applePieDarkBlue = ContextCompat.getColor(context, R.color.UniKey_ApplePie_DarkBlue);
    target.accept = res.getString(R.string.accept);
    target.reject = res.getString(R.string.reject);
  }

  @Override
  public void unbind() {
    LockListFragment target = this.target;
    // A second unbind throws because the first one nulled target; colors and strings stay on the
    // fragment since they hold no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyListView = null;
    target.listViewContainer = null;

    primaryFabView.setOnClickListener(null);
    primaryFabView = null;
  }
}
