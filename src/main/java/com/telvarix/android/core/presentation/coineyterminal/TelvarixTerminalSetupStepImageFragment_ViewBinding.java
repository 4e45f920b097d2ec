/*
 * Connects the step page fragment to its layout by filling its title, description and image views,
 * each of which must exist in the inflated view. unbind clears the three fields, and a second call
 * throws.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

public final class TelvarixTerminalSetupStepImageFragment_ViewBinding implements Unbinder {
  private TelvarixTerminalSetupStepImageFragment target;

  public TelvarixTerminalSetupStepImageFragment_ViewBinding(
      TelvarixTerminalSetupStepImageFragment target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_title, "field 'mTitleTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_description, "field 'mDescriptionTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_setup_step_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TelvarixTerminalSetupStepImageFragment target = this.target;
    // The null target marks the bindings as already cleared, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mDescriptionTextView = null;
    target.mImageView = null;
  }
}
