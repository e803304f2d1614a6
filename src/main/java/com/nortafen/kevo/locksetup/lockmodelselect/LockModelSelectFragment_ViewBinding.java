/*
 * ButterKnife view binding for LockModelSelectFragment. The constructor finds each required view
 * in the inflated root and writes it into the fragment's package-visible fields, and unbind sets
 * them all back to null.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;

public class LockModelSelectFragment_ViewBinding implements Unbinder {
  private LockModelSelectFragment target;

  public LockModelSelectFragment_ViewBinding(LockModelSelectFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView throws when the id is absent from the layout, so every id
    // used here must exist in the fragment's layout.
    target.kevoConvert = butterknife.internal.Utils.findRequiredView(source, R.id.kevo_convert, "field 'kevoConvert'");
    target.kevo1 = butterknife.internal.Utils.findRequiredView(source, R.id.kevo_one, "field 'kevo1'");
    target.kevo2 = butterknife.internal.Utils.findRequiredView(source, R.id.kevo_two, "field 'kevo2'");
    target.kevoRpu = butterknife.internal.Utils.findRequiredView(source, R.id.kevo_rpu, "field 'kevoRpu'");
    target.kevoContemporary = butterknife.internal.Utils.findRequiredView(source, R.id.kevo_contemporary, "field 'kevoContemporary'");
    target.fob = butterknife.internal.Utils.findRequiredView(source, R.id.fob, "field 'fob'");
    target.baldwinEvolved = butterknife.internal.Utils.findRequiredView(source, R.id.baldwin_evolved, "field 'baldwinEvolved'");
    target.gridLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.productGrid, "field 'gridLayout'", GridLayout.class);
    // These five lookups use the same ids as the single-view fields, so the list holds the same
    // View instances. That identity is what lets the list and the single fields refer to the same
    // views in the fragment.
    target.productViews = butterknife.internal.Utils.listOf(new View[]{
        butterknife.internal.Utils.findRequiredView(source, R.id.kevo_one, "field 'productViews'"), 
        butterknife.internal.Utils.findRequiredView(source, R.id.kevo_two, "field 'productViews'"), 
        butterknife.internal.Utils.findRequiredView(source, R.id.kevo_rpu, "field 'productViews'"), 
        butterknife.internal.Utils.findRequiredView(source, R.id.baldwin_evolved, "field 'productViews'"), 
        butterknife.internal.Utils.findRequiredView(source, R.id.kevo_contemporary, "field 'productViews'")});
  }

  @Override
  public void unbind() {
    LockModelSelectFragment target = this.target;
    // A second unbind on the same binding throws, so each Unbinder must be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.kevoConvert = null;
    target.kevo1 = null;
    target.kevo2 = null;
    target.kevoRpu = null;
    target.kevoContemporary = null;
    target.fob = null;
    target.baldwinEvolved = null;
    target.gridLayout = null;
    target.productViews = null;
  }
}
