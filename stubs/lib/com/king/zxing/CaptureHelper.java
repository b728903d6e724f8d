// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): runs the camera preview on a SurfaceView, decodes frames with the zxing core on a worker thread and reports results.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureHelper";
    /** 未被 onResultCallback 处理的结果放在 Intent 的这个键下返回 */
    static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final OnCaptureCallback callback;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean hasSurface;
    private boolean running;

    private boolean playBeep = true;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private boolean continuousScan;

    CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, OnCaptureCallback callback) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.callback = callback;
        this.cameraManager = new CameraManager(activity);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** 是否同时尝试识别竖着的条码（把帧旋转 90° 再解一次） */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    /** 连续扫码：每个结果之后继续识别 */
    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    void onCreate() {
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    void onResume() {
        running = true;
        if (surfaceView == null) {
            Log.w(TAG, "no SurfaceView in the content view, no preview");
            return;
        }
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    void onPause() {
        running = false;
        cameraManager.closeDriver();
        if (!hasSurface && surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    void onDestroy() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            if (viewfinderView != null) {
                viewfinderView.drawViewfinder();
            }
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            // 没有相机权限或相机被占用
            Log.w(TAG, "camera not opened", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (running) {
                openCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        final int width = cameraManager.getPreviewWidth();
        final int height = cameraManager.getPreviewHeight();
        if (data == null || decodeHandler == null || width == 0 || height == 0) {
            return;
        }
        decodeHandler.post(() -> {
            String text = decode(data, width, height);
            mainHandler.post(() -> {
                if (!running) {
                    return;
                }
                if (text == null) {
                    cameraManager.requestPreviewFrame(this);
                } else {
                    onResult(text);
                }
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        Result result = decodeYuv(data, width, height);
        if (result == null && supportVerticalCode) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            result = decodeYuv(rotated, height, width);
        }
        return result == null ? null : result.getText();
    }

    private Result decodeYuv(byte[] data, int width, int height) {
        try {
            // This stub decodes the whole preview frame, where ZXingLite crops the luminance
            // source to the scan frame, so a code outside the drawn frame can still be read here.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onResult(String text) {
        if (playBeep) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mainHandler.postDelayed(tone::release, 300);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            } catch (SecurityException e) {
                // 清单里没有 VIBRATE 权限
                Log.w(TAG, "vibrate not permitted", e);
            }
        }
        if (callback != null && callback.onResultCallback(text)) {
            if (continuousScan) {
                cameraManager.requestPreviewFrame(this);
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
