/*
 * Binds the practice fragment's status image and text switchers and its repeat button from a root
 * view onto the fragment's fields, and routes button clicks to the fragment's repeatPractice
 * method. unbind reverses every assignment and detaches the listener. Each lookup is required, so
 * the constructor fails when an id is missing from the layout, and unbind may be called only once
 * per binding.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

public final class TelvarixTerminalPracticeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private TelvarixTerminalPracticeFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after that
   * field is nulled.
   */
  private View repeatPracticeButtonView;

  public TelvarixTerminalPracticeFragment_ViewBinding(final TelvarixTerminalPracticeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIcStatusImage = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_practice_ic_status_image, "field 'mIcStatusImage'", ImageSwitcher.class);
    target.mIcStatusText = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_practice_ic_status_text, "field 'mIcStatusText'", TextSwitcher.class);
    target.mMagstripeStatusImage = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_practice_magstripe_status_image, "field 'mMagstripeStatusImage'", ImageSwitcher.class);
    target.mMagstripeStatusText = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_practice_magstripe_status_text, "field 'mMagstripeStatusText'", TextSwitcher.class);
    // Fetched untyped first so that one reference serves both the typed button field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.cy__repeat_practice_button, "field 'mRepeatPracticeButton' and method 'repeatPractice'");
    target.mRepeatPracticeButton = Utils.castView(view, R.id.cy__repeat_practice_button, "field 'mRepeatPracticeButton'", Button.class);
    repeatPracticeButtonView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a burst of clicks
    // runs repeatPractice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatPractice();
      }
    });
  }

  @Override
  public void unbind() {
    TelvarixTerminalPracticeFragment target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcStatusImage = null;
    target.mIcStatusText = null;
    target.mMagstripeStatusImage = null;
    target.mMagstripeStatusText = null;
    target.mRepeatPracticeButton = null;

    // Detaching the listener stops the view from keeping a reference to the fragment through the
    // anonymous listener.
    repeatPracticeButtonView.setOnClickListener(null);
    repeatPracticeButtonView = null;
  }
}
