/*
 * Retrofit declarations for the sales, lead-board, location lookup, duties, posts, profile,
 * document and visitor endpoints, resolved against the base URL of the Retrofit instance that
 * creates them. Methods returning Observable send their request when subscribed; methods returning
 * Call send it through execute or enqueue. Some endpoints take an Authorization header value from
 * the caller and others send none, and each {name} in a path is filled from the matching @Path
 * argument.
 */
package com.veldevan.work360.androidmvvm.data;

import com.veldevan.work360.androidmvvm.ui.leadboard.model.FollowupsResponse;
import com.veldevan.work360.androidmvvm.ui.model.CitiesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CountriesResponse;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleBody;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleResponse;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponse;
import com.veldevan.work360.androidmvvm.ui.model.PostsResponse;
import com.veldevan.work360.androidmvvm.ui.model.ProductResponse;
import com.veldevan.work360.androidmvvm.ui.model.SalesBoardResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatesResponse;
import com.veldevan.work360.androidmvvm.ui.model.StatusResponse;
import com.veldevan.work360.androidmvvm.ui.model.VendorResponse;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.model.profilemodel.ProfileModel;
import com.veldevan.work360.presenter.documents.DocumentUploadResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiCallinterface {

    @GET("public/v1/sales/leadboard")
    Observable<SalesBoardResponse> getSalesBoardData();

    @PUT("public/v1/sales")
    Observable<CreateSaleResponse> updateSale(@Body CreateSaleBody createSaleBody);

    /**
     * The CreateSaleBody is serialized by the converter (Gson in ServiceGenerator) and posted
     * under the user's id, along with the caller's Authorization value.
     */
    @POST("public/v1/sales/{userId}")
    Observable<CreateSaleResponse> createSale(@Path("userId") String userId, @Body CreateSaleBody createSaleBody, @Header("Authorization") String jwtToken);

    @GET("public/v1/sales/products")
    Observable<ProductResponse> getProducts();

    @GET("public/v1/sales/vendors")
    Observable<VendorResponse> getVendor();

    /**
     * The paging values become query parameters, for example getLeads("7", 0, 20, token) requests
     * public/v1/sales/7/allsales?pageNumber=0&pageSize=20.
     */
    @GET("public/v1/sales/{userId}/allsales")
    Observable<MyLeadResponse> getLeads(@Path("userId") String id, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Header("Authorization") String jwtToken);

    @GET("public/v1/sales/{userId}/followup")
    Observable<FollowupsResponse> getFollowUps(@Path("userId") String userId);

    @GET("public/v1/sales/countries")
    Observable<CountriesResponse> getCountries();

    @GET("public/v1/sales/status")
    Observable<StatusResponse> getStatuses();

    /**
     * The states lookup is keyed by a country id, and the cities lookup below is keyed by a state
     * id, so getStates(5) requests public/v1/sales/states/5.
     */
    @GET("public/v1/sales/states/{countryId}")
    Observable<StatesResponse> getStates(@Path("countryId") Integer countryId);

    @GET("public/v1/sales/cities/{stateId}")
    Observable<CitiesResponse> getCities(@Path("stateId") Integer stateId);

    /**
     * The date and the user id are sent as query parameters, not as path segments.
     */
    @GET("public/v1/dutiesinfo")
    Observable<Duties> getDashBoardData(@Query("dateStr") String date, @Query("userId") int userId, @Header("Authorization") String jwtToken);

    @GET("public/v1/posts")
    Observable<PostsResponse> getPosts(@Query("unitId") Integer unitId);

    @Multipart
    @POST("public/v1/users/{userId}/documents")
    Call<DocumentUploadResponse> addDocument(
            @Part("userDoc") RequestBody description,
            @Part MultipartBody.Part file,
            @Path("userId") String userId,
            @Header("Authorization") String jwtToken

    );

    @GET("public/v1/userprofile")
    Call<ProfileModel> getProfileData(@Query("id") Integer userId, @Header("Authorization") String jwtToken);

    /**
     * One JSON text part plus four image parts, each a MultipartBody.Part that names itself.
     */
    @Multipart
    @POST("public/v1/visitor")
    Call<ResponseBody> addVisitor(@Part("jsonData") RequestBody jsonData,
                                  @Part MultipartBody.Part job_img,
                                  @Part MultipartBody.Part id_img,
                                  @Part MultipartBody.Part vehicle_img,
                                  @Part MultipartBody.Part address_img,
                                  @Header("Authorization") String jwtToken);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * in the base URL, unlike the other endpoints.
     */
    @DELETE("/public/v1/users/{userId}/documents")
    Call<ResponseBody> deleteDocument(
            @Query("dateStr") String dateStr,
            @Path("userId")  int userId,
            @Header("Authorization") String jwtToken
    );

    @GET("public/v1/duties/users/{userId}")
    Call<Duties> getPreviousFutureData(
            @Path("userId") Integer userId,
            @QueryMap Map<String, String> terms,
            @Header("Authorization") String jwtToken
    );
}
