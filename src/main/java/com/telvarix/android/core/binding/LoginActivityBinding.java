/*
 * Holds the views of the login screen layout, rooted at a SingleTouchLinearLayout. These are two
 * CYEditText inputs, a login Button, a Toolbar and four TextViews. inflate creates
 * R.layout.cy__activity_login_new and passes the root to bind. bind looks up eight ids under it in
 * order and throws at the first absent one. Only bind calls the private constructor, so every
 * field of a returned binding is non-null and keeps the same reference for the binding's life.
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

public final class LoginActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to SingleTouchLinearLayout, so another
   * root type fails with ClassCastException.
   */
  @NonNull
  private final SingleTouchLinearLayout rootView;

  @NonNull
  public final TextView apiServerInformation;

  @NonNull
  public final TextView loginApply;

  @NonNull
  public final Button loginButton;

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

  /**
   * Private so callers cannot bypass the lookups in bind. It only stores the references.
   */
  private LoginActivityBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull TextView apiServerInformation, @NonNull TextView loginApply,
      @NonNull Button loginButton, @NonNull CYEditText loginEmail, @NonNull CYEditText loginPassword,
      @NonNull TextView loginResetPassword, @NonNull Toolbar toolbar,
      @NonNull TextView versionInformation) {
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
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, not the parent. The parent, if
    // any, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.cy__activity_login_new, parent, false);
    // Passing true with a null parent fails here, because addView is called on the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first null lookup leaves the block with id still set to that view's id, which the error
    // message then reports.
    missingId: {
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

      // The view with this id must be a CYEditText. The generic findViewById result is cast on
      // assignment, so a plain EditText raises ClassCastException instead of the missing-view
      // error.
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

      // The same cy__toolbar id is used by SendReceiptActivityBinding. Lookups are confined to
      // this root, so the two layouts do not interfere.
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

      // Reached only when all eight views were found. If the caller passes an ancestor instead of
      // the root itself, the lookups still succeed and this cast fails.
      return new LoginActivityBinding((SingleTouchLinearLayout) rootView, apiServerInformation,
          loginApply, loginButton, loginEmail, loginPassword, loginResetPassword, toolbar,
          versionInformation);
    }
    // The full resource name of the missing id goes into the exception. For example, a layout
    // lacking only the version text yields a name ending in id/cy__version_information.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
