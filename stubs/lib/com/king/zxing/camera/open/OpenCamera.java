// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): an opened android.hardware.Camera with its orientation.
package com.king.zxing.camera.open;

import android.hardware.Camera;

public final class OpenCamera {
    private final int index;
    private final Camera camera;
    private final int orientation;

    public OpenCamera(int index, Camera camera, int orientation) {
        this.index = index;
        this.camera = camera;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return "Camera #" + index + " : " + orientation;
    }
}
