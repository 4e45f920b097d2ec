/*
 * Binds the signature layout to typed fields: amount and card text, a card icon, cancel, clear and
 * send buttons, a PaperView drawing surface, and two inner LinearLayout sections. inflate creates
 * the tree from R.layout.cy__fragment_signature and passes the root to bind. bind looks up each
 * child by ID in a fixed order and throws for the first one absent. The root LinearLayout is
 * exposed twice, through getRoot and through signatureLayout, and both point at the same object.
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
import com.telvarix.android.core.view.paper.PaperView;

public final class SignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind assigns the root itself rather than looking up a child, so no
   * null check applies to it.
   */
  @NonNull
  public final LinearLayout signatureLayout;

  @NonNull
  public final TextView signatureAmount;

  @NonNull
  public final Button signatureCancel;

  @NonNull
  public final ImageView signatureCardIcon;

  @NonNull
  public final TextView signatureCardNumber;

  @NonNull
  public final Button signatureClear;

  @NonNull
  public final TextView signatureFinancingType;

  @NonNull
  public final LinearLayout signatureLower;

  @NonNull
  public final LinearLayout signatureProcessing;

  @NonNull
  public final Button signatureSend;

  @NonNull
  public final TextView signatureSignMessage;

  /**
   * bind casts the view found at cy__signature_view to the project's PaperView, so the layout must
   * use that class at that ID or the cast throws.
   */
  @NonNull
  public final PaperView signatureView;

  private SignatureBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout signatureLayout,
      @NonNull TextView signatureAmount, @NonNull Button signatureCancel,
      @NonNull ImageView signatureCardIcon, @NonNull TextView signatureCardNumber,
      @NonNull Button signatureClear, @NonNull TextView signatureFinancingType,
      @NonNull LinearLayout signatureLower, @NonNull LinearLayout signatureProcessing,
      @NonNull Button signatureSend, @NonNull TextView signatureSignMessage,
      @NonNull PaperView signatureView) {
    this.rootView = rootView;
    this.signatureLayout = signatureLayout;
    this.signatureAmount = signatureAmount;
    this.signatureCancel = signatureCancel;
    this.signatureCardIcon = signatureCardIcon;
    this.signatureCardNumber = signatureCardNumber;
    this.signatureClear = signatureClear;
    this.signatureFinancingType = signatureFinancingType;
    this.signatureLower = signatureLower;
    this.signatureProcessing = signatureProcessing;
    this.signatureSend = signatureSend;
    this.signatureSignMessage = signatureSignMessage;
    this.signatureView = signatureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the root itself and the root keeps layout
    // params derived from parent. Attaching is done explicitly, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cy__fragment_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes signatureLayout. If the layout's root is not a LinearLayout, the
      // cast throws ClassCastException before any child is checked.
      LinearLayout signatureLayout = (LinearLayout) rootView;
      id = R.id.cy__signature_amount;
      TextView signatureAmount = (TextView) rootView.findViewById(id);
      if (signatureAmount == null) {
        break missingId;
      }

      id = R.id.cy__signature_cancel;
      Button signatureCancel = (Button) rootView.findViewById(id);
      if (signatureCancel == null) {
        break missingId;
      }

      id = R.id.cy__signature_card_icon;
      ImageView signatureCardIcon = (ImageView) rootView.findViewById(id);
      if (signatureCardIcon == null) {
        break missingId;
      }

      id = R.id.cy__signature_card_number;
      TextView signatureCardNumber = (TextView) rootView.findViewById(id);
      if (signatureCardNumber == null) {
        break missingId;
      }

      id = R.id.cy__signature_clear;
      Button signatureClear = (Button) rootView.findViewById(id);
      if (signatureClear == null) {
        break missingId;
      }

      id = R.id.cy__signature_financing_type;
      TextView signatureFinancingType = (TextView) rootView.findViewById(id);
      if (signatureFinancingType == null) {
        break missingId;
      }

      id = R.id.cy__signature_lower;
      LinearLayout signatureLower = (LinearLayout) rootView.findViewById(id);
      if (signatureLower == null) {
        break missingId;
      }

      // Both signatureLower and signatureProcessing must exist even when hidden; findViewById
      // still finds views whose visibility is GONE, so hiding them does not trip this check.
      id = R.id.cy__signature_processing;
      LinearLayout signatureProcessing = (LinearLayout) rootView.findViewById(id);
      if (signatureProcessing == null) {
        break missingId;
      }

      id = R.id.cy__signature_send;
      Button signatureSend = (Button) rootView.findViewById(id);
      if (signatureSend == null) {
        break missingId;
      }

      id = R.id.cy__signature_sign_message;
      TextView signatureSignMessage = (TextView) rootView.findViewById(id);
      if (signatureSignMessage == null) {
        break missingId;
      }

      id = R.id.cy__signature_view;
      PaperView signatureView = (PaperView) rootView.findViewById(id);
      if (signatureView == null) {
        break missingId;
      }

      return new SignatureBinding((LinearLayout) rootView, signatureLayout, signatureAmount,
          signatureCancel, signatureCardIcon, signatureCardNumber, signatureClear,
          signatureFinancingType, signatureLower, signatureProcessing, signatureSend,
          signatureSignMessage, signatureView);
    }
    // id still holds the last ID tried. For example, if the send button is absent, every lookup
    // from amount through processing has passed and the message names cy__signature_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
