/*
 * Holds typed references to the views of the credit card payment layout so screen code reaches
 * them without repeated lookups. inflate builds the layout and passes its root to bind. bind finds
 * each required child by id, wraps the included test-transaction warning in its own
 * SingleTextBinding, and returns a binding only when every view is found. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;

public final class CreditCardPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final LinearLayout connectToTerminalContainer;

  @NonNull
  public final Button financingTypeSelector;

  @NonNull
  public final TextView indirectJcbContractWarning;

  /**
   * This field is a nested binding for an included layout rather than a plain view, so its
   * children are reached through its own fields.
   */
  @NonNull
  public final SingleTextBinding testTransactionWarning;

  @NonNull
  public final Toolbar toolbar;

  private CreditCardPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull CardBrandView acceptedCardBrands,
      @NonNull LinearLayout connectToTerminalContainer, @NonNull Button financingTypeSelector,
      @NonNull TextView indirectJcbContractWarning,
      @NonNull SingleTextBinding testTransactionWarning, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.acceptedCardBrands = acceptedCardBrands;
    this.connectToTerminalContainer = connectToTerminalContainer;
    this.financingTypeSelector = financingTypeSelector;
    this.indirectJcbContractWarning = indirectJcbContractWarning;
    this.testTransactionWarning = testTransactionWarning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and the root is added by hand. This keeps the
    // parent's layout params and returns the layout root rather than the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cy__activity_credit_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardPaymentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error while id still holds
    // the failing id. The block only finishes by returning a binding or by breaking out.
    missingId: {
      id = R.id.cy__content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      // Lookups run in a fixed order, so when several views are missing the error names only the
      // first one checked.
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_accepted_card_brands;
      CardBrandView acceptedCardBrands = rootView.findViewById(id);
      if (acceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_connect_to_terminal_container;
      LinearLayout connectToTerminalContainer = rootView.findViewById(id);
      if (connectToTerminalContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_financing_type_selector;
      Button financingTypeSelector = rootView.findViewById(id);
      if (financingTypeSelector == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_indirect_jcb_contract_warning;
      TextView indirectJcbContractWarning = rootView.findViewById(id);
      if (indirectJcbContractWarning == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_test_transaction_warning;
      View testTransactionWarning = rootView.findViewById(id);
      if (testTransactionWarning == null) {
        break missingId;
      }
      // Only the included view's own id is checked here; its inner children are handled by
      // SingleTextBinding.bind.
      SingleTextBinding binding_testTransactionWarning = SingleTextBinding.bind(testTransactionWarning);

      id = R.id.cy__toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A different root type raises
      // ClassCastException rather than the missing-view error.
      return new CreditCardPaymentBinding((LinearLayout) rootView, contentContainer,
          acceptedCardBrands, connectToTerminalContainer, financingTypeSelector,
          indirectJcbContractWarning, binding_testTransactionWarning, toolbar);
    }
    // getResourceName turns the numeric id back into a package:id/name string for the message, for
    // example ending in id/cy__toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
