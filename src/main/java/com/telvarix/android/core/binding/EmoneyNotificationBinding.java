/*
 * Holds typed references to the views of the e-money notification layout, including an included
 * layout wrapped as an ImageTextBinding. inflate creates the layout and calls bind. bind looks up
 * each child by id in a fixed order and builds the binding only after all are found. The first id
 * that cannot be found is reported in a thrown NullPointerException.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class EmoneyNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeNotification;

  @NonNull
  public final LinearLayout confirmationContainer;

  @NonNull
  public final TextView description;

  /**
   * Nested binding for the included layout found under the id include, giving access to that
   * layout's own children.
   */
  @NonNull
  public final ImageTextBinding include;

  @NonNull
  public final TextView proposal;

  private EmoneyNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeNotification, @NonNull LinearLayout confirmationContainer,
      @NonNull TextView description, @NonNull ImageTextBinding include,
      @NonNull TextView proposal) {
    this.rootView = rootView;
    this.closeNotification = closeNotification;
    this.confirmationContainer = confirmationContainer;
    this.description = description;
    this.include = include;
    this.proposal = proposal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoneyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the root keeps the parent's layout params and returns the
    // root itself. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.cy__activity_emoney_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoneyNotificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // A missing view breaks to the error with id naming it. The block's only normal exit is the
    // return at its end.
    missingId: {
      id = R.id.cy__close_notification;
      Button closeNotification = rootView.findViewById(id);
      if (closeNotification == null) {
        break missingId;
      }

      id = R.id.cy__emoney_notification_confirmation_container;
      LinearLayout confirmationContainer = rootView.findViewById(id);
      if (confirmationContainer == null) {
        break missingId;
      }

      // The ids description, include and proposal lack the cy__ prefix used above. The lookup
      // works the same way either way, searching the tree under rootView.
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Only the include container's id is checked here; its inner views are bound by
      // ImageTextBinding.bind.
      ImageTextBinding binding_include = ImageTextBinding.bind(include);

      id = R.id.proposal;
      TextView proposal = rootView.findViewById(id);
      if (proposal == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new EmoneyNotificationBinding((ConstraintLayout) rootView, closeNotification,
          confirmationContainer, description, binding_include, proposal);
    }
    // The message carries the full resource name of the missing id, so a layout edit that drops a
    // view is easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
