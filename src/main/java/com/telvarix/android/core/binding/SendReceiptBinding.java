/*
 * Gives typed access to the three required views of the send-receipt layout: an email input field,
 * its TextInputLayout wrapper and a print button. inflate creates the tree from
 * R.layout.cy__fragment_send_receipt and passes its root to bind. bind checks each ID in turn and
 * either builds the binding or throws for the first missing view.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SendReceiptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button printReceiptButton;

  @NonNull
  public final CYEditText receiptEmail;

  @NonNull
  public final TextInputLayout receiptEmailContainer;

  private SendReceiptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button printReceiptButton, @NonNull CYEditText receiptEmail,
      @NonNull TextInputLayout receiptEmailContainer) {
    this.rootView = rootView;
    this.printReceiptButton = printReceiptButton;
    this.receiptEmail = receiptEmail;
    this.receiptEmailContainer = receiptEmailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root, not parent; parent only
    // supplies layout params here. Because of the manual addView below, attachToParent true with a
    // null parent fails.
    View root = inflater.inflate(R.layout.cy__fragment_send_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, email field, container. id always holds the ID being
    // checked, so a break reports exactly that one.
    missingId: {
      id = R.id.cy__print_receipt_button;
      Button printReceiptButton = (Button) rootView.findViewById(id);
      if (printReceiptButton == null) {
        break missingId;
      }

      id = R.id.cy__receipt_email;
      // The email view is cast to the project's CYEditText, so a plain EditText at this ID throws
      // ClassCastException rather than the missing-view error.
      CYEditText receiptEmail = (CYEditText) rootView.findViewById(id);
      if (receiptEmail == null) {
        break missingId;
      }

      id = R.id.cy__receipt_email_container;
      TextInputLayout receiptEmailContainer = (TextInputLayout) rootView.findViewById(id);
      if (receiptEmailContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new SendReceiptBinding((ConstraintLayout) rootView, printReceiptButton, receiptEmail,
          receiptEmailContainer);
    }
    // Reached only through a break. The resource name of the failed ID goes into the exception
    // message in place of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
