// Stand-in for Play services' vision CameraSource (play-services-vision needs the Google Play
// services app, absent under Robolectric). It opens the requested android.hardware.Camera (which
// Robolectric shadows: a test adds a camera with ShadowCamera.addCameraInfo), previews on the holder,
// and while started hands a frame to the detector at the requested rate; pictures are the camera's
// JPEG (ShadowCamera gives an empty one).
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import java.io.IOException;

public class CameraSource {
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Detector<?> detector;
    private final int facing;
    private final long framePeriod;
    private Camera camera;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            detector.receiveFrame();
            if (camera != null) handler.postDelayed(this, framePeriod);
        }
    };

    private CameraSource(Detector<?> detector, int facing, float fps) {
        this.detector = detector;
        this.facing = facing;
        framePeriod = (long) (1000 / fps);
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) return this;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) camera = Camera.open(i);
        }
        if (camera == null) throw new IOException("Could not find requested camera.");
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        handler.postDelayed(frame, framePeriod);
        return this;
    }

    public void stop() {
        handler.removeCallbacks(frame);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
    }

    public void takePicture(ShutterCallback shutter, PictureCallback picture) {
        if (camera != null) camera.takePicture(shutter == null ? null : shutter::onShutter, null, (data, c) -> picture.onPictureTaken(data));
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final Detector<?> detector;
        private int facing;
        private float fps = 30;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        /** The stand-in leaves focus to the camera's default. */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, facing, fps);
        }
    }
}
