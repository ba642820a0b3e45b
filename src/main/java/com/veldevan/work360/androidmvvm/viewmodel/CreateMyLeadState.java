package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponse;

/**
 * How a sales call ended: SUCCESS with its data, or ERROR with its error. One shared instance per
 * outcome.
 */
public class CreateMyLeadState {

    public enum Status { SUCCESS, ERROR }

    public static final CreateMyLeadState SUCCESS_STATE = new CreateMyLeadState(Status.SUCCESS);
    public static final CreateMyLeadState ERROR_STATE = new CreateMyLeadState(Status.ERROR);

    private final Status status;
    private Throwable error;
    private MyLeadResponse data;

    private CreateMyLeadState(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public MyLeadResponse getData() {
        return data;
    }

    public void setData(MyLeadResponse data) {
        this.data = data;
    }
}
