/*
 * Gives callers typed references to the views of the receipt layout, so they need no repeated
 * lookups. inflate builds the view tree from R.layout.cy__fragment_receipt, adds it to a parent if
 * asked, and hands the root to bind. bind looks up each required child by ID in a fixed order. It
 * either returns a binding whose fields all hold non-null views or throws, naming the first ID it
 * could not find. A binding's fields are final, so it never changes after construction.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class ReceiptBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the passed view to ScrollView, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView paymentCompletedMessage;

  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final ImageView receiptBrandLogo;

  @NonNull
  public final TextView receiptFinancingType;

  @NonNull
  public final Button receiptFinish;

  @NonNull
  public final LinearLayout receiptPrintContainer;

  @NonNull
  public final TextView receiptTotal;

  @NonNull
  public final Button sendReceiptButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ReceiptBinding(@NonNull ScrollView rootView,
      @NonNull TextView paymentCompletedMessage, @NonNull Button printReceiptButton,
      @NonNull TextView printerName, @NonNull ImageView receiptBrandLogo,
      @NonNull TextView receiptFinancingType, @NonNull Button receiptFinish,
      @NonNull LinearLayout receiptPrintContainer, @NonNull TextView receiptTotal,
      @NonNull Button sendReceiptButton) {
    this.rootView = rootView;
    this.paymentCompletedMessage = paymentCompletedMessage;
    this.printReceiptButton = printReceiptButton;
    this.printerName = printerName;
    this.receiptBrandLogo = receiptBrandLogo;
    this.receiptFinancingType = receiptFinancingType;
    this.receiptFinish = receiptFinish;
    this.receiptPrintContainer = receiptPrintContainer;
    this.receiptTotal = receiptTotal;
    this.sendReceiptButton = sendReceiptButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build the root's layout params
    // and returns the inflated root itself rather than parent. The root is then added by hand
    // below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.cy__fragment_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so breaking out of this labeled block
    // leaves id naming the missing view. Lookups stop at the first missing view, so only that ID
    // is reported.
    missingId: {
      id = R.id.cy__payment_completed_message;
      TextView paymentCompletedMessage = (TextView) rootView.findViewById(id);
      if (paymentCompletedMessage == null) {
        break missingId;
      }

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

      id = R.id.cy__receipt_brand_logo;
      ImageView receiptBrandLogo = (ImageView) rootView.findViewById(id);
      if (receiptBrandLogo == null) {
        break missingId;
      }

      id = R.id.cy__receipt_financing_type;
      TextView receiptFinancingType = (TextView) rootView.findViewById(id);
      if (receiptFinancingType == null) {
        break missingId;
      }

      id = R.id.cy__receipt_finish;
      Button receiptFinish = (Button) rootView.findViewById(id);
      if (receiptFinish == null) {
        break missingId;
      }

      id = R.id.cy__receipt_print_container;
      LinearLayout receiptPrintContainer = (LinearLayout) rootView.findViewById(id);
      if (receiptPrintContainer == null) {
        break missingId;
      }

      id = R.id.cy__receipt_total;
      TextView receiptTotal = (TextView) rootView.findViewById(id);
      if (receiptTotal == null) {
        break missingId;
      }

      id = R.id.cy__send_receipt_button;
      Button sendReceiptButton = (Button) rootView.findViewById(id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      return new ReceiptBinding((ScrollView) rootView, paymentCompletedMessage, printReceiptButton,
          printerName, receiptBrandLogo, receiptFinancingType, receiptFinish, receiptPrintContainer,
          receiptTotal, sendReceiptButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. If the printer name
    // view is absent, the message reads like "Missing required view with ID:
    // pkg:id/cy__printer_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
