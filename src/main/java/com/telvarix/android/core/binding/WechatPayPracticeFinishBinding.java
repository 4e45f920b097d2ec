/*
 * Binds the WeChat Pay practice-finish layout to three typed views: a finish button, the WeChat
 * Pay logo and a title TextView. inflate builds the tree from
 * R.layout.cy__fragment_wechat_pay_practice_finish and passes the root to bind. bind either
 * returns a binding with every field non-null or throws, naming the first missing ID.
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

public final class WechatPayPracticeFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button practiceFinish;

  @NonNull
  public final ImageView wechatPayLogo;

  @NonNull
  public final TextView wechatPayPracticeFinishTitle;

  private WechatPayPracticeFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button practiceFinish, @NonNull ImageView wechatPayLogo,
      @NonNull TextView wechatPayPracticeFinishTitle) {
    this.rootView = rootView;
    this.practiceFinish = practiceFinish;
    this.wechatPayLogo = wechatPayLogo;
    this.wechatPayPracticeFinishTitle = wechatPayPracticeFinishTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WechatPayPracticeFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the call returns the root itself and the root keeps
    // parent-based layout params. The later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.cy__fragment_wechat_pay_practice_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WechatPayPracticeFinishBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view. If the title is
    // absent, the button and logo lookups have passed and the message names
    // cy__wechat_pay_practice_finish_title.
    missingId: {
      id = R.id.cy__practice_finish;
      Button practiceFinish = (Button) rootView.findViewById(id);
      if (practiceFinish == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_logo;
      ImageView wechatPayLogo = (ImageView) rootView.findViewById(id);
      if (wechatPayLogo == null) {
        break missingId;
      }

      id = R.id.cy__wechat_pay_practice_finish_title;
      TextView wechatPayPracticeFinishTitle = (TextView) rootView.findViewById(id);
      if (wechatPayPracticeFinishTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new WechatPayPracticeFinishBinding((ConstraintLayout) rootView, practiceFinish,
          wechatPayLogo, wechatPayPracticeFinishTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
