/*
 * Shows the current user's notifications in a vertical list. onAttach stores the host context, and
 * onCreateView inflates the binding and then, through getNotifications, asks a
 * NotificationPresenter to fetch notifications. The presenter is attached to this fragment as its
 * NotificationView, and the request uses the user and duty id read from the host BaseActivity. The
 * notificationsResponse callback parses the raw JSON into PatrolPoints, then either fills the
 * RecyclerView with a NotificationsAdapter or shows the empty-state text. Every view change goes
 * through the binding, so it must exist before a response is handled.
 */
package com.veldevan.work360

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevan.work360.databinding.FragmentNotificationBinding
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.notifications.NotificationPresenter
import com.veldevan.work360.presenter.notifications.NotificationView
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.view.adapters.NotificationsAdapter
import com.google.gson.Gson

class NotificationFragment : BaseFragment(), NotificationView {

    private var fragmentNotificationBinding: FragmentNotificationBinding?=null
    /**
     * Set in onAttach; getNotifications casts it to BaseActivity, so a host of any other type
     * makes that cast throw ClassCastException during onCreateView.
     */
    var nContext: Context?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        fragmentNotificationBinding=     DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false)

        // Called only after the binding is assigned, because the response handler writes to that
        // binding; onAttach has already set nContext at this point in the fragment lifecycle.
        getNotifications()

        return fragmentNotificationBinding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
     }

    override fun onAttach(context: Context) {
        super.onAttach(context)
         nContext=context
     }


    protected var notificationPresenter: NotificationPresenter? = null
    /**
     * Builds a fresh presenter on every call, so each view creation attaches a new presenter and
     * sends a new request.
     */
    private fun getNotifications() {
        notificationPresenter = NotificationPresenter()
        notificationPresenter!!.attachView(this)
        notificationPresenter!!.getNotifications((nContext as BaseActivity).getUserID(),(nContext as BaseActivity).dutyId)

    }
    companion object{
        private const val TAG: String = "NOTIFICATION_FRAG"
    }
    /**
     * Parses result before checking it, so a null result makes result!! throw; the catch prints
     * that exception and leaves the views as inflated. For example, a status of "TRUE" (case
     * ignored) with two response items shows the list with two rows. Status true with a null or
     * empty response shows noNotificTv. An error of "unauthorized" in any case shows message as a
     * toast, and any other failure changes nothing.
     */
    override fun notificationsResponse(result: String?) {
        try {
             var imgStatusGet: PatrolPoints? = null
             val gson:Gson= Gson()
             imgStatusGet = gson.fromJson(result,    PatrolPoints::class.java)
            // An empty string hides the list and shows the no-notifications text instead.
            if(result!!.isNotEmpty()){
                 if (imgStatusGet!=null&&imgStatusGet.status.equals("true",true)){
                     if (imgStatusGet.response!=null&&imgStatusGet.response!!.isNotEmpty()){
                         fragmentNotificationBinding!!.swapeNotific.visibility= View.VISIBLE
                         fragmentNotificationBinding!!.noNotificTv.visibility=View.GONE
                         // Vertical list in the attached context; a new layout manager and adapter
                         // replace the old ones on every response that has items.
                         fragmentNotificationBinding!!.notificationSwap.layoutManager =   LinearLayoutManager(nContext)
                         // The fragment itself is passed as the adapter's NotificationView.
                         val orientationAdapter = NotificationsAdapter(imgStatusGet.response!!, this)
                         fragmentNotificationBinding!!.notificationSwap.adapter = orientationAdapter
                     }else{
                         fragmentNotificationBinding!!.swapeNotific.visibility= View.GONE
                         fragmentNotificationBinding!!.noNotificTv.visibility=View.VISIBLE
                     }
                 }else if (imgStatusGet!=null&&imgStatusGet.error!=null&&imgStatusGet.error.equals("Unauthorized",true)){
                     Toast.makeText(nContext, imgStatusGet.message, Toast.LENGTH_SHORT).show()
                 }

             }else{
                 fragmentNotificationBinding!!.swapeNotific.visibility= View.GONE
                 fragmentNotificationBinding!!.noNotificTv.visibility=View.VISIBLE
             }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
