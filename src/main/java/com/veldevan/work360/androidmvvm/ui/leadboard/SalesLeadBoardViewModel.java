/*
 * Loads the board figures into a LiveData and the user's follow-ups into a FollowupsAdapter. Both
 * requests subscribe on the io scheduler and deliver on the main thread. A failure of either one
 * posts the shared ERROR_STATE to salesBoardResponseState. Both subscriptions go into the base
 * class's disposable, so clearing the view model drops any that are still running.
 */
package com.veldevan.work360.androidmvvm.ui.leadboard;

import androidx.lifecycle.MutableLiveData;

import com.veldevan.work360.androidmvvm.adapter.FollowupsAdapter;
import com.veldevan.work360.androidmvvm.base.BaseViewModel;
import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;
import com.veldevan.work360.androidmvvm.ui.model.SalesBoardResponse;
import com.veldevan.work360.androidmvvm.viewmodel.CreateMyLeadState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The lead board's figures and the user's follow-ups. Both load on the first getSalesBoardData(),
 * which needs the navigator set.
 */
public class SalesLeadBoardViewModel extends BaseViewModel<SalesLeadBoardNavigator> {

    private MutableLiveData<SalesBoardResponse> salesBoardData;
    private final MutableLiveData<CreateMyLeadState> salesBoardResponseState = new MutableLiveData<>();
    private final FollowupsAdapter followupsAdapter = new FollowupsAdapter(this);

    public SalesLeadBoardViewModel(Repository repository) {
        super(repository);
    }

    public MutableLiveData<SalesBoardResponse> getSalesBoardData() {
        // The null check makes the two requests run only once; later calls, such as after a
        // rotation, return the same LiveData without fetching again.
        if (salesBoardData == null) {
            salesBoardData = new MutableLiveData<>();
            disposable.add(repository.getSalesBoardData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(salesBoardData::setValue, this::error));
            // getNavigatior() must already be set; if it is null this line throws a
            // NullPointerException after the board request has been started.
            disposable.add(repository.getFollowUps(getNavigatior().getUserId_2())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> followupsAdapter.update(response.getResponse()), this::error));
        }
        return salesBoardData;
    }

    public MutableLiveData<CreateMyLeadState> getSalesBoardResponseState() {
        return salesBoardResponseState;
    }

    public FollowupsAdapter getFollowupsAdapter() {
        return followupsAdapter;
    }

    /**
     * A follow-up row was tapped: its number goes to the dialer.
     */
    public void mobileRedirectKeyPad(Response response) {
        getNavigatior().mobileRedirectKeyPad(response);
    }

    private void error(Throwable error) {
        // ERROR_STATE is one instance shared by every view model, so this overwrites whatever
        // error was stored there before; observers should read it when they are notified.
        CreateMyLeadState.ERROR_STATE.setError(error);
        salesBoardResponseState.setValue(CreateMyLeadState.ERROR_STATE);
    }
}
