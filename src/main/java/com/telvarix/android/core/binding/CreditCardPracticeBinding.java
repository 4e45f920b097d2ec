/*
 * Gives typed access to the fourteen child views of the credit card practice layout and to its
 * LinearLayout root. inflate builds R.layout.cy__fragment_credit_card_practice, optionally adds it
 * to a parent, and passes the new root to bind. bind resolves each required id beneath that root
 * in a fixed sequence, then hands every reference to the private constructor. A missing view makes
 * bind throw rather than return a binding with null fields. A returned binding keeps the same
 * references for its whole life, and inflating again produces a separate binding.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CardBrandView;

public final class CreditCardPracticeBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind casts the view it receives to
   * LinearLayout, so any other root type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.cy__credit_card_practice_accepted_card_brands rather than an id matching the
   * field name. Several fields here, such as practiceTitle and terminalImage, are matched to ids
   * in the same way.
   */
  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final LinearLayout cyCreditCardPaymentConnectToTerminalContainer;

  @NonNull
  public final ProgressBar cyTelvarixTerminalConnectingProgress;

  @NonNull
  public final Button cyCreditCardPracticeComplete;

  @NonNull
  public final ImageSwitcher cyPracticeIcStatusImage;

  @NonNull
  public final TextSwitcher cyPracticeIcStatusText;

  @NonNull
  public final ImageSwitcher cyPracticeMagstripeStatusImage;

  @NonNull
  public final TextSwitcher cyPracticeMagstripeStatusText;

  @NonNull
  public final TextSwitcher cyCreditCardPracticeHintText;

  @NonNull
  public final TextView practiceTitle;

  /**
   * Lottie animation view found under R.id.cy__telvarix_terminal_image, so its animation is driven
   * through this reference.
   */
  @NonNull
  public final LottieAnimationView terminalImage;

  @NonNull
  public final TextView cyTelvarixTerminalStatus;

  @NonNull
  public final ViewSwitcher creditCardPracticeButton;

  @NonNull
  public final ViewSwitcher mainContent;

  /**
   * Private, so instances come only from bind, which has already checked every view. The
   * constructor itself only stores the references and performs no checks.
   */
  private CreditCardPracticeBinding(@NonNull LinearLayout rootView,
      @NonNull CardBrandView acceptedCardBrands,
      @NonNull LinearLayout cyCreditCardPaymentConnectToTerminalContainer, @NonNull ProgressBar cyTelvarixTerminalConnectingProgress,
      @NonNull Button cyCreditCardPracticeComplete, @NonNull ImageSwitcher cyPracticeIcStatusImage,
      @NonNull TextSwitcher cyPracticeIcStatusText,
      @NonNull ImageSwitcher cyPracticeMagstripeStatusImage,
      @NonNull TextSwitcher cyPracticeMagstripeStatusText, @NonNull TextSwitcher cyCreditCardPracticeHintText,
      @NonNull TextView practiceTitle, @NonNull LottieAnimationView terminalImage,
      @NonNull TextView cyTelvarixTerminalStatus, @NonNull ViewSwitcher creditCardPracticeButton,
      @NonNull ViewSwitcher mainContent) {
    this.rootView = rootView;
    this.acceptedCardBrands = acceptedCardBrands;
    this.cyCreditCardPaymentConnectToTerminalContainer = cyCreditCardPaymentConnectToTerminalContainer;
    this.cyTelvarixTerminalConnectingProgress = cyTelvarixTerminalConnectingProgress;
    this.cyCreditCardPracticeComplete = cyCreditCardPracticeComplete;
    this.cyPracticeIcStatusImage = cyPracticeIcStatusImage;
    this.cyPracticeIcStatusText = cyPracticeIcStatusText;
    this.cyPracticeMagstripeStatusImage = cyPracticeMagstripeStatusImage;
    this.cyPracticeMagstripeStatusText = cyPracticeMagstripeStatusText;
    this.cyCreditCardPracticeHintText = cyCreditCardPracticeHintText;
    this.practiceTitle = practiceTitle;
    this.terminalImage = terminalImage;
    this.cyTelvarixTerminalStatus = cyTelvarixTerminalStatus;
    this.creditCardPracticeButton = creditCardPracticeButton;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind received and cast, not a copy or a lookup.
    return rootView;
  }

  @NonNull
  public static CreditCardPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies LayoutParams
    // for the root's layout_ attributes, and the call returns the inflated root, which bind needs,
    // instead of the parent.
    View root = inflater.inflate(R.layout.cy__fragment_credit_card_practice, parent, false);
    // A true attachToParent requires a non-null parent, because the parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both a fresh inflation and an externally inflated view go through the same bind checks.
    return bind(root);
  }

  @NonNull
  public static CreditCardPracticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written, which differs from field order. When several views are
    // absent, the error names the earliest one here. For example, if both
    // credit_card_practice_button and main_content are missing, only credit_card_practice_button
    // is reported.
    missingId: {
      id = R.id.credit_card_practice_button;
      ViewSwitcher creditCardPracticeButton = rootView.findViewById(id);
      if (creditCardPracticeButton == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_connecting_progress;
      // findViewById searches the root and all its descendants. A view of the right id but a
      // different class causes a ClassCastException on assignment, not the missing-view error.
      ProgressBar cyTelvarixTerminalConnectingProgress = rootView.findViewById(id);
      if (cyTelvarixTerminalConnectingProgress == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_image;
      LottieAnimationView terminalImage = rootView.findViewById(id);
      if (terminalImage == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_status;
      TextView cyTelvarixTerminalStatus = rootView.findViewById(id);
      if (cyTelvarixTerminalStatus == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_connect_to_terminal_container;
      LinearLayout cyCreditCardPaymentConnectToTerminalContainer = rootView.findViewById(id);
      if (cyCreditCardPaymentConnectToTerminalContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_accepted_card_brands;
      CardBrandView acceptedCardBrands = rootView.findViewById(id);
      if (acceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_complete;
      Button cyCreditCardPracticeComplete = rootView.findViewById(id);
      if (cyCreditCardPracticeComplete == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_hint_text;
      TextSwitcher cyCreditCardPracticeHintText = rootView.findViewById(id);
      if (cyCreditCardPracticeHintText == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_title;
      TextView practiceTitle = rootView.findViewById(id);
      if (practiceTitle == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_image;
      ImageSwitcher cyPracticeIcStatusImage = rootView.findViewById(id);
      if (cyPracticeIcStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_text;
      TextSwitcher cyPracticeIcStatusText = rootView.findViewById(id);
      if (cyPracticeIcStatusText == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_image;
      ImageSwitcher cyPracticeMagstripeStatusImage = rootView.findViewById(id);
      if (cyPracticeMagstripeStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_text;
      TextSwitcher cyPracticeMagstripeStatusText = rootView.findViewById(id);
      if (cyPracticeMagstripeStatusText == null) {
        break missingId;
      }

      id = R.id.main_content;
      ViewSwitcher mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups found views, so every argument is non-null. If the
      // caller passes an ancestor instead of the LinearLayout root, every lookup can still
      // succeed, and the code then fails at this cast.
      return new CreditCardPracticeBinding((LinearLayout) rootView, acceptedCardBrands,
          cyCreditCardPaymentConnectToTerminalContainer, cyTelvarixTerminalConnectingProgress, cyCreditCardPracticeComplete,
          cyPracticeIcStatusImage, cyPracticeIcStatusText, cyPracticeMagstripeStatusImage,
          cyPracticeMagstripeStatusText, cyCreditCardPracticeHintText, practiceTitle, terminalImage,
          cyTelvarixTerminalStatus, creditCardPracticeButton, mainContent);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns it
    // into the full package:type/entry form, ending in id/main_content when only the last lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on the return value. A layout that lacks a required
    // view stops the caller immediately.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
