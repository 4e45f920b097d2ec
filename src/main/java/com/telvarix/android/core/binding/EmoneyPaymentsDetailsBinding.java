/*
 * Gives typed access to the e-money payment details layout, whose root is a CYSwipeRefreshLayout.
 * inflate inflates R.layout.cy__fragment_emoney_payments_details, optionally adds it to a parent,
 * and passes it to bind. bind looks up twenty-six child ids beneath the root in a fixed order,
 * then calls the private constructor with every reference. The root is stored twice, as rootView
 * and as refreshLayout, so both name the same object. A missing id aborts bind with an exception
 * instead of yielding a binding with null fields, and a returned binding never changes its
 * references.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYSwipeRefreshLayout;

/**
 * Implements ViewBinding, so getRoot returns the concrete CYSwipeRefreshLayout type rather than a
 * plain View.
 */
public final class EmoneyPaymentsDetailsBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the incoming view to CYSwipeRefreshLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final CYSwipeRefreshLayout rootView;

  @NonNull
  public final TextView emoneyAmount;

  @NonNull
  public final TextView emoneyAmountTitle;

  @NonNull
  public final TextView emoneyBalance;

  @NonNull
  public final TextView emoneyBalanceTitle;

  @NonNull
  public final TextView emoneyCardBrand;

  /**
   * The only ImageView among the bound views. A view with this id that is not an ImageView fails
   * with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageView emoneyCardLogo;

  @NonNull
  public final TextView emoneyCardNumber;

  @NonNull
  public final TextView emoneySprwid;

  @NonNull
  public final TextView emoneyTerminalId;

  @NonNull
  public final TextView emoneyThincaDealNumber;

  /**
   * This field, emoneyUnconfirmedPatternContainer, emoneyUnconfirmedRow and receiptPrintContainer
   * are LinearLayouts. Changing the visibility of one of them applies to every view nested inside
   * it, not only the single bound view.
   */
  @NonNull
  public final LinearLayout emoneyUnconfirmedContainerMessage;

  @NonNull
  public final TextView emoneyUnconfirmedDate;

  @NonNull
  public final TextView emoneyUnconfirmedFailureAmount;

  @NonNull
  public final LinearLayout emoneyUnconfirmedPatternContainer;

  @NonNull
  public final LinearLayout emoneyUnconfirmedRow;

  @NonNull
  public final TextView emoneyUnconfirmedSuccessAmount;

  @NonNull
  public final TextView emoneyUnconfirmedTime;

  @NonNull
  public final TextView memo;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView paymentHandledBy;

  @NonNull
  public final TextView paymentTime;

  /**
   * printReceiptButton and sendReceiptButton are the two Button fields. Click listeners set on
   * them act on views inside this binding's tree only.
   */
  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final LinearLayout receiptPrintContainer;

  @NonNull
  public final Button sendReceiptButton;

  @NonNull
  public final TextView shortIdentifier;

  /**
   * Holds the same object as rootView. bind takes it from the root itself rather than by id, so it
   * can never be the cause of a missing-view error.
   */
  @NonNull
  public final CYSwipeRefreshLayout refreshLayout;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded. The constructor
   * only assigns and adds no checks.
   */
  private EmoneyPaymentsDetailsBinding(@NonNull CYSwipeRefreshLayout rootView,
      @NonNull TextView emoneyAmount, @NonNull TextView emoneyAmountTitle,
      @NonNull TextView emoneyBalance, @NonNull TextView emoneyBalanceTitle,
      @NonNull TextView emoneyCardBrand, @NonNull ImageView emoneyCardLogo,
      @NonNull TextView emoneyCardNumber, @NonNull TextView emoneySprwid,
      @NonNull TextView emoneyTerminalId, @NonNull TextView emoneyThincaDealNumber,
      @NonNull LinearLayout emoneyUnconfirmedContainerMessage,
      @NonNull TextView emoneyUnconfirmedDate,
      @NonNull TextView emoneyUnconfirmedFailureAmount,
      @NonNull LinearLayout emoneyUnconfirmedPatternContainer,
      @NonNull LinearLayout emoneyUnconfirmedRow,
      @NonNull TextView emoneyUnconfirmedSuccessAmount,
      @NonNull TextView emoneyUnconfirmedTime, @NonNull TextView memo,
      @NonNull TextView paymentDate, @NonNull TextView paymentHandledBy,
      @NonNull TextView paymentTime, @NonNull Button printReceiptButton,
      @NonNull TextView printerName, @NonNull LinearLayout receiptPrintContainer,
      @NonNull Button sendReceiptButton, @NonNull TextView shortIdentifier,
      @NonNull CYSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emoneyAmount = emoneyAmount;
    this.emoneyAmountTitle = emoneyAmountTitle;
    this.emoneyBalance = emoneyBalance;
    this.emoneyBalanceTitle = emoneyBalanceTitle;
    this.emoneyCardBrand = emoneyCardBrand;
    this.emoneyCardLogo = emoneyCardLogo;
    this.emoneyCardNumber = emoneyCardNumber;
    this.emoneySprwid = emoneySprwid;
    this.emoneyTerminalId = emoneyTerminalId;
    this.emoneyThincaDealNumber = emoneyThincaDealNumber;
    this.emoneyUnconfirmedContainerMessage = emoneyUnconfirmedContainerMessage;
    this.emoneyUnconfirmedDate = emoneyUnconfirmedDate;
    this.emoneyUnconfirmedFailureAmount = emoneyUnconfirmedFailureAmount;
    this.emoneyUnconfirmedPatternContainer = emoneyUnconfirmedPatternContainer;
    this.emoneyUnconfirmedRow = emoneyUnconfirmedRow;
    this.emoneyUnconfirmedSuccessAmount = emoneyUnconfirmedSuccessAmount;
    this.emoneyUnconfirmedTime = emoneyUnconfirmedTime;
    this.memo = memo;
    this.paymentDate = paymentDate;
    this.paymentHandledBy = paymentHandledBy;
    this.paymentTime = paymentTime;
    this.printReceiptButton = printReceiptButton;
    this.printerName = printerName;
    this.receiptPrintContainer = receiptPrintContainer;
    this.sendReceiptButton = sendReceiptButton;
    this.shortIdentifier = shortIdentifier;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CYSwipeRefreshLayout getRoot() {
    // Returns the stored root, the same instance as refreshLayout.
    return rootView;
  }

  @NonNull
  public static EmoneyPaymentsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than the parent. The
    // parent, when given, still provides LayoutParams for the root.
    View root = inflater.inflate(R.layout.cy__fragment_emoney_payments_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the new root goes through the same checks as a view passed to bind
    // directly.
    return bind(root);
  }

  @NonNull
  public static EmoneyPaymentsDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every lookup assigns id before searching, so the value left in id after a break always
    // identifies the view that was not found.
    missingId: {
      // Lookups follow the order written here. With several ids absent, only the earliest is
      // reported. For example, if both cy__memo and cy__printer_name are gone, the message names
      // cy__memo.
      id = R.id.cy__emoney_amount;
      TextView emoneyAmount = rootView.findViewById(id);
      if (emoneyAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_amount_title;
      TextView emoneyAmountTitle = rootView.findViewById(id);
      if (emoneyAmountTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_balance;
      TextView emoneyBalance = rootView.findViewById(id);
      if (emoneyBalance == null) {
        break missingId;
      }

      id = R.id.cy__emoney_balance_title;
      TextView emoneyBalanceTitle = rootView.findViewById(id);
      if (emoneyBalanceTitle == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_brand;
      TextView emoneyCardBrand = rootView.findViewById(id);
      if (emoneyCardBrand == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_logo;
      // findViewById is generic, so the cast happens at this assignment. A view with this id of an
      // unrelated class raises ClassCastException, not the missing-view error.
      ImageView emoneyCardLogo = rootView.findViewById(id);
      if (emoneyCardLogo == null) {
        break missingId;
      }

      id = R.id.cy__emoney_card_number;
      TextView emoneyCardNumber = rootView.findViewById(id);
      if (emoneyCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__emoney_sprwid;
      TextView emoneySprwid = rootView.findViewById(id);
      if (emoneySprwid == null) {
        break missingId;
      }

      id = R.id.cy__emoney_terminal_id;
      TextView emoneyTerminalId = rootView.findViewById(id);
      if (emoneyTerminalId == null) {
        break missingId;
      }

      id = R.id.cy__emoney_thinca_deal_number;
      TextView emoneyThincaDealNumber = rootView.findViewById(id);
      if (emoneyThincaDealNumber == null) {
        break missingId;
      }

      // The unconfirmed-section views are looked up like all others. A layout variant without them
      // cannot be bound by this class.
      id = R.id.cy__emoney_unconfirmed_container_message;
      LinearLayout emoneyUnconfirmedContainerMessage = rootView.findViewById(id);
      if (emoneyUnconfirmedContainerMessage == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_date;
      TextView emoneyUnconfirmedDate = rootView.findViewById(id);
      if (emoneyUnconfirmedDate == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_failure_amount;
      TextView emoneyUnconfirmedFailureAmount = rootView.findViewById(id);
      if (emoneyUnconfirmedFailureAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_pattern_container;
      LinearLayout emoneyUnconfirmedPatternContainer = rootView.findViewById(id);
      if (emoneyUnconfirmedPatternContainer == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_row;
      LinearLayout emoneyUnconfirmedRow = rootView.findViewById(id);
      if (emoneyUnconfirmedRow == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_success_amount;
      TextView emoneyUnconfirmedSuccessAmount = rootView.findViewById(id);
      if (emoneyUnconfirmedSuccessAmount == null) {
        break missingId;
      }

      id = R.id.cy__emoney_unconfirmed_time;
      TextView emoneyUnconfirmedTime = rootView.findViewById(id);
      if (emoneyUnconfirmedTime == null) {
        break missingId;
      }

      id = R.id.cy__memo;
      TextView memo = rootView.findViewById(id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.cy__payment_date;
      TextView paymentDate = rootView.findViewById(id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.cy__payment_handled_by;
      TextView paymentHandledBy = rootView.findViewById(id);
      if (paymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__payment_time;
      TextView paymentTime = rootView.findViewById(id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.cy__print_receipt_button;
      Button printReceiptButton = rootView.findViewById(id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__printer_name;
      TextView printerName = rootView.findViewById(id);
      if (printerName == null) {
        break missingId;
      }

      id = R.id.cy__receipt_print_container;
      LinearLayout receiptPrintContainer = rootView.findViewById(id);
      if (receiptPrintContainer == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = rootView.findViewById(id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__short_identifier;
      TextView shortIdentifier = rootView.findViewById(id);
      if (shortIdentifier == null) {
        break missingId;
      }

      // No lookup is needed here because the refresh layout is the root itself. The cast fails
      // with ClassCastException if the root is not a CYSwipeRefreshLayout, before any binding is
      // built.
      CYSwipeRefreshLayout refreshLayout = (CYSwipeRefreshLayout) rootView;

      // Reached only after all twenty-six lookups returned views, so each @NonNull argument holds.
      // rootView and refreshLayout receive the same object.
      return new EmoneyPaymentsDetailsBinding((CYSwipeRefreshLayout) rootView, emoneyAmount,
          emoneyAmountTitle, emoneyBalance, emoneyBalanceTitle, emoneyCardBrand, emoneyCardLogo,
          emoneyCardNumber, emoneySprwid, emoneyTerminalId, emoneyThincaDealNumber,
          emoneyUnconfirmedContainerMessage, emoneyUnconfirmedDate, emoneyUnconfirmedFailureAmount,
          emoneyUnconfirmedPatternContainer, emoneyUnconfirmedRow, emoneyUnconfirmedSuccessAmount,
          emoneyUnconfirmedTime, memo, paymentDate, paymentHandledBy, paymentTime,
          printReceiptButton, printerName, receiptPrintContainer, sendReceiptButton,
          shortIdentifier, refreshLayout);
    }
    // getResourceName gives the full package:type/entry name of the failed id, such as one ending
    // in id/cy__short_identifier when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so the @NonNull contract of bind holds for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
