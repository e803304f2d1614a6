/*
 * Binds a LockUnlockButton to its layout. It looks up five child views by id, and resolves colors
 * and drawables once from the source view's context. unbind clears only the view references and
 * allows one call per binding.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.view.ProgressBarCircularDeterminate;
import com.nortafen.kevo.view.ProgressImage;

public class LockUnlockButton_ViewBinding
  implements Unbinder
{
  private LockUnlockButton target;

  public LockUnlockButton_ViewBinding(LockUnlockButton target, View source)
  {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the
    // requested class. The quoted field name is used only in that failure message.
    target.progress = ((ProgressBarCircularDeterminate)Utils.findRequiredViewAsType(source, R.id.lock_unlock_prog, "field 'progress'", ProgressBarCircularDeterminate.class));
    target.lockUnlockImage = ((ProgressImage)Utils.findRequiredViewAsType(source, R.id.lock_unlock_image, "field 'lockUnlockImage'", ProgressImage.class));
    target.lockUnlockIcon = ((ImageView)Utils.findRequiredViewAsType(source, R.id.lock_unlock_icon, "field 'lockUnlockIcon'", ImageView.class));
    target.lockUnlockText = ((TextView)Utils.findRequiredViewAsType(source, R.id.lock_unlock_text, "field 'lockUnlockText'", TextView.class));
    target.lockUnlockButton = ((ImageButton)Utils.findRequiredViewAsType(source, R.id.lock_unlock_button, "field 'lockUnlockButton'", ImageButton.class));

    // Resources come from the source view's context, so theme or configuration at bind time
    // decides the resolved values.
    Context context = source.getContext();
    // Colors are stored as resolved int values, not resource ids, so they do not follow later
    // resource changes.
    target.applePieDarkForest = ContextCompat.getColor(context, R.color.UniKey_ApplePie_DarkForest);
    target.applePieDarkAmber = ContextCompat.getColor(context, R.color.UniKey_ApplePie_DarkAmber);
    target.darkerGrey = ContextCompat.getColor(context, android.R.color.darker_gray);
    target.holoRedDark = ContextCompat.getColor(context, android.R.color.holo_red_dark);
    // Each getDrawable call yields the drawable assigned here. The four background drawables and
    // seven icons are set once, in this constructor.
    target.lockedBackgroundColor = ContextCompat.getDrawable(context, R.drawable.rippledrawablelocked);
    target.unlockedBackgroundColor = ContextCompat.getDrawable(context, R.drawable.rippledrawableunlocked);
    target.unknownBackgroundColor = ContextCompat.getDrawable(context, R.drawable.rippledrawableroundlocks);
    target.errorBackgroundColor = ContextCompat.getDrawable(context, R.drawable.rippledrawableroundlocksred);
    target.lockedIcon = ContextCompat.getDrawable(context, R.drawable.lu_lock);
    target.unlockedIcon = ContextCompat.getDrawable(context, R.drawable.lu_unlock);
    target.stopIcon = ContextCompat.getDrawable(context, R.drawable.lu_stop);
    target.searchingIcon = ContextCompat.getDrawable(context, R.drawable.lu_search);
    target.jammedIcon = ContextCompat.getDrawable(context, R.drawable.lu_jam);
    target.locationOffIcon = ContextCompat.getDrawable(context, R.drawable.ic_location_off_black_24dp);
    target.updateRequiredIcon = ContextCompat.getDrawable(context, R.drawable.cloud_48dp);
  }

  /**
   * Throws IllegalStateException on a second call, because the first call nulls target.
   */
  @Override
  public void unbind()
  {
    LockUnlockButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are touched, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    // Only the five views are nulled. The colors and drawables assigned in the constructor remain
    // on the target after unbinding.
    target.progress = null;
    target.lockUnlockImage = null;
    target.lockUnlockIcon = null;
    target.lockUnlockText = null;
    target.lockUnlockButton = null;
  }
}
