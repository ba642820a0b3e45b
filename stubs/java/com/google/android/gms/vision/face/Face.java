// Stand-in for Play services' vision Face (play-services-vision needs the Google Play services
// app, absent under Robolectric; see FaceDetector): a face seen in a frame.
package com.google.android.gms.vision.face;

public final class Face {
    Face() {
    }
}
