/*
 * Holds the server base URL and the relative endpoint paths used for requests. BASE_URL is the
 * build's SERVER_URL with a trailing slash appended. The endpoint strings contain brace
 * placeholders such as {userId} or {countryId}, which must be filled in for each request.
 */
package com.veldevan.work360.androidmvvm.di.module;

public class Urls {

    //Urls Constants
    public static final String BASE_URL = com.veldevan.work360.BuildConfig.SERVER_URL + "/";

    //Endpoints
    public static final String GET_USER_PROFILE = "public/v1/userprofile";
    public static final String ADD_DOCUMENT = "public/v1/users/{userId}/documents";
    public static final String DELETE_DOCUMENT = "/public/v1/users/{userId}/documents";
    public static final String GET_PREVIOUS_FUTURE_DUTIES = "public/v1/duties/users/{userId}";
    public static final String AUTO_KIOSK = "public/v1/attendance/autokiosk/unit/{unitId}/post/{postId}/face";
    public static final String ADD_VISITOR = "public/v1/visitor";
    public static final String FOLLOWUPS = "public/v1/sales/{userId}/followup";
    public static final String CREATE_SALE = "public/v1/sales/{userId}";
    public static final String DUTY_DASHBOARD = "public/v1/dutiesinfo";
    public static final String CREATE_POSTS = "public/v1/posts";
    public static final String CREATE_PRODUCTS = "public/v1/sales/products";
    public static final String CREATE_STATUS= "public/v1/sales/status";
    public static final String CREATE_COUNTRIES= "public/v1/sales/countries";
    /**
     * States are looked up by a country id and cities by a state id, so the id from one lookup
     * feeds the next: countries, then states, then cities.
     */
    public static final String CREATE_STATES= "public/v1/sales/states/{countryId}";
    public static final String CREATE_CITIES= "public/v1/sales/cities/{stateId}";
    public static final String CREATE_VENDOR= "public/v1/sales/vendors";
    public static final String LEAD_MAIN_BOARD= "public/v1/sales/leadboard";

    /**
     * MY_LEADS lists all sales for one user, while MY_LEADS_ON_CLICK_ID takes the id of a single
     * sale.
     */
    public static final String MY_LEADS= "public/v1/sales/{userId}/allsales";
    public static final String UPDATE_SALE= "public/v1/sales";
    public static final String MY_LEADS_ON_CLICK_ID= "public/v1/sales/{id}";

}
