/*
 * Binds the fragment's view fields and click handlers to views found in an inflated layout, and
 * clears them again. The constructor looks up each required view, throwing if one is absent or of
 * the wrong type, and wires the two buttons to click listeners that call the fragment's handlers.
 * unbind nulls every field and detaches both listeners, and it may run only once.
 */
package com.telvarix.android.core.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

public class ProgressMonitorDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ProgressMonitorDialogFragment target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View positiveActionView;

  private View cancelActionView;

  @UiThread
  public ProgressMonitorDialogFragment_ViewBinding(final ProgressMonitorDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cy__progress_action_button, "field 'mPositiveActionButton' and method 'onPositiveActionTaken'");
    target.mPositiveActionButton = Utils.castView(view, R.id.cy__progress_action_button, "field 'mPositiveActionButton'", TextView.class);
    positiveActionView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // report two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPositiveActionTaken();
      }
    });
    // The button bar has no click handler, so it is assigned without a cast.
    target.mButtonBar = Utils.findRequiredView(source, R.id.cy__dialog_button_bar, "field 'mButtonBar'");
    view = Utils.findRequiredView(source, R.id.cy__progress_cancel_button, "field 'mCancelButton' and method 'cancel'");
    target.mCancelButton = Utils.castView(view, R.id.cy__progress_cancel_button, "field 'mCancelButton'", TextView.class);
    cancelActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    target.mError = Utils.findRequiredViewAsType(source, R.id.cy__progress_error, "field 'mError'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.cy__progress_message, "field 'mMessage'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.cy__progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.cy__progress_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressMonitorDialogFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositiveActionButton = null;
    target.mButtonBar = null;
    target.mCancelButton = null;
    target.mError = null;
    target.mMessage = null;
    target.mProgressBar = null;
    target.mTitle = null;

    // Detaching the listeners keeps later clicks from reaching a fragment whose view fields are
    // now null.
    positiveActionView.setOnClickListener(null);
    positiveActionView = null;
    cancelActionView.setOnClickListener(null);
    cancelActionView = null;
  }
}
