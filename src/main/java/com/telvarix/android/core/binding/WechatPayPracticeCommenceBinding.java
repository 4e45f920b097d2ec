/*
 * Binds the WeChat Pay practice-commence layout to typed fields. They are a commence button, the
 * WeChat Pay logo, title and description text, and an ImageView and TextView for a test QR code
 * and its URL. inflate builds the tree from R.layout.cy__fragment_wechat_pay_practice_commence and
 * passes the root to bind. bind fetches six children in order and throws for the first missing ID.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class WechatPayPracticeCommenceBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout, so the layout must have
   * that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button practiceCommence;

  @NonNull
  public final ImageView wechatPayLogo;

  @NonNull
  public final TextView wechatPayPracticeCommenceDescription;

  @NonNull
  public final TextView wechatPayPracticeCommenceTitle;

  /**
   * The binding only locates this view; filling it with an image is left to whoever holds the
   * binding.
   */
  @NonNull
  public final ImageView wechatPayTestQrCode;

  @NonNull
  public final TextView wechatPayTestQrCodeUrl;

  /**
   * Private, so every instance comes from bind with all six children already checked for null.
   */
  private WechatPayPracticeCommenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button practiceCommence, @NonNull ImageView wechatPayLogo,
      @NonNull TextView wechatPayPracticeCommenceDescription,
      @NonNull TextView wechatPayPracticeCommenceTitle, @NonNull ImageView wechatPayTestQrCode,
      @NonNull TextView wechatPayTestQrCodeUrl) {
    this.rootView = rootView;
    this.practiceCommence = practiceCommence;
    this.wechatPayLogo = wechatPayLogo;
    this.wechatPayPracticeCommenceDescription = wechatPayPracticeCommenceDescription;
    this.wechatPayPracticeCommenceTitle = wechatPayPracticeCommenceTitle;
    this.wechatPayTestQrCode = wechatPayTestQrCode;
    this.wechatPayTestQrCodeUrl = wechatPayTestQrCodeUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WechatPayPracticeCommenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root rather than parent, which is
    // what bind needs. Attaching happens below only if requested, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.cy__fragment_wechat_pay_practice_commence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WechatPayPracticeCommenceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order. For example, if cy__wechat_pay_test_qr_code is absent, the
    // first four lookups pass and the exception names that ID; cy__wechat_pay_test_qr_code_url is
    // never looked up.
    missingId: {
      id = R.id.cy__practice_commence;
      Button practiceCommence = (Button) rootView.findViewById(id);
      if (practiceCommence == null) {
        break missingId;
      }

      // cy__wechat_pay_logo is also bound by the practice-finish layout. This lookup searches only
      // the tree under this root.
      id = R.id.cy__wechat_pay_logo;
      ImageView wechatPayLogo = (ImageView) rootView.findViewById(id);
      if (wechatPayLogo == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_practice_commence_description;
      TextView wechatPayPracticeCommenceDescription = (TextView) rootView.findViewById(id);
      if (wechatPayPracticeCommenceDescription == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_practice_commence_title;
      TextView wechatPayPracticeCommenceTitle = (TextView) rootView.findViewById(id);
      if (wechatPayPracticeCommenceTitle == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_test_qr_code;
      ImageView wechatPayTestQrCode = (ImageView) rootView.findViewById(id);
      if (wechatPayTestQrCode == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_test_qr_code_url;
      TextView wechatPayTestQrCodeUrl = (TextView) rootView.findViewById(id);
      if (wechatPayTestQrCodeUrl == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Otherwise ClassCastException is thrown after
      // all six lookups succeed.
      return new WechatPayPracticeCommenceBinding((ConstraintLayout) rootView, practiceCommence,
          wechatPayLogo, wechatPayPracticeCommenceDescription, wechatPayPracticeCommenceTitle,
          wechatPayTestQrCode, wechatPayTestQrCodeUrl);
    }
    // id names the view whose lookup returned null; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
