// Stand-in for Play services' vision Tracker (play-services-vision needs the Google Play services
// app, absent under Robolectric; see Detector): told when a tracked item first appears and on each
// frame it is seen in.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }
}
