/*
 * Wraps an already inflated view whose root is a ConstraintLayout, exposing two ImageViews and
 * three TextViews found by id. Only bind is offered and there is no inflate, so the caller must
 * inflate or include the layout and pass its root in.
 */
package com.telvarix.android.core.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Private, so every instance comes from bind after all five views were found.
   */
  private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the whole subtree of rootView, so the five views may sit at any depth.
   */
  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Field names follow position, not ids. imageView maps to firstImage and imageView2 to
      // secondImage. textView, textView3 and textView5 map to firstText, secondText and thirdText.
      id = R.id.imageView;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // The cast requires the passed view to be the ConstraintLayout root itself. An ancestor that
      // merely contains these ids gets through every lookup and then fails here with
      // ClassCastException.
      return new ImageTextBinding((ConstraintLayout) rootView, firstImage, secondImage, firstText,
          secondText, thirdText);
    }
    // id holds the last id tried, so the message names the first view not found, e.g. one ending
    // in id/imageView2 when only secondImage is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
