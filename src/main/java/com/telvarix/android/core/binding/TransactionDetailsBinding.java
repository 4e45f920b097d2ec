/*
 * Binds the transaction details layout, whose root is a CYSwipeRefreshLayout, to 34 typed view
 * fields. They cover payment, card, EMV, financing, refund and receipt-printing details. inflate
 * builds the tree from R.layout.cy__fragment_transaction_details and passes the root to bind. bind
 * fetches each child by ID in the order the fields are declared, stops at the first one missing
 * and throws with that ID's resource name. Several value TextViews have a matching LinearLayout
 * field with a Row suffix, each looked up under its own ID.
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
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYSwipeRefreshLayout;

public final class TransactionDetailsBinding implements ViewBinding {
  /**
   * The swipe-to-refresh container at the top of the layout. swipeRefreshLayout refers to this
   * same object.
   */
  @NonNull
  private final CYSwipeRefreshLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView cardNetworkDeviceIdentifier;

  @NonNull
  public final LinearLayout cardNetworkDeviceIdentifierRow;

  @NonNull
  public final TextView creditCardApprovalCode;

  @NonNull
  public final LinearLayout creditCardApprovalCodeRow;

  @NonNull
  public final TextView creditCardBrand;

  /**
   * No value field shares this Row name. bind fetches it by cy__credit_card_details_row on its
   * own, separately from creditCardBrand, creditCardLogo and creditCardNumber.
   */
  @NonNull
  public final LinearLayout creditCardDetailsRow;

  @NonNull
  public final ImageView creditCardLogo;

  @NonNull
  public final TextView creditCardNumber;

  @NonNull
  public final TextView emvApplicationIdentifier;

  @NonNull
  public final LinearLayout emvApplicationIdentifierRow;

  @NonNull
  public final TextView emvApplicationLabel;

  @NonNull
  public final LinearLayout emvApplicationLabelRow;

  @NonNull
  public final TextView financingType;

  @NonNull
  public final LinearLayout financingTypeRow;

  @NonNull
  public final TextView memo;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView paymentHandledBy;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final LinearLayout paymentMethodRow;

  @NonNull
  public final TextView paymentTime;

  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final LinearLayout receiptPrintContainer;

  @NonNull
  public final TextView refundAmount;

  @NonNull
  public final LinearLayout refundAmountRow;

  @NonNull
  public final Button refundButton;

  @NonNull
  public final TextView refundDate;

  @NonNull
  public final TextView refundHandledBy;

  /**
   * bind requires this container and every refund view below to exist, whatever data the screen
   * will later show in them.
   */
  @NonNull
  public final LinearLayout refundInformationContainer;

  @NonNull
  public final TextView refundTime;

  @NonNull
  public final Button sendReceiptButton;

  @NonNull
  public final TextView shortIdentifier;

  /**
   * Not a child lookup. bind assigns the root view itself, so this field and getRoot return the
   * same instance.
   */
  @NonNull
  public final CYSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Takes 35 views in the same order bind passes them. Many parameters share a type, so swapping
   * two of the same type would compile but bind fields to the wrong views.
   */
  private TransactionDetailsBinding(@NonNull CYSwipeRefreshLayout rootView,
      @NonNull TextView amount, @NonNull TextView cardNetworkDeviceIdentifier,
      @NonNull LinearLayout cardNetworkDeviceIdentifierRow,
      @NonNull TextView creditCardApprovalCode, @NonNull LinearLayout creditCardApprovalCodeRow,
      @NonNull TextView creditCardBrand, @NonNull LinearLayout creditCardDetailsRow,
      @NonNull ImageView creditCardLogo, @NonNull TextView creditCardNumber,
      @NonNull TextView emvApplicationIdentifier,
      @NonNull LinearLayout emvApplicationIdentifierRow, @NonNull TextView emvApplicationLabel,
      @NonNull LinearLayout emvApplicationLabelRow, @NonNull TextView financingType,
      @NonNull LinearLayout financingTypeRow, @NonNull TextView memo,
      @NonNull TextView paymentDate, @NonNull TextView paymentHandledBy,
      @NonNull TextView paymentMethod, @NonNull LinearLayout paymentMethodRow,
      @NonNull TextView paymentTime, @NonNull Button printReceiptButton,
      @NonNull TextView printerName, @NonNull LinearLayout receiptPrintContainer,
      @NonNull TextView refundAmount, @NonNull LinearLayout refundAmountRow,
      @NonNull Button refundButton, @NonNull TextView refundDate,
      @NonNull TextView refundHandledBy, @NonNull LinearLayout refundInformationContainer,
      @NonNull TextView refundTime, @NonNull Button sendReceiptButton,
      @NonNull TextView shortIdentifier, @NonNull CYSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier;
    this.cardNetworkDeviceIdentifierRow = cardNetworkDeviceIdentifierRow;
    this.creditCardApprovalCode = creditCardApprovalCode;
    this.creditCardApprovalCodeRow = creditCardApprovalCodeRow;
    this.creditCardBrand = creditCardBrand;
    this.creditCardDetailsRow = creditCardDetailsRow;
    this.creditCardLogo = creditCardLogo;
    this.creditCardNumber = creditCardNumber;
    this.emvApplicationIdentifier = emvApplicationIdentifier;
    this.emvApplicationIdentifierRow = emvApplicationIdentifierRow;
    this.emvApplicationLabel = emvApplicationLabel;
    this.emvApplicationLabelRow = emvApplicationLabelRow;
    this.financingType = financingType;
    this.financingTypeRow = financingTypeRow;
    this.memo = memo;
    this.paymentDate = paymentDate;
    this.paymentHandledBy = paymentHandledBy;
    this.paymentMethod = paymentMethod;
    this.paymentMethodRow = paymentMethodRow;
    this.paymentTime = paymentTime;
    this.printReceiptButton = printReceiptButton;
    this.printerName = printerName;
    this.receiptPrintContainer = receiptPrintContainer;
    this.refundAmount = refundAmount;
    this.refundAmountRow = refundAmountRow;
    this.refundButton = refundButton;
    this.refundDate = refundDate;
    this.refundHandledBy = refundHandledBy;
    this.refundInformationContainer = refundInformationContainer;
    this.refundTime = refundTime;
    this.sendReceiptButton = sendReceiptButton;
    this.shortIdentifier = shortIdentifier;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CYSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the inflated root itself. If attaching were
    // done in this call, the inflater would return parent instead, and bind would search from the
    // wrong view and fail the root cast.
    View root = inflater.inflate(R.layout.cy__fragment_transaction_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first. A null result breaks out with id pointing at that
    // view, and later IDs are not examined. For example, if the layout lacks cy__memo, the 15
    // lookups before it succeed and the exception names cy__memo.
    missingId: {
      id = R.id.cy__amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cy__card_network_device_identifier;
      TextView cardNetworkDeviceIdentifier = (TextView) rootView.findViewById(id);
      if (cardNetworkDeviceIdentifier == null) {
        break missingId;
      }

      // Row views are cast to LinearLayout. A different container type at that ID throws
      // ClassCastException, not the missing-view exception.
      id = R.id.cy__card_network_device_identifier_row;
      LinearLayout cardNetworkDeviceIdentifierRow = (LinearLayout) rootView.findViewById(id);
      if (cardNetworkDeviceIdentifierRow == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_approval_code;
      TextView creditCardApprovalCode = (TextView) rootView.findViewById(id);
      if (creditCardApprovalCode == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_approval_code_row;
      LinearLayout creditCardApprovalCodeRow = (LinearLayout) rootView.findViewById(id);
      if (creditCardApprovalCodeRow == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_brand;
      TextView creditCardBrand = (TextView) rootView.findViewById(id);
      if (creditCardBrand == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_details_row;
      LinearLayout creditCardDetailsRow = (LinearLayout) rootView.findViewById(id);
      if (creditCardDetailsRow == null) {
        break missingId;
      }

      // creditCardLogo is the only ImageView lookup in this method; a TextView or other
      // non-ImageView at cy__credit_card_logo fails the cast.
      id = R.id.cy__credit_card_logo;
      ImageView creditCardLogo = (ImageView) rootView.findViewById(id);
      if (creditCardLogo == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_number;
      TextView creditCardNumber = (TextView) rootView.findViewById(id);
      if (creditCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__emv_application_identifier;
      TextView emvApplicationIdentifier = (TextView) rootView.findViewById(id);
      if (emvApplicationIdentifier == null) {
        break missingId;
      }

      id = R.id.cy__emv_application_identifier_row;
      LinearLayout emvApplicationIdentifierRow = (LinearLayout) rootView.findViewById(id);
      if (emvApplicationIdentifierRow == null) {
        break missingId;
      }

      id = R.id.cy__emv_application_label;
      TextView emvApplicationLabel = (TextView) rootView.findViewById(id);
      if (emvApplicationLabel == null) {
        break missingId;
      }

      id = R.id.cy__emv_application_label_row;
      LinearLayout emvApplicationLabelRow = (LinearLayout) rootView.findViewById(id);
      if (emvApplicationLabelRow == null) {
        break missingId;
      }

      id = R.id.cy__financing_type;
      TextView financingType = (TextView) rootView.findViewById(id);
      if (financingType == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_row;
      LinearLayout financingTypeRow = (LinearLayout) rootView.findViewById(id);
      if (financingTypeRow == null) {
        break missingId;
      }

      id = R.id.cy__memo;
      TextView memo = (TextView) rootView.findViewById(id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.cy__payment_date;
      TextView paymentDate = (TextView) rootView.findViewById(id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.cy__payment_handled_by;
      TextView paymentHandledBy = (TextView) rootView.findViewById(id);
      if (paymentHandledBy == null) {
        break missingId;
      }

      id = R.id.cy__payment_method;
      TextView paymentMethod = (TextView) rootView.findViewById(id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.cy__payment_method_row;
      LinearLayout paymentMethodRow = (LinearLayout) rootView.findViewById(id);
      if (paymentMethodRow == null) {
        break missingId;
      }

      id = R.id.cy__payment_time;
      TextView paymentTime = (TextView) rootView.findViewById(id);
      if (paymentTime == null) {
        break missingId;
      }

      // The print button, printer name and receipt container IDs match names bound by the receipt
      // layout. findViewById searches only this root's subtree, so the two layouts do not
      // interfere.
      id = R.id.cy__print_receipt_button;
      Button printReceiptButton = (Button) rootView.findViewById(id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__printer_name;
      TextView printerName = (TextView) rootView.findViewById(id);
      if (printerName == null) {
        break missingId;
      }

      id = R.id.cy__receipt_print_container;
      LinearLayout receiptPrintContainer = (LinearLayout) rootView.findViewById(id);
      if (receiptPrintContainer == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount;
      TextView refundAmount = (TextView) rootView.findViewById(id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.cy__refund_amount_row;
      LinearLayout refundAmountRow = (LinearLayout) rootView.findViewById(id);
      if (refundAmountRow == null) {
        break missingId;
      }

      // refundButton is one of three Button lookups here, alongside printReceiptButton and
      // sendReceiptButton.
      id = R.id.cy__refund_button;
      Button refundButton = (Button) rootView.findViewById(id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.cy__refund_date;
      TextView refundDate = (TextView) rootView.findViewById(id);
      if (refundDate == null) {
        break missingId;
      }

      id = R.id.cy__refund_handled_by;
      TextView refundHandledBy = (TextView) rootView.findViewById(id);
      if (refundHandledBy == null) {
        break missingId;
      }

      // The refund container is looked up after refundAmountRow, refundButton, refundDate and
      // refundHandledBy. If it is absent, those four lookups have already passed and the message
      // names cy__refund_information_container.
      id = R.id.cy__refund_information_container;
      LinearLayout refundInformationContainer = (LinearLayout) rootView.findViewById(id);
      if (refundInformationContainer == null) {
        break missingId;
      }

      id = R.id.cy__refund_time;
      TextView refundTime = (TextView) rootView.findViewById(id);
      if (refundTime == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = (Button) rootView.findViewById(id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__short_identifier;
      TextView shortIdentifier = (TextView) rootView.findViewById(id);
      if (shortIdentifier == null) {
        break missingId;
      }

      // The root gets no lookup or null check; it is cast directly. A wrong root type therefore
      // surfaces only after all 33 child lookups have succeeded.
      CYSwipeRefreshLayout swipeRefreshLayout = (CYSwipeRefreshLayout) rootView;

      // Passes the root twice, as rootView and as swipeRefreshLayout, so both fields hold the same
      // object.
      return new TransactionDetailsBinding((CYSwipeRefreshLayout) rootView, amount,
          cardNetworkDeviceIdentifier, cardNetworkDeviceIdentifierRow, creditCardApprovalCode,
          creditCardApprovalCodeRow, creditCardBrand, creditCardDetailsRow, creditCardLogo,
          creditCardNumber, emvApplicationIdentifier, emvApplicationIdentifierRow,
          emvApplicationLabel, emvApplicationLabelRow, financingType, financingTypeRow, memo,
          paymentDate, paymentHandledBy, paymentMethod, paymentMethodRow, paymentTime,
          printReceiptButton, printerName, receiptPrintContainer, refundAmount, refundAmountRow,
          refundButton, refundDate, refundHandledBy, refundInformationContainer, refundTime,
          sendReceiptButton, shortIdentifier, swipeRefreshLayout);
    }
    // Converts the numeric ID into its resource name, so the message names the layout ID rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
