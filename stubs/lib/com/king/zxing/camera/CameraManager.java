// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): opens the back camera (android.hardware.Camera), shows the preview on a SurfaceHolder and hands out preview frames.
package com.king.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.king.zxing.camera.open.OpenCamera;

import java.io.IOException;
import java.util.List;

public final class CameraManager {
    private final Context context;
    private OpenCamera openCamera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    public OpenCamera getOpenCamera() {
        return openCamera;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (openCamera == null) {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new IOException("no camera");
            }
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            Camera.getCameraInfo(id, info);
            Camera camera = Camera.open(id);
            if (camera == null) {
                throw new IOException("camera " + id + " did not open");
            }
            openCamera = new OpenCamera(id, camera, info.orientation);
            configure(camera, info.orientation);
        }
        openCamera.getCamera().setPreviewDisplay(holder);
    }

    private void configure(Camera camera, int cameraOrientation) {
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            // 取最接近 1280x720 的预览尺寸
            Camera.Size best = sizes.get(0);
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size s : sizes) {
                long diff = Math.abs((long) s.width * s.height - 1280L * 720L);
                if (diff < bestDiff) {
                    best = s;
                    bestDiff = diff;
                }
            }
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;

        int degrees = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        camera.setDisplayOrientation((cameraOrientation - degrees + 360) % 360);
    }

    public synchronized void closeDriver() {
        if (openCamera != null) {
            stopPreview();
            openCamera.getCamera().release();
            openCamera = null;
        }
    }

    public synchronized void startPreview() {
        if (openCamera != null && !previewing) {
            openCamera.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (openCamera != null && previewing) {
            openCamera.getCamera().setOneShotPreviewCallback(null);
            openCamera.getCamera().stopPreview();
            previewing = false;
        }
    }

    /** 下一帧预览数据交给 callback（NV21） */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (openCamera != null && previewing) {
            openCamera.getCamera().setOneShotPreviewCallback(callback);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
