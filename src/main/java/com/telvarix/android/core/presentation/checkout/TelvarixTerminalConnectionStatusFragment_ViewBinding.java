/*
 * Fills the four bound view fields of TelvarixTerminalConnectionStatusFragment from the inflated
 * layout, and clears them on unbind. The fragment's onCreateView keeps the returned Unbinder and
 * calls unbind in onDestroyView.
 */
package com.telvarix.android.core.presentation.checkout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.telvarix.android.core.R;

public final class TelvarixTerminalConnectionStatusFragment_ViewBinding implements Unbinder {
  private TelvarixTerminalConnectionStatusFragment target;

  @UiThread
  public TelvarixTerminalConnectionStatusFragment_ViewBinding(
      TelvarixTerminalConnectionStatusFragment target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has the wrong type.
    target.mTelvarixTerminalImage = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_image, "field 'mTelvarixTerminalImage'", LottieAnimationView.class);
    target.mTelvarixTerminalStatus = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_status, "field 'mTelvarixTerminalStatus'", TextView.class);
    target.mConnectingProgress = Utils.findRequiredViewAsType(source, R.id.cy__telvarix_terminal_connecting_progress, "field 'mConnectingProgress'", ProgressBar.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.cy__hint_text, "field 'mHintText'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelvarixTerminalConnectionStatusFragment target = this.target;
    // A second unbind ends up here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's posted animation callbacks test this field for null to skip work after the
    // view is gone. Its status methods avoid the other fields by checking getView first.
    target.mTelvarixTerminalImage = null;
    target.mTelvarixTerminalStatus = null;
    target.mConnectingProgress = null;
    target.mHintText = null;
  }
}
