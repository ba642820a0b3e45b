/*
 * Gson fills the fields from a leave reply, and the Parcelable half copies them into a Parcel and
 * back so the object survives being passed as an Intent extra. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel stores no field
 * names. CREATOR is the entry Android uses to rebuild the object. The class offers getters only,
 * so its contents change only through Gson or a Parcel.
 */
package com.veldevan.work360.presenter.leaves;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leave request. applyTime is "dd-MM-yyyy HH:mm"; fromDateStr and toDateStr are "dd-MM-yyyy".
 * Passed to LeaveStatus as a Parcelable.
 */
public class LeavesObject implements Parcelable {

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<LeavesObject> CREATOR = new Creator<LeavesObject>() {
        @Override
        public LeavesObject createFromParcel(Parcel in) {
            return new LeavesObject(in);
        }

        @Override
        public LeavesObject[] newArray(int size) {
            return new LeavesObject[size];
        }
    };

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("individualLeaveCount")
    @Expose
    private Integer individualLeaveCount;
    @SerializedName("statusStr")
    @Expose
    private String statusStr;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("applyTime")
    @Expose
    private String applyTime;
    @SerializedName("typeStr")
    @Expose
    private String typeStr;
    @SerializedName("approverUserDetails")
    @Expose
    private String approverUserDetails;
    @SerializedName("approverComments")
    @Expose
    private String approverComments;
    @SerializedName("fromDateStr")
    @Expose
    private String fromDateStr;
    @SerializedName("toDateStr")
    @Expose
    private String toDateStr;

    protected LeavesObject(Parcel in) {
        // readValue is used rather than readInt because the Integer may be null; writeValue stores
        // a type tag first, so a null comes back as null.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        individualLeaveCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Strings are read back in write order, and readString returns null where writeString was
        // given null.
        statusStr = in.readString();
        comments = in.readString();
        applyTime = in.readString();
        typeStr = in.readString();
        approverUserDetails = in.readString();
        approverComments = in.readString();
        fromDateStr = in.readString();
        toDateStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the constructor: two Integers, then eight strings. A new
        // field must go in at the same place in both, or every later field is read into the wrong
        // slot.
        dest.writeValue(id);
        dest.writeValue(individualLeaveCount);
        dest.writeString(statusStr);
        dest.writeString(comments);
        dest.writeString(applyTime);
        dest.writeString(typeStr);
        dest.writeString(approverUserDetails);
        dest.writeString(approverComments);
        dest.writeString(fromDateStr);
        dest.writeString(toDateStr);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIndividualLeaveCount() {
        return individualLeaveCount;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getComments() {
        return comments;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getApproverUserDetails() {
        return approverUserDetails;
    }

    public String getApproverComments() {
        return approverComments;
    }

    public String getFromDateStr() {
        return fromDateStr;
    }

    public String getToDateStr() {
        return toDateStr;
    }
}
