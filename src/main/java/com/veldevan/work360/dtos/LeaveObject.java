/*
 * Holds a leave request both as a data-binding model and as the Gson body built from its @Expose
 * fields. Each bindable setter stores the value and then raises that property's BR id, so bound
 * views re-read the matching getter. userId has neither @Bindable nor a notification, so it is set
 * from code and never refreshes a view.
 */
package com.veldevan.work360.dtos;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldevan.work360.BR;

import java.util.Calendar;

/**
 * The leave request posted to "{userId}/leaves" and shown by the apply-leave form. type "1" or
 * "2"; dates "y-M-d" as the date pickers write them, today until one is picked (the pickers split
 * them, so they are never null).
 */
public class LeaveObject extends BaseObservable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fromDateStr")
    @Expose
    private String fromDateStr;
    @SerializedName("toDateStr")
    @Expose
    private String toDateStr;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("userId")
    @Expose
    private String userId;

    public LeaveObject() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added, and no part is zero-padded: month index 2
        // and day 7 end the string with "-3-7".
        fromDateStr = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        toDateStr = fromDateStr;
    }

    @Bindable
    public String getType() { return type; }

    public void setType(String type) {
        this.type = type;
        // Raised after the assignment, because listeners read getType when they are notified.
        notifyPropertyChanged(BR.type);
    }

    @Bindable
    public String getFromDateStr() { return fromDateStr; }

    public void setFromDateStr(String fromDateStr) {
        this.fromDateStr = fromDateStr;
        notifyPropertyChanged(BR.fromDateStr);
    }

    @Bindable
    public String getToDateStr() { return toDateStr; }

    public void setToDateStr(String toDateStr) {
        this.toDateStr = toDateStr;
        notifyPropertyChanged(BR.toDateStr);
    }

    @Bindable
    public String getComments() { return comments; }

    public void setComments(String comments) {
        this.comments = comments;
        notifyPropertyChanged(BR.comments);
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }
}
