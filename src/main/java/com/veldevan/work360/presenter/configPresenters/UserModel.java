package com.veldevan.work360.presenter.configPresenters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldevan.work360.dutycreate.UserResponse;

import java.util.List;

/**
 * Reply of the unit's user list. Kotlin reads it both as properties and through getX(), so it is
 * written in Java.
 */
public class UserModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private List<UserResponse> response;

    public String getStatus() { return status; }

    public String getMessage() { return message; }

    public List<UserResponse> getResponse() { return response; }
}
