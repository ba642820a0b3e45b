/*
 * Holds one duty record decoded from JSON by Gson, with a getter for each field and no setters, so
 * values are filled only by decoding. Parcelling reuses Gson: writeToParcel encodes the whole
 * object to one string and CREATOR decodes that string. The parcel therefore carries whatever Gson
 * emits for these fields, and both sides need no field-by-field order.
 */
package com.veldevan.work360.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One duty as the duty lists send it. Times are "dd-MM-yyyy HH:mm[:ss]", dateStr "dd-MM-yyyy";
 * unitId arrives as a string. Java reads it through getters (getIsConfiguredStr among them) and
 * unboxes several, so it is written in Java. It travels between screens as its own JSON.
 */
public class DutiesResponse implements Parcelable {

    /**
     * Must read exactly one string, matching the single writeString in writeToParcel; a new Gson
     * instance is created on each call.
     */
    public static final Creator<DutiesResponse> CREATOR = new Creator<DutiesResponse>() {
        @Override
        public DutiesResponse createFromParcel(Parcel in) {
            // Gson returns null for a null string, so a parcel holding a null string yields a null
            // object.
            return new Gson().fromJson(in.readString(), DutiesResponse.class);
        }

        @Override
        public DutiesResponse[] newArray(int size) {
            // Returns an array of nulls of the given size, for the caller to fill.
            return new DutiesResponse[size];
        }
    };

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("unitId")
    @Expose
    private String unitId;
    @SerializedName("dateStr")
    @Expose
    private String dateStr;
    @SerializedName("startTimeStr")
    @Expose
    private String startTimeStr;
    @SerializedName("endTimeStr")
    @Expose
    private String endTimeStr;
    @SerializedName("actualStartTimeStr")
    @Expose
    private String actualStartTimeStr;
    @SerializedName("shiftName")
    @Expose
    private String shiftName;
    @SerializedName("postName")
    @Expose
    private String postName;
    @SerializedName("unitName")
    @Expose
    private String unitName;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("postInstructions")
    @Expose
    private String postInstructions;
    /**
     * Wrapper types let a missing key stay null instead of defaulting to 0 or false.
     */
    @SerializedName("trackType")
    @Expose
    private Integer trackType;
    @SerializedName("locationTrack")
    @Expose
    private Boolean locationTrack;
    /**
     * The nested object is decoded and re-encoded by Gson along with its parent, so it survives
     * the parcel round trip in the same way.
     */
    @SerializedName("traceDtls")
    @Expose
    private TraceDtls traceDtls;
    @SerializedName("strictAreaCheck")
    @Expose
    private Boolean strictAreaCheck;
    @SerializedName("isConfiguredStr")
    @Expose
    private String isConfiguredStr;
    @SerializedName("faceRec")
    @Expose
    private String faceRec;
    @SerializedName("userProfilePicStatus")
    @Expose
    private String userProfilePicStatus;
    /**
     * These Double values stay null when the JSON omits them.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("altitude")
    @Expose
    private Double altitude;
    @SerializedName("maxRadius")
    @Expose
    private Double maxRadius;
    @SerializedName("maxHeight")
    @Expose
    private Double maxHeight;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("empId")
    @Expose
    private String empId;
    @SerializedName("profilePicPath")
    @Expose
    private String profilePicPath;
    @SerializedName("montlyDutiesCount")
    @Expose
    private Integer montlyDutiesCount;
    @SerializedName("leaveCount")
    @Expose
    private Integer leaveCount;
    @SerializedName("lateDutyCount")
    @Expose
    private Integer lateDutyCount;
    /**
     * Declared as Object, so Gson builds whatever shape the JSON has: a map for an object, a list
     * for an array, or a String, a Double for any number, or a Boolean.
     */
    @SerializedName("comments")
    @Expose
    private Object comments;

    /**
     * Getters return the stored wrappers as they are. A field whose key was absent returns null,
     * and unboxing that value in a caller throws NullPointerException.
     */
    public Integer getId() { return id; }
    public Integer getUserId() { return userId; }
    public Integer getStatus() { return status; }
    public String getUnitId() { return unitId; }
    public String getDateStr() { return dateStr; }
    public String getStartTimeStr() { return startTimeStr; }
    public String getEndTimeStr() { return endTimeStr; }
    public String getActualStartTimeStr() { return actualStartTimeStr; }
    public String getShiftName() { return shiftName; }
    public String getPostName() { return postName; }
    public String getUnitName() { return unitName; }
    public String getClientName() { return clientName; }
    public String getPostInstructions() { return postInstructions; }
    public Integer getTrackType() { return trackType; }
    public Boolean getLocationTrack() { return locationTrack; }
    public TraceDtls getTraceDtls() { return traceDtls; }
    public Boolean getStrictAreaCheck() { return strictAreaCheck; }
    public String getIsConfiguredStr() { return isConfiguredStr; }
    public String getFaceRec() { return faceRec; }
    public String getUserProfilePicStatus() { return userProfilePicStatus; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public Double getAltitude() { return altitude; }
    public Double getMaxRadius() { return maxRadius; }
    public Double getMaxHeight() { return maxHeight; }
    public String getUserName() { return userName; }
    public String getEmpId() { return empId; }
    public String getProfilePicPath() { return profilePicPath; }
    public Integer getMontlyDutiesCount() { return montlyDutiesCount; }
    public Integer getLeaveCount() { return leaveCount; }
    public Integer getLateDutyCount() { return lateDutyCount; }
    public Object getComments() { return comments; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves null fields out by default, so absent values stay absent after the round
        // trip; flags are ignored.
        dest.writeString(new Gson().toJson(this));
    }
}
