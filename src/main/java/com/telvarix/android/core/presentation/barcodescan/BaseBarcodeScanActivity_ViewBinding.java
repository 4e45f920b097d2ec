/*
 * Connects the layout's views to the activity's fields and wires the camera switch button to
 * switchCameras(); unbind() reverses all of this and can run only once.
 */
package com.telvarix.android.core.presentation.barcodescan;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.TargetAreaView;

public class BaseBarcodeScanActivity_ViewBinding implements Unbinder {
  private BaseBarcodeScanActivity target;

  private View cameraSwitchView;

  public BaseBarcodeScanActivity_ViewBinding(BaseBarcodeScanActivity target, View source) {
    this.target = target;

    target.mCameraPreviewView = Utils.findRequiredViewAsType(source, R.id.cy__camera_preview, "field 'mCameraPreviewView'", SurfaceView.class);
    View view;
    // One lookup serves both the field and the click listener, and the view is kept so that
    // unbind() can detach the listener.
    view = Utils.findRequiredView(source, R.id.cy__camera_switch, "field 'mCameraSwitchView' and method 'switchCameras'");
    target.mCameraSwitchView = Utils.castView(view, R.id.cy__camera_switch, "field 'mCameraSwitchView'", ImageButton.class);
    cameraSwitchView = view;
    // DebouncingOnClickListener is the ButterKnife listener that ignores rapid repeated clicks
    // before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchCameras();
      }
    });
    target.mScanInstructions = Utils.findRequiredViewAsType(source, R.id.cy__scan_instructions, "field 'mScanInstructions'", TextView.class);
    target.mTargetAreaView = Utils.findRequiredViewAsType(source, R.id.cy__target_area, "field 'mTargetAreaView'", TargetAreaView.class);
  }

  @Override
  public void unbind() {
    BaseBarcodeScanActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreviewView = null;
    target.mCameraSwitchView = null;
    target.mScanInstructions = null;
    target.mTargetAreaView = null;

    // Removing the listener drops the view's reference back to the activity.
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
  }
}
