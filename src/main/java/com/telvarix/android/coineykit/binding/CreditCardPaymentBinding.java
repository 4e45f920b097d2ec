/*
 * Holds typed references to the views of the credit card payment screen, whose layout has a
 * LinearLayout root. inflate builds the view tree from the layout resource and hands its root to
 * bind. bind looks up each required child by ID in a fixed order and builds the holder only when
 * every lookup succeeds. The first view that is not found stops the lookups and raises a
 * NullPointerException naming that view's resource, so a layout that drops or renames one of these
 * IDs fails at bind time.
 */
package com.telvarix.android.coineykit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.coineykit.R;
import com.telvarix.android.core.view.CardBrandView;

public final class CreditCardPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout connectionStatusContainer;

  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final Button financingTypeSelector;

  @NonNull
  public final TextView indirectJcbContractWarning;

  /**
   * Typed as plain View, so any kind of view under this ID satisfies the lookup.
   */
  @NonNull
  public final View testTransactionWarning;

  @NonNull
  public final ImageView terminalStatusIcon;

  @NonNull
  public final Toolbar toolbar;

  private CreditCardPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout connectionStatusContainer, @NonNull CardBrandView acceptedCardBrands,
      @NonNull Button financingTypeSelector, @NonNull TextView indirectJcbContractWarning,
      @NonNull View testTransactionWarning, @NonNull ImageView terminalStatusIcon,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.connectionStatusContainer = connectionStatusContainer;
    this.acceptedCardBrands = acceptedCardBrands;
    this.financingTypeSelector = financingTypeSelector;
    this.indirectJcbContractWarning = indirectJcbContractWarning;
    this.testTransactionWarning = testTransactionWarning;
    this.terminalStatusIcon = terminalStatusIcon;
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
    // Inflates with attachToParent false and adds the view afterwards, so bind always gets the
    // layout's own root rather than the parent; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.cy__ck_activity_credit_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardPaymentBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names exactly the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block to the error path below; reaching the return
    // inside it means all seven views were found.
    missingId: {
      id = R.id.cy__telvarix_terminal_connection_status_container;
      FrameLayout connectionStatusContainer = rootView.findViewById(id);
      if (connectionStatusContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_accepted_card_brands;
      CardBrandView acceptedCardBrands = rootView.findViewById(id);
      if (acceptedCardBrands == null) {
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

      id = R.id.cy__terminal_status_icon;
      ImageView terminalStatusIcon = rootView.findViewById(id);
      if (terminalStatusIcon == null) {
        break missingId;
      }

      id = R.id.cy__toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CreditCardPaymentBinding((LinearLayout) rootView, connectionStatusContainer,
          acceptedCardBrands, financingTypeSelector, indirectJcbContractWarning,
          testTransactionWarning, terminalStatusIcon, toolbar);
    }
    // Turns the numeric ID into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
