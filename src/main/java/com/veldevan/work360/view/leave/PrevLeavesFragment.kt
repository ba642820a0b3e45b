/*
 * Lists the user's previous leaves and opens one in LeaveStatus when tapped. callLeaves asks a
 * PreviousLeavePresenter for the leaves of userId, and previousResponse parses the JSON text with
 * Gson to show either the list or the empty-state text. A tapped row goes back through the same
 * presenter, and LeaveIdResponse opens the first returned object.
 */
package com.veldevan.work360.view.leave

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldevan.work360.R
import com.veldevan.work360.databinding.FragmentPrevLeavesBinding
import com.veldevan.work360.presenter.leaves.LeavesObject
import com.veldevan.work360.presenter.leaves.LeavesResponse
import com.veldevan.work360.presenter.leaves.PreviousLeavePresenter
import com.veldevan.work360.presenter.leaves.PreviousLeaveView
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.util.BaseFragment
import com.google.gson.Gson

class PrevLeavesFragment : BaseFragment(), PreviousLeaveView, LeavesAdapter.LeavesClick {
    private var binding: FragmentPrevLeavesBinding? = null
    private var pContext: Context? = null
    private var previousLeavePresenter: PreviousLeavePresenter? = null

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentPrevLeavesBinding>(
            inflater,
            R.layout.fragment_prev_leaves, container,
            false
        )

        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is called here and not in onAttach, so the binding from onCreateView already exists
        // before any response touches the views.
        callLeaves()
    }

    override fun previousResponse(result: String?) {
        // An empty reply shows the empty-state text, while a null reply throws at the !! check.
        if (result!!.length == 0) {
            binding!!.noPreLeavesTv.setVisibility(View.VISIBLE)
            binding!!.prevLeaveRecycle.setVisibility(View.GONE)
        } else {
            val myDataModel = Gson().fromJson<LeavesResponse>(result, LeavesResponse::class.java!!)
            // Status is compared with "true" ignoring case. An "Unauthorized" error sends the user
            // to login, which needs the host to be a BaseActivity. Any other failure leaves the
            // views as they are.
            if (myDataModel != null && myDataModel!!.getStatus().equals("true", ignoreCase = true)) {
                // A success with a null or empty list also falls back to the empty state.
                // Otherwise a new layout manager and adapter replace any earlier ones, with this
                // fragment as the click listener.
                if (myDataModel.response != null && myDataModel.response.size > 0) {
                    binding!!.noPreLeavesTv.setVisibility(View.GONE)
                    binding!!.prevLeaveRecycle.setVisibility(View.VISIBLE)
                    binding!!.leavesRecycler.setLayoutManager(LinearLayoutManager(pContext))
                    binding!!.leavesRecycler.setAdapter(
                        LeavesAdapter(
                            myDataModel.response, this
                        )
                    )
                } else {
                    binding!!.noPreLeavesTv.setVisibility(View.VISIBLE)
                    binding!!.prevLeaveRecycle.setVisibility(View.GONE)
                }
            } else if (myDataModel != null && myDataModel!!.getError() != null && myDataModel!!.getError()
                    .equals("Unauthorized", ignoreCase = true)
            ) {
                (pContext as BaseActivity).goToLogin()
            }
        }
    }

    override fun LeaveIdResponse(result: String?) {
        // An empty reply opens nothing. A reply whose status is not true is ignored here, with no
        // login redirect.
        if (result!!.length == 0) {
            Toast.makeText(pContext, "", Toast.LENGTH_SHORT).show()
        } else {
            val myDataModel = Gson().fromJson<LeavesResponse>(result, LeavesResponse::class.java!!)
            if (myDataModel != null && myDataModel!!.getStatus().equals("true", ignoreCase = true)) {

                val startNew = Intent(pContext, LeaveStatus::class.java)
                // Only the first object in response is sent. It goes under the key LeaveStatus
                // reads and is cast to Parcelable so it is stored as a parcelable extra.
                startNew.putExtra("INTENT_LEAVE_OBJECT", myDataModel.response.get(0) as Parcelable)
                startActivity(startNew)
                (activity as BaseActivity?)!!.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        }
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is used for intents, toasts and the layout manager, and callLeaves checks it
        // to know the fragment is attached.
        pContext = context
    }

    fun callLeaves() {
        if (pContext != null) {
            // Each call creates a fresh presenter and attaches this fragment to it before making
            // the request.
            previousLeavePresenter = PreviousLeavePresenter()
            previousLeavePresenter!!.attachView(this)
            previousLeavePresenter!!.getPreviousLeaves(userId)
        }
    }

    override fun leaveItemClick(leavesObject: LeavesObject?) {
        // This relies on callLeaves having set the presenter, which holds because rows exist only
        // after its request returned a list.
        previousLeavePresenter!!.getLeaveDetails(userId,leavesObject!!.id.toString())
    }

}
