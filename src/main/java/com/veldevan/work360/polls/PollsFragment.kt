/*
 * Shows the polls list and sends the user's vote. Once attached and its view is up, it builds a
 * PollsPresenter, attaches itself as the view and reads pollsData; replies come back as JSON
 * strings through pollsResponse and sendPollsResponse, which parse them with Gson and switch
 * between the list and an empty-state text. The preference flag LOGIN_SINGLE_CLICK blocks a second
 * vote while one is in flight: it is cleared on start, set on a click and cleared when the vote
 * reply arrives.
 */
package com.veldevan.work360.polls

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldevan.work360.R
import com.veldevan.work360.databinding.FragmentPollsBinding
import com.veldevan.work360.util.BaseFragment
import com.google.gson.Gson

class PollsFragment : BaseFragment(), PollsView, PollsAdapter.PollsViewClick {
    private var pollsPresenter: PollsPresenter? = null
    private var pContext: Context? = null
    private var binding: FragmentPollsBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_polls, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing the flag here means a vote left pending when the view was torn down does not
        // block clicks after it is rebuilt.
        mPrefEditor?.putBoolean("LOGIN_SINGLE_CLICK", false)?.apply()
        callPolls()
    }
    private fun callPolls() {
        // pContext is set in onAttach; until then no presenter is made and pollsPresenter stays
        // null.
        if (pContext == null)
            return

        pollsPresenter = PollsPresenter()
        pollsPresenter!!.attachView(this)
        pollsPresenter!!.pollsData

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pContext = context
    }

    override fun pollsResponse(result: String?) {
            if (result!!.isEmpty()) {
                binding!!.noPollsTv.visibility = View.VISIBLE
                binding!!.pollsRecycle.visibility = View.GONE
                return
            }
            val pollResponse: PollResponse? = Gson().fromJson(result, PollResponse::class.java)
            if (pollResponse != null) {
                // The status is matched without regard to case, so "TRUE" also passes; any other
                // status leaves the views as they were.
                if (pollResponse.status.equals("true", true)) {
                    if (pollResponse.response != null && pollResponse.response.size>0) {
                        binding!!.noPollsTv.visibility = View.GONE
                        binding!!.pollsRecycle.visibility = View.VISIBLE
                        binding!!.pollsRecycler.layoutManager = LinearLayoutManager(mContext)
                        // The adapter gets this fragment as its click listener, so taps come back
                        // to pollItemClick.
                        val adapter = PollsAdapter(pollResponse.response, this)
                        binding!!.pollsRecycler.adapter = adapter
                    } else {
                        binding!!.noPollsTv.visibility = View.VISIBLE
                        binding!!.pollsRecycle.visibility = View.GONE
                    }

                }
            }
        }

    override fun sendPollsResponse(result: String?) {
        mPrefEditor!!.putBoolean("LOGIN_SINGLE_CLICK", false).apply()
        val pollSendResponse: PollSendResponse? = Gson().fromJson(result, PollSendResponse::class.java)
        if (pollSendResponse != null && pollSendResponse.status.equals("true", true)) {
            // The duration 0 is Toast.LENGTH_SHORT, as in the other toasts here.
            Toast.makeText(requireContext(),
                resources.getString(R.string.updated_ur_vote),0).show()
            // Detaching and re-attaching rebuilds the view, which runs onCreateView and
            // onActivityCreated again and so fetches the polls anew with a fresh presenter.
            fragmentManager!!.beginTransaction().detach(this@PollsFragment).attach(this@PollsFragment).commit()

        }  else {
            if (pollSendResponse?.error != null) {
                Toast.makeText(
                    requireContext(),
                    pollSendResponse.error.toString(),
                    0).show()

            } else Toast.makeText(
                requireContext(),
                "serverError",
                0).show()
        }
    }

    override fun pollItemClick(pollObjectData: PollModel?, value: Int) {
        // The "LOGIN_SINGLE_CLICK" flag is set and stays set until the vote reply arrives, or is
        // cleared at once when no option was chosen.
        if (!mPreferences!!.getBoolean("LOGIN_SINGLE_CLICK", false)) {
            mPrefEditor!!.putBoolean("LOGIN_SINGLE_CLICK", true).apply()
            // apply() updates the in-memory preferences at once, so this re-read sees true right
            // after the write above.
            if (mPreferences!!.getBoolean("LOGIN_SINGLE_CLICK", false)) {
                // 100 marks that no option was picked; a tap with value 2, for example, instead
                // sends the option at index 2 of options.
                if(value==100) {
                    mPrefEditor!!.putBoolean("LOGIN_SINGLE_CLICK", false).apply()
                    Toast.makeText(context,resources.getString(R.string.choose_opt), 0).show()
                } else{
                    val pollSendModel=PollSendModel()
                    pollSendModel.pollId=pollObjectData!!.id
                    // If the poll has no options list, optionId is sent as null.
                    pollSendModel.optionId=pollObjectData.options?.get(value)?.id
                    pollSendModel.userId=userId.toInt()
                    pollsPresenter!!.sendPollToServer(pollSendModel)
                }
            }
        }
    }
}
