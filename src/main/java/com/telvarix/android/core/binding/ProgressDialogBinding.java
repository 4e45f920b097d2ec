/*
 * Holds typed references to the progress dialog layout: a LinearLayout root plus its button bar,
 * message, option and cancel-button views. inflate builds the layout and passes the new root to
 * bind. Callers can also call bind directly on a view that is already inflated. bind looks up each
 * child by id and either builds the binding or throws, naming the first id it could not find.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView option;

  @NonNull
  public final TextView cancelButton;

  private ProgressDialogBinding(@NonNull LinearLayout root, @NonNull LinearLayout buttonBar,
      @NonNull TextView message, @NonNull TextView option, @NonNull TextView cancelButton) {
    this.root = root;
    this.buttonBar = buttonBar;
    this.message = message;
    this.option = option;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added below only when attachToParent is true; in
    // that case parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.cy__progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so only one missing id is
      // reported even if several views are absent.
      id = R.id.cy__dialog_button_bar;
      LinearLayout buttonBar = rootView.findViewById(id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.cy__dialog_message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.cy__dialog_option;
      TextView option = rootView.findViewById(id);
      if (option == null) {
        break missingId;
      }

      id = R.id.cy__progress_cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ProgressDialogBinding((LinearLayout) rootView, buttonBar, message, option,
          cancelButton);
    }
    // Reached only through a break. For example, if the button bar is found but the message is
    // absent, id still holds cy__dialog_message when its name is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
