/*
 * Binds the terminal update dialog layout, a ConstraintLayout holding an icon inside a
 * FrameLayout, a title, a message and a progress bar. Both inflate overloads end in bind. bind
 * checks the five ids beneath the root in order and only then builds the binding, so a returned
 * binding has no null fields.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class TerminalUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final FrameLayout dialogIconLayout;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Private, so all instances come from bind after every lookup succeeded. It performs only
   * assignments.
   */
  private TerminalUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogIcon, @NonNull FrameLayout dialogIconLayout,
      @NonNull TextView dialogMessage, @NonNull ProgressBar dialogProgress,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogIcon = dialogIcon;
    this.dialogIconLayout = dialogIconLayout;
    this.dialogMessage = dialogMessage;
    this.dialogProgress = dialogProgress;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so layout_ attributes
    // on the root element are not applied. Use the three-argument form with a parent when they
    // matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here too, so the returned view is the dialog root. Attaching, when
    // asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.cy__dialog_terminal_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalUpdateDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first missing view ends the block with id still set to its value. For example, if
    // cy__dialog_progress is absent, cy__dialog_title is never searched and the error names
    // cy__dialog_progress.
    missingId: {
      id = R.id.cy__dialog_icon;
      ImageView dialogIcon = rootView.findViewById(id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.cy__dialog_icon_layout;
      FrameLayout dialogIconLayout = rootView.findViewById(id);
      if (dialogIconLayout == null) {
        break missingId;
      }

      id = R.id.cy__dialog_message;
      TextView dialogMessage = rootView.findViewById(id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.cy__dialog_progress;
      ProgressBar dialogProgress = rootView.findViewById(id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.cy__dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only when all five views exist. The root cast fails with ClassCastException if the
      // view passed in is not itself the ConstraintLayout root.
      return new TerminalUpdateDialogBinding((ConstraintLayout) rootView, dialogIcon,
          dialogIconLayout, dialogMessage, dialogProgress, dialogTitle);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    // The exception then stops the caller instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
