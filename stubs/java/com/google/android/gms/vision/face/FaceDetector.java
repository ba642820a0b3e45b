// Stand-in for Play services' vision FaceDetector (play-services-vision): the real detector's
// model comes from the Google Play services app, absent under Robolectric, so it never becomes
// operational. This one cannot look at pixels: every frame counts as showing one face (the same
// face, id 0), as when someone stands at the kiosk camera; the builder's options change nothing.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;
import com.google.android.gms.vision.Detector;

public final class FaceDetector extends Detector<Face> {
    public static final int FAST_MODE = 0;
    public static final int ALL_CLASSIFICATIONS = 1;

    private FaceDetector() {
    }

    @Override
    protected SparseArray<Face> detect() {
        SparseArray<Face> faces = new SparseArray<>();
        faces.put(0, new Face());
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
