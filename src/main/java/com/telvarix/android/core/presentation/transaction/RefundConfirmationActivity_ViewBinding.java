/*
 * Connects RefundConfirmationActivity to its layout for ButterKnife. The constructor looks up each
 * required view in the source view, casts it to the declared field type and assigns it. For the
 * four clickable views it also attaches a debounced listener that calls the matching @OnClick
 * method. References to those four views are kept so that unbind can later detach their listeners.
 * unbind clears the target, every bound field and every listener, and works only once.
 */
package com.telvarix.android.core.presentation.transaction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

public class RefundConfirmationActivity_ViewBinding implements Unbinder {
  private RefundConfirmationActivity target;

  private View cancelRefundConfirmationView;

  private View finishRefundConfirmationView;

  private View confirmRefundView;

  private View cancelDataLoadView;

  /**
   * A missing view or a wrong type makes ButterKnife throw, with the quoted field and method names
   * in the message, so the layout ids and field types must match.
   */
  public RefundConfirmationActivity_ViewBinding(final RefundConfirmationActivity target,
      View source) {
    this.target = target;

    // view is reused for each lookup that also needs a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.cy__cancel_refund_confirmation_button, "field 'mCancelRefundButton' and method 'cancelRefundConfirmation'");
    target.mCancelRefundButton = Utils.castView(view, R.id.cy__cancel_refund_confirmation_button, "field 'mCancelRefundButton'", Button.class);
    cancelRefundConfirmationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelRefundConfirmation();
      }
    });
    view = Utils.findRequiredView(source, R.id.cy__finish_refund_confirmation_button, "field 'mCloseButton' and method 'acknowledgeRefundSuccess'");
    target.mCloseButton = Utils.castView(view, R.id.cy__finish_refund_confirmation_button, "field 'mCloseButton'", Button.class);
    finishRefundConfirmationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acknowledgeRefundSuccess();
      }
    });
    target.mExplanationDescription = Utils.findRequiredViewAsType(source, R.id.cy__refund_explanation_description, "field 'mExplanationDescription'", TextView.class);
    target.mExplanationTitle = Utils.findRequiredViewAsType(source, R.id.cy__refund_explanation_title, "field 'mExplanationTitle'", TextView.class);
    target.mLoadingPanel = Utils.findRequiredView(source, R.id.cy__loading_data_panel, "field 'mLoadingPanel'");
    target.mRefundAmount = Utils.findRequiredViewAsType(source, R.id.cy__refund_amount, "field 'mRefundAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cy__confirm_refund_button, "field 'mRefundButton' and method 'confirmRefund'");
    target.mRefundButton = Utils.castView(view, R.id.cy__confirm_refund_button, "field 'mRefundButton'", Button.class);
    confirmRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmRefund();
      }
    });
    target.mRefundDetailsPanel = Utils.findRequiredView(source, R.id.cy__refund_details_panel, "field 'mRefundDetailsPanel'");
    // This button has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.cy__cancel_data_load_button, "method 'cancelDataLoad'");
    cancelDataLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDataLoad();
      }
    });
  }

  @Override
  public void unbind() {
    RefundConfirmationActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity.
    this.target = null;

    target.mCancelRefundButton = null;
    target.mCloseButton = null;
    target.mExplanationDescription = null;
    target.mExplanationTitle = null;
    target.mLoadingPanel = null;
    target.mRefundAmount = null;
    target.mRefundButton = null;
    target.mRefundDetailsPanel = null;

    // The saved view references are what allow the listeners to be removed after the activity's
    // fields have been nulled.
    cancelRefundConfirmationView.setOnClickListener(null);
    cancelRefundConfirmationView = null;
    finishRefundConfirmationView.setOnClickListener(null);
    finishRefundConfirmationView = null;
    confirmRefundView.setOnClickListener(null);
    confirmRefundView = null;
    cancelDataLoadView.setOnClickListener(null);
    cancelDataLoadView = null;
  }
}
