/*
 * Binds VideoViewFragment's views from a root view. The video and instruction views are required
 * and must have the expected type, while the install-video button may be missing and then stays
 * null. unbind nulls all three fields and works only once; a second call throws.
 */
package com.nortafen.kevo.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class VideoViewFragment_ViewBinding implements Unbinder {
  private VideoViewFragment target;

  public VideoViewFragment_ViewBinding(VideoViewFragment target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'videoView'", VideoView.class);
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.installInstructions, "field 'instructionsTextView'", TextView.class);
    target.viewInstallationInstructionsButton = source.findViewById(R.id.viewInstallationVideoButton);
  }

  @Override
  public void unbind() {
    VideoViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.instructionsTextView = null;
    target.viewInstallationInstructionsButton = null;
  }
}
