/*
 * Uploads a face image for an auto kiosk unit and post. It shows progress, then posts the files
 * and fields through APICall to the AUTO_KIOSK_PIC URL built from a path such as "5/post/7/face".
 * Finally it hides progress and passes the raw result to the view.
 */
package com.veldevan.work360.facerecognition

import com.veldevan.work360.asynctasks.APICall
import com.veldevan.work360.presenter.notifications.BasePresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.Utils

import java.io.File

class UploadAutoKioskPicPresenter : BasePresenter<UploadAutoKioskPicView>()  {

    fun recogniseAutoKioskImage( unit_id: Int,post_id: Int, images: HashMap<String, File>, hashMapJson: HashMap<String, String>?) {
        view!!.showProgress()
        val url="${unit_id}/post/"+post_id+"/face"
        APICall(images, hashMapJson, Utils.getHeaders(), AppConstants.getUrl(url,"AUTO_KIOSK_PIC")
        ) { result ->
            view!!.hideProgress()
            view!!.sendResponse(result)
        }.execute()
    }

}
