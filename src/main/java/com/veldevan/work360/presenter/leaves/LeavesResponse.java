/*
 * Gson model with getters only; status and error are strings, and response holds the leave
 * entries, null when absent.
 */
package com.veldevan.work360.presenter.leaves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the leave list and leave detail requests.
 */
public class LeavesResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("response")
    @Expose
    private List<LeavesObject> response;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller's changes are seen by every other
     * holder.
     */
    public List<LeavesObject> getResponse() {
        return response;
    }
}
