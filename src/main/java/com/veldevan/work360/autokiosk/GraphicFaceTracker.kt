package com.veldevan.work360.autokiosk

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.face.Face

/**
 * Takes a picture as soon as the detector starts tracking a new face in front of the kiosk.
 */
class GraphicFaceTracker(private val captureImage: () -> Unit) : Tracker<Face>() {
    override fun onNewItem(faceId: Int, face: Face) {
        captureImage()
    }
}
