/*
 * Holds typed references to the views of the device login layout: a code field, a login button,
 * and two information texts. The inflate overloads build the layout and pass its root to bind.
 * bind looks up each child by id in a fixed order and returns the binding only when all four are
 * found; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYEditText;
import com.telvarix.android.core.view.SingleTouchLinearLayout;

public final class DeviceLoginBinding implements ViewBinding {
  @NonNull
  private final SingleTouchLinearLayout rootView;

  @NonNull
  public final TextView apiServerInformation;

  /**
   * CYEditText is this module's own input view, so its behaviour comes from that class rather than
   * from this binding.
   */
  @NonNull
  public final CYEditText loginAuthenticationCode;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView versionInformation;

  private DeviceLoginBinding(@NonNull SingleTouchLinearLayout rootView,
      @NonNull TextView apiServerInformation, @NonNull CYEditText loginAuthenticationCode,
      @NonNull Button loginButton, @NonNull TextView versionInformation) {
    this.rootView = rootView;
    this.apiServerInformation = apiServerInformation;
    this.loginAuthenticationCode = loginAuthenticationCode;
    this.loginButton = loginButton;
    this.versionInformation = versionInformation;
  }

  @Override
  @NonNull
  public SingleTouchLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static DeviceLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The root is added to
    // parent afterwards, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cy__activity_device_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing.
    // A completed block always returns.
    missingId: {
      id = R.id.cy__api_server_information;
      TextView apiServerInformation = rootView.findViewById(id);
      if (apiServerInformation == null) {
        break missingId;
      }

      id = R.id.cy__login_authentication_code;
      CYEditText loginAuthenticationCode = rootView.findViewById(id);
      if (loginAuthenticationCode == null) {
        break missingId;
      }

      id = R.id.cy__login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cy__version_information;
      TextView versionInformation = rootView.findViewById(id);
      if (versionInformation == null) {
        break missingId;
      }

      // The root is cast to SingleTouchLinearLayout, so the layout's top element must be that type
      // or the cast throws.
      return new DeviceLoginBinding((SingleTouchLinearLayout) rootView, apiServerInformation,
          loginAuthenticationCode, loginButton, versionInformation);
    }
    // The resource name, such as one ending in id/cy__login_button, makes the error point at the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
