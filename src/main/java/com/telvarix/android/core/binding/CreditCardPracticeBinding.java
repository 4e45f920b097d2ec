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

/**
 * Binds the card practice layout. It has fourteen required children under a LinearLayout root,
 * several of them ViewSwitcher subclasses.
 */
public final class CreditCardPracticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardBrandView acceptedCardBrands;

  @NonNull
  public final LinearLayout connectToTerminalContainer;

  @NonNull
  public final ProgressBar connectingProgress;

  @NonNull
  public final Button practiceComplete;

  /**
   * ImageSwitcher and TextSwitcher both extend ViewSwitcher, so by type alone they could also fill
   * the ViewSwitcher fields. Only the ids keep these views apart.
   */
  @NonNull
  public final ImageSwitcher practiceIcStatusImage;

  @NonNull
  public final TextSwitcher practiceIcStatusText;

  @NonNull
  public final ImageSwitcher practiceMagstripeStatusImage;

  @NonNull
  public final TextSwitcher practiceMagstripeStatusText;

  @NonNull
  public final TextSwitcher practiceHintText;

  @NonNull
  public final TextView practiceTitle;

  @NonNull
  public final LottieAnimationView terminalImage;

  @NonNull
  public final TextView terminalStatus;

  /**
   * This field is looked up with the id credit_card_practice_button, which has no cy__ prefix. The
   * view at that id must be a ViewSwitcher or a subclass of it; a plain Button there fails with
   * ClassCastException.
   */
  @NonNull
  public final ViewSwitcher switcher;

  /**
   * mainContent is also found through an unprefixed id, main_content.
   */
  @NonNull
  public final ViewSwitcher mainContent;

  /**
   * The factory passes arguments by position. Swapping two parameters of the same type, such as
   * the TextSwitcher ones, still compiles but binds the wrong views.
   */
  private CreditCardPracticeBinding(@NonNull LinearLayout rootView,
      @NonNull CardBrandView acceptedCardBrands,
      @NonNull LinearLayout connectToTerminalContainer, @NonNull ProgressBar connectingProgress,
      @NonNull Button practiceComplete, @NonNull ImageSwitcher practiceIcStatusImage,
      @NonNull TextSwitcher practiceIcStatusText,
      @NonNull ImageSwitcher practiceMagstripeStatusImage,
      @NonNull TextSwitcher practiceMagstripeStatusText, @NonNull TextSwitcher practiceHintText,
      @NonNull TextView practiceTitle, @NonNull LottieAnimationView terminalImage,
      @NonNull TextView terminalStatus, @NonNull ViewSwitcher switcher,
      @NonNull ViewSwitcher mainContent) {
    this.rootView = rootView;
    this.acceptedCardBrands = acceptedCardBrands;
    this.connectToTerminalContainer = connectToTerminalContainer;
    this.connectingProgress = connectingProgress;
    this.practiceComplete = practiceComplete;
    this.practiceIcStatusImage = practiceIcStatusImage;
    this.practiceIcStatusText = practiceIcStatusText;
    this.practiceMagstripeStatusImage = practiceMagstripeStatusImage;
    this.practiceMagstripeStatusText = practiceMagstripeStatusText;
    this.practiceHintText = practiceHintText;
    this.practiceTitle = practiceTitle;
    this.terminalImage = terminalImage;
    this.terminalStatus = terminalStatus;
    this.switcher = switcher;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cy__fragment_credit_card_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardPracticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in id-name order rather than field order: credit_card_practice_button comes
    // first and main_content last. If ids are missing, the exception names the first one in this
    // sequence.
    missingId: {
      id = R.id.credit_card_practice_button;
      ViewSwitcher switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_connecting_progress;
      ProgressBar connectingProgress = rootView.findViewById(id);
      if (connectingProgress == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_image;
      // The view at this id must be a LottieAnimationView. A plain ImageView here fails on
      // assignment instead of returning null.
      LottieAnimationView terminalImage = rootView.findViewById(id);
      if (terminalImage == null) {
        break missingId;
      }

      id = R.id.cy__telvarix_terminal_status;
      TextView terminalStatus = rootView.findViewById(id);
      if (terminalStatus == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_payment_connect_to_terminal_container;
      LinearLayout connectToTerminalContainer = rootView.findViewById(id);
      if (connectToTerminalContainer == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_accepted_card_brands;
      CardBrandView acceptedCardBrands = rootView.findViewById(id);
      if (acceptedCardBrands == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_complete;
      Button practiceComplete = rootView.findViewById(id);
      if (practiceComplete == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_hint_text;
      TextSwitcher practiceHintText = rootView.findViewById(id);
      if (practiceHintText == null) {
        break missingId;
      }

      id = R.id.cy__credit_card_practice_title;
      TextView practiceTitle = rootView.findViewById(id);
      if (practiceTitle == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_image;
      ImageSwitcher practiceIcStatusImage = rootView.findViewById(id);
      if (practiceIcStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_ic_status_text;
      TextSwitcher practiceIcStatusText = rootView.findViewById(id);
      if (practiceIcStatusText == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_image;
      ImageSwitcher practiceMagstripeStatusImage = rootView.findViewById(id);
      if (practiceMagstripeStatusImage == null) {
        break missingId;
      }

      id = R.id.cy__practice_magstripe_status_text;
      TextSwitcher practiceMagstripeStatusText = rootView.findViewById(id);
      if (practiceMagstripeStatusText == null) {
        break missingId;
      }

      id = R.id.main_content;
      ViewSwitcher mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all fourteen children are found.
      return new CreditCardPracticeBinding((LinearLayout) rootView, acceptedCardBrands,
          connectToTerminalContainer, connectingProgress, practiceComplete,
          practiceIcStatusImage, practiceIcStatusText, practiceMagstripeStatusImage,
          practiceMagstripeStatusText, practiceHintText, practiceTitle, terminalImage,
          terminalStatus, switcher, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
