/*
 * Holds typed references to the views of the email and password login layout: the input fields, a
 * login button, links to apply and to reset the password, a toolbar, and two information texts.
 * inflate creates the layout and passes its root to bind. bind looks up all eight children by id
 * in a fixed order and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYEditText;
import com.telvarix.android.core.view.SingleTouchLinearLayout;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final SingleTouchLinearLayout rootView;

  @NonNull
  public final TextView apiServerInformation;

  /**
   * Declared as a TextView, so any tap handling is set by the screen rather than by this binding.
   */
  @NonNull
  public final TextView loginApply;

  @NonNull
  public final Button loginButton;

  /**
   * The email and password fields both use the module's own CYEditText view type.
   */
  @NonNull
  public final CYEditText loginEmail;

  @NonNull
  public final CYEditText loginPassword;

  @NonNull
  public final TextView loginResetPassword;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionInformation;

  private LoginBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull TextView apiServerInformation, @NonNull TextView loginApply,
      @NonNull Button loginButton, @NonNull CYEditText loginEmail,
      @NonNull CYEditText loginPassword, @NonNull TextView loginResetPassword,
      @NonNull Toolbar toolbar, @NonNull TextView versionInformation) {
    this.rootView = rootView;
    this.apiServerInformation = apiServerInformation;
    this.loginApply = loginApply;
    this.loginButton = loginButton;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.loginResetPassword = loginResetPassword;
    this.toolbar = toolbar;
    this.versionInformation = versionInformation;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached so the returned view is the layout root. It is then added to
    // parent by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cy__activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each failed lookup breaks out with id naming the missing view. The block otherwise ends only
    // in the return.
    missingId: {
      // Ids are checked in alphabetical order. When several views are missing, the one reported is
      // the first in that order.
      id = R.id.cy__api_server_information;
      TextView apiServerInformation = rootView.findViewById(id);
      if (apiServerInformation == null) {
        break missingId;
      }

      id = R.id.cy__login_apply;
      TextView loginApply = rootView.findViewById(id);
      if (loginApply == null) {
        break missingId;
      }

      id = R.id.cy__login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cy__login_email;
      CYEditText loginEmail = rootView.findViewById(id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.cy__login_password;
      CYEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.cy__login_reset_password;
      TextView loginResetPassword = rootView.findViewById(id);
      if (loginResetPassword == null) {
        break missingId;
      }

      // The toolbar id is shared with other layouts in this module. The search starts at this
      // rootView, so it finds this layout's toolbar.
      id = R.id.cy__toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cy__version_information;
      TextView versionInformation = rootView.findViewById(id);
      if (versionInformation == null) {
        break missingId;
      }

      // The root must be a SingleTouchLinearLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new LoginBinding((SingleTouchLinearLayout) rootView, apiServerInformation, loginApply,
          loginButton, loginEmail, loginPassword, loginResetPassword, toolbar, versionInformation);
    }
    // The message names the missing view by its resource name, such as one ending in
    // id/cy__login_password, so the layout can be checked directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
