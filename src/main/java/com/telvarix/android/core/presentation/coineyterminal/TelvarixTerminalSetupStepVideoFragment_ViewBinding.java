/*
 * Looks up the video step fragment's title, description and video views in an inflated layout and
 * assigns them to its fields, then clears them again on unbind. Each instance serves one bind
 * cycle.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYVideoView;

public final class TelvarixTerminalSetupStepVideoFragment_ViewBinding implements Unbinder {
  private TelvarixTerminalSetupStepVideoFragment target;

  @UiThread
  public TelvarixTerminalSetupStepVideoFragment_ViewBinding(TelvarixTerminalSetupStepVideoFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_title, "field 'mTitleTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_description, "field 'mDescriptionTextView'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_video, "field 'mVideoView'", CYVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelvarixTerminalSetupStepVideoFragment target = this.target;
    // Nulling target first makes a second unbind fail with this exception rather than quietly
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mDescriptionTextView = null;
    target.mVideoView = null;
  }
}
