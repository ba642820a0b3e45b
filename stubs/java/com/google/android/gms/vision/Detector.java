// Stand-in for Play services' vision Detector (play-services-vision): the real detectors load their
// models from the Google Play services app, absent under Robolectric, and never become operational.
// Each camera frame (see CameraSource) goes through detect() to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void release() {
        processor = null;
    }

    protected abstract SparseArray<T> detect();

    void receiveFrame() {
        if (processor != null) processor.receiveDetections(new Detections<>(detect()));
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
