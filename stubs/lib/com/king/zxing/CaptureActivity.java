// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): a scan screen; it shows getLayoutId() (or a built-in SurfaceView + ViewfinderView), takes the first SurfaceView and ViewfinderView found in it, and passes decoded codes to onResultCallback.
package com.king.zxing;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.king.zxing.camera.CameraManager;

/**
 * This stub finds its SurfaceView and ViewfinderView by walking the view tree for the first view
 * of each type, where ZXingLite looks them up by view id, so a layout holding several SurfaceViews
 * may bind a different one here.
 */
public class CaptureActivity extends AppCompatActivity implements OnCaptureCallback {
    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            FrameLayout root = new FrameLayout(this);
            root.addView(new SurfaceView(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(root);
        }
        View decor = getWindow().getDecorView();
        SurfaceView surfaceView = findFirst(decor, SurfaceView.class);
        ViewfinderView viewfinderView = findFirst(decor, ViewfinderView.class);
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, this);
        mCaptureHelper.onCreate();
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 子类返回自己的布局；0 时使用内置的预览布局 */
    public int getLayoutId() {
        // In this stub 0 is returned, so the built-in frame of a SurfaceView under a
        // ViewfinderView is shown; ZXingLite returns its own capture layout resource here.
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    public CameraManager getCameraManager() {
        return mCaptureHelper.getCameraManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        mCaptureHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mCaptureHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onResultCallback(String result) {
        return false;
    }
}
