/*
 * Connects BaseCheckoutActivity's three bound fields to views found in the given source view, and
 * wires both payment containers to the activity's click methods. The constructor does the lookups
 * and sets the listeners. unbind undoes them once and throws if called again.
 */
package com.telvarix.android.core.presentation.checkout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;

public class BaseCheckoutActivity_ViewBinding implements Unbinder {
  private BaseCheckoutActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach the listeners after those
   * fields are nulled.
   */
  private View creditCardPaymentView;

  private View wechatPayPaymentView;

  @UiThread
  public BaseCheckoutActivity_ViewBinding(final BaseCheckoutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view has another type, rather
    // than leaving a null field.
    target.mAcceptedCreditCardBrands = Utils.findRequiredViewAsType(source, R.id.cy__credit_card_payment_accepted_card_brands, "field 'mAcceptedCreditCardBrands'", CardBrandView.class);
    view = Utils.findRequiredView(source, R.id.cy__pay_by_credit_card, "field 'mCreditCardPaymentContainer' and method 'payByCreditCard'");
    target.mCreditCardPaymentContainer = view;
    creditCardPaymentView = view;
    // The debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payByCreditCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.cy__pay_with_wechat_pay, "field 'mWechatPayPaymentContainer' and method 'payWithWechatPay'");
    target.mWechatPayPaymentContainer = view;
    wechatPayPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payWithWechatPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCheckoutActivity target = this.target;
    // target is cleared on the next line, so a second unbind call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptedCreditCardBrands = null;
    target.mCreditCardPaymentContainer = null;
    target.mWechatPayPaymentContainer = null;

    creditCardPaymentView.setOnClickListener(null);
    creditCardPaymentView = null;
    wechatPayPaymentView.setOnClickListener(null);
    wechatPayPaymentView = null;
  }
}
