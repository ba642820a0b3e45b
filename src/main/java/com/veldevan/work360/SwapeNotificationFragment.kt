/*
 * Shows notifications as a horizontal strip inside an AdminHomeActivity, fetching them only when
 * AppConstants.workApiStatus emits true. onAttach keeps the host context. onCreateView creates and
 * attaches a SwapNotificationPresenter, then observes workApiStatus with the view's lifecycle
 * owner; each true value requests notifications for the activity's user and duty id.
 * notificationsResponse parses the JSON into PatrolPoints and fills the RecyclerView with a
 * NotifiicationSwapeAdapter, then asks the activity to show the strip. When there is nothing to
 * show, it hides swapeNotific instead.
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
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.databinding.FragmentSwapeNotificationBinding
import com.veldevan.work360.dtos.PatrolPoints
import com.veldevan.work360.presenter.notifications.NotificationView
import com.veldevan.work360.presenter.notifications.SwapNotificationPresenter
import com.veldevan.work360.util.AppConstants
import com.veldevan.work360.util.BaseFragment
import com.veldevan.work360.view.AdminHomeActivity
import com.google.gson.Gson

class SwapeNotificationFragment : BaseFragment(), NotificationView {

    private var fragmentSwapeNotificationBinding: FragmentSwapeNotificationBinding? = null
    /**
     * Set in onAttach and cast to AdminHomeActivity on every fetch, so this fragment only works
     * when hosted by that activity.
     */
    var kContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        fragmentSwapeNotificationBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_swape_notification, container, false)

        // Created and attached before the observer is registered, since the observer callback
        // calls this presenter with !!.
        notificationPresenter = SwapNotificationPresenter()
        notificationPresenter!!.attachView(this)
        // False values are ignored, and each true value sends a new request, so repeated true
        // emissions fetch repeatedly.
        AppConstants.workApiStatus.observe(viewLifecycleOwner) {
            if (it) {
                notificationPresenter!!.getNotifications(
                    (kContext as AdminHomeActivity).getUserID(),
                    (kContext as AdminHomeActivity).dutyId
                )
            }
        }
        return fragmentSwapeNotificationBinding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        kContext = context
    }

    protected var notificationPresenter: SwapNotificationPresenter? = null

    /**
     * For example, status "true" (case ignored) with three items shows three cards side by side.
     * Status true with a null or empty list, or an empty string, hides swapeNotific. An
     * "Unauthorized" error in any case shows message as a toast, and a null result throws at
     * result!! and is only printed. Any other failure leaves the views unchanged.
     */
    override fun notificationsResponse(result: String?) {
        try {
            var imgStatusGet: PatrolPoints? = null
            val gson: Gson = Gson()
            imgStatusGet = gson.fromJson(result, PatrolPoints::class.java)
            if (result!!.isNotEmpty()) {
                if (imgStatusGet != null && imgStatusGet.status.equals("true", true)) {
                    if (imgStatusGet.response != null && imgStatusGet.response!!.isNotEmpty()) {
                        fragmentSwapeNotificationBinding!!.swapeNotific.visibility = View.VISIBLE
                        // Horizontal, non-reversed layout so cards scroll sideways; the layout
                        // manager and adapter are replaced on each response that has items.
                        fragmentSwapeNotificationBinding!!.notificationSwap.layoutManager =
                            LinearLayoutManager(kContext, RecyclerView.HORIZONTAL, false)
                        val orientationAdapter =
                            NotifiicationSwapeAdapter(imgStatusGet.response!!, this)
                        // After the adapter is set, the host activity's visibleSwapNotic is called
                        // so the strip is revealed only when there is content.
                        fragmentSwapeNotificationBinding!!.notificationSwap.adapter =
                            orientationAdapter

                        (mContext as AdminHomeActivity).visibleSwapNotic()
                    } else {
                        fragmentSwapeNotificationBinding!!.swapeNotific.visibility = View.GONE
                    }
                } else if (imgStatusGet != null && imgStatusGet.error != null && imgStatusGet.error.equals(
                        "Unauthorized",
                        true
                    )
                ) {
                    Toast.makeText(kContext, imgStatusGet.message, Toast.LENGTH_SHORT).show()
                }

            } else {
                fragmentSwapeNotificationBinding!!.swapeNotific.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
