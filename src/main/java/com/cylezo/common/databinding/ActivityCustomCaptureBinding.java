/*
 * Abstract binding that exposes the capture layout's four views with ids as final fields and holds
 * the activity variable. A subclass receives the views already looked up and supplies setActivity.
 * getActivity returns whatever was last stored, or null before any set.
 */
package com.cylezo.common.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cylezo.common.qcode.CustomCaptureActivity;
import com.king.zxing.ViewfinderView;

/**
 * Views with ids of the activity_custom_capture layout and its "activity" variable.
 */
public abstract class ActivityCustomCaptureBinding extends ViewDataBinding {

  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Protected so the subclass's setActivity can write it.
   */
  @Bindable
  protected CustomCaptureActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields tracked. The views arrive in the order
   * back, ivFlash, surfaceView, viewfinderView.
   */
  protected ActivityCustomCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, ImageView ivFlash, SurfaceView surfaceView, ViewfinderView viewfinderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.ivFlash = ivFlash;
    this.surfaceView = surfaceView;
    this.viewfinderView = viewfinderView;
  }

  public abstract void setActivity(@Nullable CustomCaptureActivity activity);

  @Nullable
  public CustomCaptureActivity getActivity() {
    return mActivity;
  }
}
