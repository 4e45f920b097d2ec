/*
 * Connects TermsOfServiceActivity's agree, disagree and divider fields to views found under the
 * source view, and routes clicks on the two buttons to agree() and disagree(). The constructor
 * does all the wiring, and unbind() undoes it once by clearing the fields and listeners.
 */
package com.telvarix.android.core.presentation.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

public final class TermsOfServiceActivity_ViewBinding implements Unbinder {
  private TermsOfServiceActivity target;

  private View agreeView;

  private View disagreeView;

  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cy__agree, "field 'mAgree' and method 'agree'");
    target.mAgree = view;
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.agree();
      }
    });
    // The divider is looked up without the required check, so a layout lacking it leaves the field
    // null, which the activity checks before use.
    target.mButtonDivider = source.findViewById(R.id.cy__button_divider);
    view = Utils.findRequiredView(source, R.id.cy__disagree, "field 'mDisagree' and method 'disagree'");
    target.mDisagree = view;
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.disagree();
      }
    });
  }

  @Override
  public void unbind() {
    TermsOfServiceActivity target = this.target;
    // A second unbind() call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgree = null;
    target.mButtonDivider = null;
    target.mDisagree = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
