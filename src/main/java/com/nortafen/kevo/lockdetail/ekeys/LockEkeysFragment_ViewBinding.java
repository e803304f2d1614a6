/*
 * Binds a LockEkeysFragment's list and swipe container by id. unbind nulls both and may be called
 * only once.
 */
package com.nortafen.kevo.lockdetail.ekeys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class LockEkeysFragment_ViewBinding
  implements Unbinder
{
  private LockEkeysFragment target;

  public LockEkeysFragment_ViewBinding(LockEkeysFragment target, View source)
  {
    this.target = target;

    // Fails if either id is missing from source or is not of the requested class.
    target.list = ((RecyclerView)Utils.findRequiredViewAsType(source, R.id.ekey_list, "field 'list'", RecyclerView.class));
    target.listViewContainer = ((SwipeRefreshLayout)Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'listViewContainer'", SwipeRefreshLayout.class));
  }

  /**
   * The second call throws IllegalStateException, because target is nulled on the first.
   */
  @Override
  public void unbind()
  {
    LockEkeysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.listViewContainer = null;
  }
}
