/*
 * Drives the sale edit form through Repository. Each lookup getter subscribes on the io scheduler,
 * delivers on the main thread, and returns a fresh LiveData. createSale and updateSale report only
 * through responseState. The list helpers turn lookup models into lists of names or ids, some with
 * a prompt first. Every subscription goes into the base disposable, so all of them are dropped in
 * onCleared.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veldevan.work360.androidmvvm.base.BaseViewModel;
import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.ui.model.CitiesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CitiesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.CountriesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CountriesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleBody;
import com.veldevan.work360.androidmvvm.ui.model.ProductResponse;
import com.veldevan.work360.androidmvvm.ui.model.ProductResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.StatesResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.StatusResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatusResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.VendorResponse;
import com.veldevan.work360.androidmvvm.ui.model.VendorResponseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the sale form's choices and saves the sale. Each getter starts its call and returns the
 * reply's LiveData; a failed call or save posts ERROR, a saved sale SUCCESS.
 */
public class SaleEditViewModel extends BaseViewModel<SaleEditNavigation> {

    /**
     * Shared by the saves and the lookups, so an observer cannot tell from ERROR which call
     * failed, only from the stored Throwable.
     */
    private final MutableLiveData<CreateMyLeadState> responseState = new MutableLiveData<>();

    public SaleEditViewModel(Repository repository) {
        super(repository);
    }

    public MutableLiveData<CreateMyLeadState> getResponseState() {
        return responseState;
    }

    /**
     * Starts the call at once and returns before it finishes. The LiveData stays empty until the
     * reply arrives, and it is never set if the call fails.
     */
    private <T> LiveData<T> load(Observable<T> call) {
        MutableLiveData<T> data = new MutableLiveData<>();
        disposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data::setValue, this::error));
        return data;
    }

    /**
     * Each call makes a new request and a new LiveData, so calling it again refetches instead of
     * reusing the earlier result.
     */
    public LiveData<StatusResponse> getStatuses() {
        return load(repository.getStatuses());
    }

    public LiveData<VendorResponse> getVendor() {
        return load(repository.getVendor());
    }

    public LiveData<ProductResponse> getProducts() {
        return load(repository.getProducts());
    }

    public LiveData<CountriesResponse> getCountries() {
        return load(repository.getCountries());
    }

    /**
     * The country id goes unchanged to Repository.getStates. A caller picking from
     * getCountriesList must subtract one from the position to reach the model, because the prompt
     * is at position 0.
     */
    public LiveData<StatesResponse> getStates(Integer countryId) {
        return load(repository.getStates(countryId));
    }

    public LiveData<CitiesResponse> getCities(Integer stateId) {
        return load(repository.getCities(stateId));
    }

    /**
     * Nothing is returned. A success only posts SUCCESS_STATE, and this class never fills that
     * state's data.
     */
    public void createSale(String userId, CreateSaleBody createSaleBody) {
        save(repository.createSale(userId, createSaleBody));
    }

    public void updateSale(CreateSaleBody createSaleBody) {
        save(repository.updateSale(createSaleBody));
    }

    /**
     * Each emission's value is discarded; every emission posts SUCCESS_STATE again, and an error
     * goes to error().
     */
    private void save(Observable<?> call) {
        disposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> responseState.setValue(CreateMyLeadState.SUCCESS_STATE), this::error));
    }

    /**
     * The Throwable is stored on the shared ERROR_STATE before the state is posted. The observer
     * therefore sees the latest error written by any view model that uses that instance.
     */
    private void error(Throwable error) {
        CreateMyLeadState.ERROR_STATE.setError(error);
        responseState.setValue(CreateMyLeadState.ERROR_STATE);
    }

    /**
     * The models' values in the models' order, after the given leading entries.
     */
    @SafeVarargs
    private static <M, T> List<T> list(List<M> models, Function<M, T> value, T... first) {
        // The ArrayList copy lets the list grow, because Arrays.asList alone has a fixed size.
        // With no leading entries the varargs array is empty and the list starts empty. Example:
        // models A and B with "Select City" give [Select City, A, B].
        List<T> list = new ArrayList<>(Arrays.asList(first));
        // A null models list throws a NullPointerException here; an empty one returns just the
        // leading entries.
        for (M model : models) {
            list.add(value.apply(model));
        }
        return list;
    }

    public List<String> getstatusesList(List<StatusResponseModel> statuses) {
        return list(statuses, StatusResponseModel::getName);
    }

    public List<String> getVendorList(List<VendorResponseModel> vendors) {
        return list(vendors, VendorResponseModel::getName);
    }

    /**
     * Uses the same list as getVendorList and also has no leading entry, so index i of the names
     * matches index i of the ids.
     */
    public List<Integer> getVendorIdsList(List<VendorResponseModel> vendors) {
        return list(vendors, VendorResponseModel::getId);
    }

    public List<String> getProdList(List<ProductResponseModel> products) {
        return list(products, ProductResponseModel::getName);
    }

    /**
     * "Select Country" is at index 0, so country model k appears at index k + 1; the states and
     * cities lists follow the same rule.
     */
    public List<String> getCountriesList(List<CountriesResponseModel> countries) {
        return list(countries, CountriesResponseModel::getName, "Select Country");
    }

    public List<String> getStatesList(List<StatesResponseModel> states) {
        return list(states, StatesResponseModel::getName, "Select State");
    }

    public List<String> getCitiesList(List<CitiesResponseModel> cities) {
        return list(cities, CitiesResponseModel::getName, "Select City");
    }
}
