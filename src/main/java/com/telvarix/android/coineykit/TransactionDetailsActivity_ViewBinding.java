/*
 * Binds TransactionDetailsActivity's two container views and the cancel-load button's click from a
 * root view; unbind reverses every binding.
 */
package com.telvarix.android.coineykit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TransactionDetailsActivity_ViewBinding implements Unbinder {

  private TransactionDetailsActivity target;

  private View cancelButton;

  public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target,
                                                final View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field or method in the message.
    target.mTransactionLoadingContainer =
        Utils.findRequiredView(source, R.id.cy__transaction_loading_container,
            "field 'mTransactionLoadingContainer'");
    target.mTransactionDetailsContainer =
        Utils.findRequiredView(source, R.id.cy__transaction_details_container,
            "field 'mTransactionDetailsContainer'");

    View view =
        Utils.findRequiredView(source, R.id.cy__cancel_transaction_load,
            "method 'cancelTransactionLoad'");
    cancelButton = view;
    // Debounced listener, so rapid repeated taps call cancelTransactionLoad only once per debounce
    // window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTransactionLoad();
      }
    });
  }

  @Override
  public void unbind() {
    TransactionDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTransactionLoadingContainer = null;
    target.mTransactionDetailsContainer = null;

    // Removing the listener drops its reference to target.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
