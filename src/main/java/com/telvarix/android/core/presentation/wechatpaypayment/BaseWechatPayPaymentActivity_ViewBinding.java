/*
 * Binds the activity's test-account warning view from the source hierarchy on top of the
 * barcode-scan bindings, and clears it on unbind. The subclass field is set after the parent
 * constructor runs and cleared before the parent's unbind.
 */
package com.telvarix.android.core.presentation.wechatpaypayment;

import android.view.View;

import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.telvarix.android.core.presentation.barcodescan.BaseBarcodeScanActivity_ViewBinding;

public class BaseWechatPayPaymentActivity_ViewBinding extends BaseBarcodeScanActivity_ViewBinding {
  private BaseWechatPayPaymentActivity target;

  public BaseWechatPayPaymentActivity_ViewBinding(BaseWechatPayPaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails if the layout lacks this id.
    target.mTestAccountWarning = Utils.findRequiredView(source, R.id.cy__test_account_warning, "field 'mTestAccountWarning'");
  }

  @Override
  public void unbind() {
    BaseWechatPayPaymentActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestAccountWarning = null;

    super.unbind();
  }
}
