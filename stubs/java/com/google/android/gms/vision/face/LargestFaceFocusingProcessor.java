// Stand-in for Play services' vision LargestFaceFocusingProcessor (play-services-vision needs the
// Google Play services app, absent under Robolectric; see FaceDetector): it focuses on one face and
// hands it to the tracker, onNewItem when focus begins, then onUpdate for each frame.
package com.google.android.gms.vision.face;

import android.util.SparseArray;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

public class LargestFaceFocusingProcessor implements Detector.Processor<Face> {
    private final Tracker<Face> tracker;
    private int focus = -1;

    public LargestFaceFocusingProcessor(Detector<Face> detector, Tracker<Face> tracker) {
        this.tracker = tracker;
    }

    @Override
    public void receiveDetections(Detector.Detections<Face> detections) {
        SparseArray<Face> faces = detections.getDetectedItems();
        Face face = faces.get(focus);
        if (face == null) {
            focus = faces.keyAt(0);
            face = faces.valueAt(0);
            tracker.onNewItem(focus, face);
        }
        tracker.onUpdate(detections, face);
    }
}
