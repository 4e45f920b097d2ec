/*
 * Looks up the four child views of CYVideoView by id and assigns them to its annotated fields,
 * failing if any view is missing or has the wrong type; unbind later clears those fields.
 */
package com.telvarix.android.core.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class CYVideoView_ViewBinding implements Unbinder {
  private CYVideoView target;

  public CYVideoView_ViewBinding(CYVideoView target, View source) {
    this.target = target;

    // The string names the field in the error message raised when the view is absent.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.cy__video, "field 'mPlayerView'", PlayerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.cy__video_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mPauseFilter = Utils.findRequiredViewAsType(source, R.id.cy__video_filter, "field 'mPauseFilter'", ImageButton.class);
    target.mVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.cy__video_thumbnail, "field 'mVideoThumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    CYVideoView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mProgressBar = null;
    target.mPauseFilter = null;
    target.mVideoThumbnail = null;
  }
}
