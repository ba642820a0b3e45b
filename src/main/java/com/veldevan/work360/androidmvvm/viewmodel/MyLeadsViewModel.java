/*
 * Fetches pages of leads and guards against opening lead details twice in quick succession.
 * getLeads shows the navigator's loading indicator, fetches from the repository on an IO thread
 * and hands the outcome to success or error on the main thread. Both hide the indicator and post a
 * shared CreateMyLeadState constant into responseState for the screen to observe. The adapter is
 * created once, with a reference to this view model.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.veldevan.work360.androidmvvm.adapter.MyLeadAdapter;
import com.veldevan.work360.androidmvvm.base.BaseViewModel;
import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponse;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyLeadsViewModel extends BaseViewModel<MyLeadNavigation> {

    MutableLiveData<CreateMyLeadState> responseState = new MutableLiveData<>();
    /**
     * check stays "1" in this class; checkrev is "1" when details may open and "2" while the 1000
     * ms lock runs.
     */
    private String check="1";
    private String checkrev="1";

    public MutableLiveData<CreateMyLeadState> getResponseState() {
        return responseState;
    }

    MyLeadAdapter myLeadAdapter;


    public MyLeadsViewModel(Repository repository){
        super(repository);
        myLeadAdapter = new MyLeadAdapter(this);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


    /**
     * The arguments go to the repository unchanged, and the subscription is added to disposable
     * along with the view model's other subscriptions.
     */
    public void getLeads(String leadStatus, int skip, int pageSize){
        getNavigatior().showLoading();

        disposable.add(repository.getLeads(leadStatus, skip, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> success(response),
                        throwable -> error(throwable)));

    }

    public MyLeadAdapter getMyLeadsAdapter(){
        return myLeadAdapter;
    }

    private void error(Throwable error) {

        getNavigatior().hideLoading();
        // ERROR_STATE is one shared object whose error is overwritten before each post, so an
        // observer reading it later sees the latest error.
        CreateMyLeadState.ERROR_STATE.setError(error);
        responseState.postValue(CreateMyLeadState.ERROR_STATE);
    }

    private void success(MyLeadResponse data) {
        getNavigatior().hideLoading();
        CreateMyLeadState.SUCCESS_STATE.setData(data);
        responseState.postValue(CreateMyLeadState.SUCCESS_STATE);
    }

    /**
     * The first call navigates and sets checkrev to "2" until 1000 ms later. A call while it is
     * "2" opens nothing.
     */
    public void viewLeads(MyLeadResponseModel data) {

        if(check=="1" && checkrev=="1") {
            checkrev="2";
            getNavigatior().viewLeadDetails(data);
            new Handler().postDelayed(() -> checkrev="1", 1000);

        } else if(check=="1" && checkrev=="2") {
            // Each blocked call queues another reset 1000 ms later, while the reset from the first
            // call still runs, so the lock can end before this one fires.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkrev="1";
                }
            }, 1000);
        }

    }
}
