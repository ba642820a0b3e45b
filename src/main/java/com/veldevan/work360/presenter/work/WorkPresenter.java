/*
 * Wraps the server calls behind the work screen: each public method builds a relative URL, hands
 * it with Utils headers to an APICall and executes it, and the reply is routed back to the WorkVew
 * given at construction. Every method except getAlarmTimes calls showProgress before the request
 * and hideProgress inside the callback, so the progress indicator stays up until the reply
 * arrives.
 */
package com.veldevan.work360.presenter.work;

import com.veldevan.work360.asynctasks.APICall;
import com.veldevan.work360.dtos.StartDutyObject;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.util.Utils;
import com.google.gson.Gson;

public class WorkPresenter {

    private WorkVew workVew;

    public WorkPresenter(WorkVew view) {
        this.workVew = view;
    }

    // get duties from server with userId
    public void dutiesImformation(String userId,String date) {
        // Query parameters are joined by plain concatenation; for userId 42 the string is
        // "userId=42&dateStr=" followed by the date, and it is passed to AppConstants.getUrl with
        // the GET_DUTIES_INFO key.
        String url = "userId=" + userId + "&dateStr="+date;
        workVew.showProgress();
        APICall dutyRequest = new APICall(null,
                Utils.getHeaders(),
                true,
                AppConstants.getUrl(url, "GET_DUTIES_INFO"),
                response -> {
                    workVew.hideProgress();
                    workVew.response(response);
                });
        dutyRequest.execute();
    }

    // starting duty for specific shift
    public void startDuty(Integer shiftPatternId, StartDutyObject startDutyObject){
        // For shiftPatternId 7 this gives "7/event"; the StartDutyObject is serialised by Gson and
        // sent as the request body.
        String disputedDuty = shiftPatternId+"/event";
        Gson gson=new Gson();
        workVew.showProgress();
        APICall startDuty=new APICall(gson.toJson(startDutyObject),
                Utils.getHeaders(),
                true,
                false,
                AppConstants.getUrl(disputedDuty,"START_DUTY"),
                 response -> {
                    workVew.hideProgress();
                    workVew.startDutyResponse(response);
                });
        startDuty.execute();
    }

    public void getAlarmTimes(Integer shiftPatternId){
        String url=shiftPatternId+"/traceDetails";
        APICall alarmCall=new APICall(null,
                Utils.getHeaders(),
                true,
                AppConstants.getUrl(url,"GET_ALARM_TIMES"),
                (String response) -> {
                    try {
                        workVew.alarmsResponse(response);
                    }catch(Exception e){e.printStackTrace();}
                });
        alarmCall.execute();
    }


    public void postConfirmation(int shiftPatternId, ConformationResponse response, int confirmationValue) {

        String url = shiftPatternId + "/confirmation?confirmationValue=" + confirmationValue;
        workVew.showProgress();
        APICall alarmCall = new APICall(new Gson().toJson(response),
                Utils.getHeaders(),
                true,
                false,
                AppConstants.getUrl(url, "POST_CONFIRMATION"),
                (String response1) -> {
                    workVew.hideProgress();
                    workVew.reporting(response1);
                });
        alarmCall.execute();

    }

}
