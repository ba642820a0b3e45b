/*
 * Gives the view models RxJava Observables for the sales screens: board figures, follow-ups,
 * leads, saving a sale, and the status, vendor, product, country, state and city lists. Each
 * method passes its arguments to ApiCallinterface unchanged. Only getLeads and createSale add a
 * bearer token built by token(). The other calls get the same header from the interceptor in
 * ApiModule, which adds it to any request that has none.
 */
package com.veldevan.work360.androidmvvm.data;

import com.veldevan.work360.androidmvvm.ui.leadboard.model.FollowupsResponse;
import com.veldevan.work360.androidmvvm.ui.model.CitiesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CountriesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleBody;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleResponse;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponse;
import com.veldevan.work360.androidmvvm.ui.model.ProductResponse;
import com.veldevan.work360.androidmvvm.ui.model.SalesBoardResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatesResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatusResponse;
import com.veldevan.work360.androidmvvm.ui.model.VendorResponse;
import com.veldevan.work360.util.AppConstants;

import io.reactivex.Observable;

/**
 * The sales calls of the view models; calls that take an Authorization header get the
 * signed-in user's token.
 */
public class Repository {

    /**
     * The single way out to the network; every public method here delegates to it.
     */
    private final ApiCallinterface apiCallinterface;

    public Repository(ApiCallinterface apiCallinterface) {
        this.apiCallinterface = apiCallinterface;
    }

    /**
     * Reads AppConstants.Token_Admin on every call rather than once, so a token set after this
     * repository is built is used by the next request.
     */
    private static String token() {
        return "Bearer " + AppConstants.Token_Admin;
    }

    public Observable<SalesBoardResponse> getSalesBoardData() {
        return apiCallinterface.getSalesBoardData();
    }

    public Observable<FollowupsResponse> getFollowUps(String userId) {
        return apiCallinterface.getFollowUps(userId);
    }

    /**
     * pageNumber and pageSize are not checked here, so any paging range is whatever the server
     * accepts.
     */
    public Observable<MyLeadResponse> getLeads(String userId, int pageNumber, int pageSize) {
        return apiCallinterface.getLeads(userId, pageNumber, pageSize, token());
    }

    /**
     * Returns the same CreateSaleResponse type as updateSale, so SaleEditViewModel.save handles
     * both replies alike.
     */
    public Observable<CreateSaleResponse> createSale(String userId, CreateSaleBody createSaleBody) {
        return apiCallinterface.createSale(userId, createSaleBody, token());
    }

    /**
     * Unlike createSale, no userId or token is passed, so the Authorization header comes only from
     * the client's interceptor.
     */
    public Observable<CreateSaleResponse> updateSale(CreateSaleBody createSaleBody) {
        return apiCallinterface.updateSale(createSaleBody);
    }

    public Observable<StatusResponse> getStatuses() {
        return apiCallinterface.getStatuses();
    }

    public Observable<VendorResponse> getVendor() {
        return apiCallinterface.getVendor();
    }

    public Observable<ProductResponse> getProducts() {
        return apiCallinterface.getProducts();
    }

    public Observable<CountriesResponse> getCountries() {
        return apiCallinterface.getCountries();
    }

    /**
     * The boxed id is handed on as given, null included.
     */
    public Observable<StatesResponse> getStates(Integer countryId) {
        return apiCallinterface.getStates(countryId);
    }

    public Observable<CitiesResponse> getCities(Integer stateId) {
        return apiCallinterface.getCities(stateId);
    }
}
