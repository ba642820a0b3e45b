/*
 * Runs the kiosk screen where an employee's credential is typed in. The presenter looks up that
 * employee's duty, and the screen decides from the clock, the device position and the duty's rules
 * whether the duty may be started or ended. The platform LocationManager, a Play services
 * GoogleApiClient and a fused location callback all write the shared lat, lng and altCheck fields,
 * and the later checks read them. A lookup goes kioskDataSendBtn, kioskSearchResponse,
 * getLocationKioskDuty, startDuty, the area and altitude checks, then faceRegnitionCheck, and ends
 * in the presenter's startDuty call and startDutyResponse. distanceCalLatLng must run before the
 * area and altitude checks and before getDutyData, because it sets dist, alt and altitude_feet.
 */
package com.veldevan.work360.kiosk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.dtos.DutiesResponse;
import com.veldevan.work360.dtos.StartDutyObject;
import com.veldevan.work360.facerecognition.KioskFaceRecognitionActivity;
import com.veldevan.work360.model.profilemodel.Response;
import com.veldevan.work360.presenter.kioskPresenter.KioskSearchInterface;
import com.veldevan.work360.presenter.kioskPresenter.KioskSearchPresenter;
import com.veldevan.work360.servces.AlarmService;
import com.veldevan.work360.servces.GpsCheckService;
import com.veldevan.work360.servces.GpsOffService;
import com.veldevan.work360.servces.LogoutServerCall;
import com.veldevan.work360.servces.NetworkOffService;
import com.veldevan.work360.servces.SwitchOffService;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.util.BaseNavigationKioskActivity;
import com.veldevan.work360.util.Utils;
import com.veldevan.work360.view.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class KioskSearchActivity extends BaseNavigationKioskActivity implements KioskSearchInterface, OnMapReadyCallback, LocationSource.OnLocationChangedListener, LocationListener, android.location.LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Sends the lookup and start requests and reports back through kioskSearchResponse and
     * startDutyResponse.
     */
    KioskSearchPresenter kioskSearchPresenter;
    /**
     * Holds the last parsed lookup. Every later step reads only the first entry of its response
     * list.
     */
    Duties duties;
    /**
     * Set by distanceCalLatLng: 0 when the device is inside the allowed radius or no radius is
     * set, 1 when it is outside or the calculation threw. It is sent as the error value in
     * getDutyData.
     */
    Integer dist;
    /**
     * lat, lng and altCheck are the device's latest fix, written by every location listener. alt
     * is the post altitude taken from the duty, and altitude_feet is the absolute gap between the
     * two, in feet.
     */
    double lat, lng, alt, altCheck, altitude_feet;
    /**
     * Last known platform location taken in getLocation. onMapReady uses it to seed lat and lng
     * before live updates arrive.
     */
    Location location;
    private LocationManager locationManager;
    LocationProvider locationProvider;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    GoogleMap mMap;
    /**
     * Used only for the one-shot last-location lookup in kioskSearchResponse.
     */
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Carries the continuous updates delivered to locationCallback. It is started in
     * startLocationUpdates and stopped in stopLocationUpdates.
     */
    FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Assigned only in the branch of onMapReady for API levels below 23, and passed to the fused
     * client in startLocationUpdates.
     */
    LocationRequest locationRequest;
    LocationCallback locationCallback;
    /**
     * Becomes true once onMapReady has started updates, so onResume only restarts updates after
     * the map and the request objects exist.
     */
    boolean requestingLocationUpdates;
    @BindView(R.id.kiosk_credentials)
    EditText kiosk_credentials;
    /**
     * Minimum movement in metres before the platform LocationManager sends a new fix.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 2;
    /**
     * Minimum interval in milliseconds between platform updates: 1200000 ms is 20 minutes.
     */
    private static final long MIN_TIME_BW_UPDATES = 1200000;
    /**
     * Snapshot of the duty data taken just before face recognition starts. onActivityResult sends
     * it if the face matches.
     */
    StartDutyObject holdDutyData;
    String data_username;
    /**
     * 1 when a start is being attempted and 2 for an end. It is passed to the face recognition
     * screen with dutyid.
     */
    Integer status;
    int status_id;
    int profile_id = 0;
    Integer dutyid = 0;
    /**
     * Request code used by the requestPermissions override for the fine location prompt.
     */
    final static int REQUEST_FINE_LOCATION = 125;

    /**
     * The map loads asynchronously, while mapLoading starts the location listeners at once. So lat
     * and lng may already hold a fix before onMapReady runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_search);
        ButterKnife.bind(KioskSearchActivity.this);

        // Reassigns the field ButterKnife bound just above with the same view.
        kiosk_credentials = findViewById(R.id.kiosk_credentials);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapLoading();

        kioskSearchPresenter = new KioskSearchPresenter(this);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(KioskSearchActivity.this);

        initialiseData();

        // The navigation menu is set up and topics unsubscribed only when both the login token
        // check and the network check pass.
        if(checkLoginToken() && checkNetConnection()){
            setupNavigationMenuItems();
            unsubscirbeFromTopics();
        }

    }

    /**
     * Fills the navigation header from the profile JSON saved in preferences under
     * PREF_PROFILE_RESPONSE. The fields read here would fail if nothing was saved there.
     */
    private void initialiseData() {
        Response profileResponse = new Gson().fromJson(mPreferences.getString("PREF_PROFILE_RESPONSE",""), Response.class);
        TextView user_id_tv = findViewById(R.id.user_id_tv_new_nav);
        user_id_tv.setText(getResources().getString(R.string.emp_id_default) + " " + profileResponse.getEmpId());
        ((TextView) findViewById(R.id.security_name_nav)).setText(profileResponse.getFullName());

        // Disk and memory caching are both off, so a changed profile picture at the same path is
        // fetched again each time.
        Glide.with(this)
                .load(profileResponse.getProfilePicPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_group_24514)
                .into(((ImageView) findViewById(R.id.profileLogoNewNav)));
    }

    /**
     * Click handler for the send button. The lookup goes out only when isLocationOn reports true,
     * and its answer comes back in kioskSearchResponse.
     */
    public void kioskDataSendBtn(View view) {
        if (isLocationOn()){
            kioskSearchPresenter.kioskImformation(kiosk_credentials.getText().toString());
        }
    }

    /**
     * Resets the screen by starting a fresh copy of this activity and finishing the current one.
     */
    public void backImg(View view) {
        startActivity(new Intent(KioskSearchActivity.this, KioskSearchActivity.class));
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    /**
     * Parses the lookup and picks one outcome. A status other than "true" asks for credentials
     * again. A non-null comment on the first entry means no duty; one exact comment text means the
     * user isn't mapped to this unit. A null or "0" unit id also means no duty. Otherwise the
     * device's last location is fetched and checked for mocking before the time window is checked.
     */
    @Override
    public void kioskSearchResponse(String response) {

        duties = new Gson().fromJson(response, Duties.class);
        if (duties != null && duties.getStatus().equalsIgnoreCase("true")) {
            if (duties != null && duties.getStatus().equalsIgnoreCase("true") && duties.getResponse().get(0).getComments() != null) {
                if (((String) duties.getResponse().get(0).getComments()).equalsIgnoreCase("user doesn't mapped to this unit")) {
                    toast("User is not mapped to this branch");
                } else {
                    toast(getResources().getString(R.string.no_duties));
                }
            } else {
                try {
                    if (duties.getResponse().get(0).getUnitId() == null || duties.getResponse().get(0).getUnitId().equalsIgnoreCase("0")) {
                        toast(getResources().getString(R.string.no_duties));
                    } else {
                        // Without fine location permission, the permission is requested with code
                        // 44 and the duty check stops here. The user has to press send again after
                        // granting it.
                        if (ActivityCompat.checkSelfPermission(KioskSearchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // If there is no last known location, or the lookup fails, nothing
                            // happens and no message is shown.
                            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(@NonNull Task<Location> task) {
                                    // A failed task is treated the same as a missing location.
                                    Location location = task.isSuccessful() ? task.getResult() : null;
                                    if (location != null) {
                                        try {
                                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                                            // An IOException from the geocoder is logged and the
                                            // duty check goes on.
                                            try {
                                                // The address result isn't used; only a thrown
                                                // IOException is handled.
                                                geocoder.getFromLocation(
                                                        location.getLatitude(), location.getLongitude(), 1);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // A mocked location blocks the duty only when the duty
                                            // enforces a strict area and has a radius above 0. In
                                            // that case a dialog sends the user to the developer
                                            // settings. In every other case the check goes on.
                                            if (location.isFromMockProvider()) {
                                                if (duties.getResponse().get(0).getStrictAreaCheck() && duties.getResponse().get(0).getMaxRadius() > 0) {
                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(KioskSearchActivity.this);
                                                    LayoutInflater inflater = getLayoutInflater();
                                                    View dialogLayout = inflater.inflate(R.layout.dialog_mock, null);
                                                    alertDialog.setView(dialogLayout);
                                                    Button yes = dialogLayout.findViewById(R.id.yes_tv);

                                                    AlertDialog dialog = alertDialog.create();
                                                    yes.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                                        }
                                                    });
                                                    dialog.show();
                                                } else {
                                                    getLocationKioskDuty(duties);
                                                }
                                            } else {
                                                getLocationKioskDuty(duties);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            ActivityCompat.requestPermissions(KioskSearchActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            toast(getResources().getString(R.string.please_enter_credentials));
        }

    }

    /**
     * Status 0 on the first entry means the duty is to be started and goes through a time window
     * check. Any other status is treated as an end and needs no time check. Start and end times
     * come as "date time" strings. Their date parts are compared as text with today's date
     * formatted as dd-MM-yyyy, so the server must use the same form. Their time parts are split on
     * ":" into hour and minute.
     */
    private void getLocationKioskDuty(Duties duties) {
        try {
            // Set before any check passes, so status and dutyid keep these values even when a
            // toast stops the attempt.
            if (duties.getResponse().get(0).getStatus() == 0) {//Start
                status = 1;
                dutyid = duties.getResponse().get(0).getId();

                String startDutyStr = duties.getResponse().get(0).getStartTimeStr();
                String endDutyStr = duties.getResponse().get(0).getEndTimeStr();
                String startDate[] = startDutyStr.split(" ");//date && time
                String endDate[] = endDutyStr.split(" ");//date && time

                String stDate = startDate[0];
                String edDate = endDate[0];//date

                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = dateFormat.format(date);

                String stTime = startDate[1];//time
                String edTime = endDate[1];//time

                String stTimeArray[] = stTime.split(":");
                String edTimeArray[] = edTime.split(":");
                int startDateTimeHr = Integer.valueOf(stTimeArray[0]);
                int startDateTimeMin = Integer.valueOf(stTimeArray[1]);

                int endDateTimeHr = Integer.valueOf(edTimeArray[0]);
                int endDateTimeMin = Integer.valueOf(edTimeArray[1]);

//-------------Current date and Time------------//

                Date CurrentDate = Calendar.getInstance().getTime();
                SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm:ss");
                String strCurrentTime = CurrentTime.format(CurrentDate);
                String strCurrentTimeArray[] = strCurrentTime.split(":");

                int currentTimeHr = Integer.valueOf(strCurrentTimeArray[0]);
                int currentTimeMin = Integer.valueOf(strCurrentTimeArray[1]);

                // The clock two minutes ahead is used for the early start checks. It is also used
                // to test that the start date still holds two minutes from now.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, 2);
                Date twoMinAfterDate = calendar.getTime();
                SimpleDateFormat stTwoMinutesAfterDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String strTwoMinutesAfterDate = stTwoMinutesAfterDate.format(twoMinAfterDate);
                String twoMin[] = strTwoMinutesAfterDate.split(" ");
                String twoMinDate = twoMin[0];
                String twoMinTime = twoMin[1];

                String towMinTimeArray[] = twoMinTime.split(":");

                int towMinCurrTimeHrs = Integer.valueOf(towMinTimeArray[0]);
                int towMinCurrTimeMin = Integer.valueOf(towMinTimeArray[1]);

                // Today is the start date and stays so for two more minutes. If today is also the
                // end date and the end time has passed, the duty is over. Otherwise a start is
                // allowed once the two-minute-ahead clock is past one hour before the start. For a
                // start at 09:30 and now 08:28, the ahead time 08:30 is not past 08:30, so
                // "mins_only" shows. At 08:29 the ahead time 08:31 passes.
                if (twoMinDate.equalsIgnoreCase(stDate) && strDate.equalsIgnoreCase(stDate)) {
                    if (strDate.equalsIgnoreCase(edDate) && currentTimeHr > endDateTimeHr) {
                        toast(getResources().getString(R.string.time_is_over));
                    } else if ((strDate.equalsIgnoreCase(edDate) && currentTimeHr == endDateTimeHr) && currentTimeMin > endDateTimeMin) {
                        toast(getResources().getString(R.string.time_is_over));
                    } else {
                        // Start hours 0 and 1 take the early-window checks below like any other
                        // hour (hour - 1 is -1 or 0): this branch asks for a day other than the
                        // start date, which never holds inside the start-date branch.
                        if ((startDateTimeHr == 0 || startDateTimeHr == 1) && !strDate.equalsIgnoreCase(stDate)) {
                            if (currentTimeHr > 23) {
                                if (!strDate.equalsIgnoreCase(stDate)) {
                                    if (checkNetConnection()) {
                                        if (isLocationOn()){
                                            // Both coordinates at 0 means no fix has arrived yet.
                                            // Inside this start branch the status is 0, so the
                                            // plain "couldn't fetch location" message is the one
                                            // shown.
                                            if (lat == 0 && lng == 0){
                                                if (duties.getResponse().get(0).getStatus() == 1 || duties.getResponse().get(0).getStatus() == 5 || duties.getResponse().get(0).getStatus() == 4) {
                                                    toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                                } else {
                                                    toast(getResources().getString(R.string.couldnot_fetch_loc));
                                                }
                                            }else {
                                                startDuty();
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (startDateTimeHr - 1 < towMinCurrTimeHrs) {
                            if (checkNetConnection()) {
                                if (isLocationOn()){
                                    if (lat == 0 && lng == 0){
                                        if (duties.getResponse().get(0).getStatus() == 1 || duties.getResponse().get(0).getStatus() == 5 || duties.getResponse().get(0).getStatus() == 4) {
                                            toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                        } else {
                                            toast(getResources().getString(R.string.couldnot_fetch_loc));
                                        }
                                    }else {
                                        startDuty();
                                    }
                                }
                            }
                        } else if (startDateTimeHr - 1 == towMinCurrTimeHrs && startDateTimeMin < towMinCurrTimeMin) {
                            if (checkNetConnection()) {
                                if (isLocationOn()){
                                    if (lat == 0 && lng == 0){
                                        if (duties.getResponse().get(0).getStatus() == 1 || duties.getResponse().get(0).getStatus() == 5 || duties.getResponse().get(0).getStatus() == 4) {
                                            toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                        } else {
                                            toast(getResources().getString(R.string.couldnot_fetch_loc));
                                        }
                                    }else {
                                        startDuty();
                                    }
                                }
                            }
                        } else {
                            toast(getResources().getString(R.string.mins_only));
                        }
                    }
                } else if ((strDate.equalsIgnoreCase(edDate) && currentTimeHr > endDateTimeHr) || (strDate.equalsIgnoreCase(edDate) && currentTimeHr == endDateTimeHr && endDateTimeMin < currentTimeMin)) {
                    toast(getResources().getString(R.string.time_is_over));
                } else if ((strDate.equalsIgnoreCase(edDate) && currentTimeHr < endDateTimeHr) || (strDate.equalsIgnoreCase(edDate) && currentTimeHr == endDateTimeHr && endDateTimeMin > currentTimeMin)) {
                    if (checkNetConnection()) {
                        if (isLocationOn()){
                            if (lat == 0 && lng == 0){
                                if (duties.getResponse().get(0).getStatus() == 1 || duties.getResponse().get(0).getStatus() == 5 || duties.getResponse().get(0).getStatus() == 4) {
                                    toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                } else {
                                    toast(getResources().getString(R.string.couldnot_fetch_loc));
                                }
                            }else {
                                startDuty();
                            }
                        }
                    }
                } else {
                    // Any other date, neither start nor end, is outside the duty.
                    toast(getResources().getString(R.string.time_is_over));
                }

            } else {//end
                if (checkNetConnection()) {
                    if (isLocationOn()){
                        status = 2;
                        dutyid = duties.getResponse().get(0).getId();
                        if (lat == 0 && lng == 0){
                            if (duties.getResponse().get(0).getStatus() == 1 || duties.getResponse().get(0).getStatus() == 5 || duties.getResponse().get(0).getStatus() == 4) {
                                toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                            } else {
                                toast(getResources().getString(R.string.couldnot_fetch_loc));
                            }
                        }else {
                            startDuty();
                        }
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Computes distance and altitude first, because the checks below read dist and altitude_feet.
     * With a strict area, a null configured flag counts as configured, "Yes" passes, and any other
     * value reports the post as not configured. Without a strict area, checkAltitudeStartDuty is
     * reached but its strict test fails, so it goes straight to face recognition.
     */
    private void startDuty() {
        try {
            distanceCalLatLng();
            if (duties.getResponse().get(0).getStrictAreaCheck()) {
                if (duties.getResponse().get(0).getIsConfiguredStr() != null) {
                    if (duties.getResponse().get(0).getIsConfiguredStr().equalsIgnoreCase("Yes")) {
                        strictAreaCheckFunctionality();
                    } else {
                        toast(getResources().getString(R.string.post_not_configured));
                    }
                } else {
                    strictAreaCheckFunctionality();
                }
            } else {
                checkAltitudeStartDuty();
            }
        } catch (Exception e) {
            toast("couldn't perform this action right now. Please try after some time");
        }
    }

    /**
     * Runs after buildGoogleApiClient's connect succeeds. Updates go to this activity's
     * onLocationChanged at balanced power accuracy.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * initialseView must run first so the callback exists. getLocation assigns locationManager,
     * which the GPS test below then reads.
     */
    private void mapLoading() {
        initialseView();
        getLocation();
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The prompt is shown only when the GPS provider is off, even if the network provider
            // is on.
            displayLocationSettingsRequest(KioskSearchActivity.this);
        }
    }

    /**
     * Builds the fused callback that copies every delivered fix into lat, lng and altCheck and
     * moves the map. When a batch holds several fixes, the last one wins.
     */
    private void initialseView() {
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    altCheck = location.getAltitude();
                    zoomInMap(location);
                }
            }
        };
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Asks the network provider first. GPS is registered only if the network gave no last known
     * location or was off. Both use the 20-minute and 2-metre limits, and updates arrive in
     * onLocationChanged.
     */
    private void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkOn) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without permission this returns before the GPS block as well, so neither
                    // provider is registered.
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, (android.location.LocationListener) KioskSearchActivity.this);
                Log.d("Network", "Network");
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        altCheck = location.getAltitude();
                    }
                }
            }

            if (isGpsOn) {
                if (location == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, (android.location.LocationListener) KioskSearchActivity.this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                            altCheck = location.getAltitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the duty needs face recognition, the profile picture status decides. "0" means not
     * uploaded, "1" means awaiting approval, and "2" means approved, which launches the face
     * screen if Utils.checkPermission passes. Any other value does nothing. Without face
     * recognition the start or end request goes out at once with freshly built duty data.
     */
    private void faceRegnitionCheck() {
        if (duties.getResponse().get(0).getFaceRec().equalsIgnoreCase("true")) {
            switch (duties.getResponse().get(0).getUserProfilePicStatus()) {
                case "0":
                    toast("Please upload your profile pic and get it approved by administrator");
                    break;
                case "1":
                    toast("Your profile pic is not approved yet, Contact administrator");
                    break;
                case "2":
                    if (Utils.checkPermission(KioskSearchActivity.this)) {
                        // Taken now so the request sent after the face screen returns carries the
                        // position and dist from this moment.
                        holdDutyData = getDutyData();

                        mPrefEditor.putString("FIREBASE_EMP_ID", duties.getResponse().get(0).getEmpId()).apply();
                        mPrefEditor.commit();

                        // Passes the duty's user id, the status 1 or 2 set earlier, and the duty
                        // id.
                        Intent intentOne = new Intent(mContext, KioskFaceRecognitionActivity.class);
                        intentOne.putExtra("userKioskDutyAttandance", duties.getResponse().get(0).getUserId());
                        intentOne.putExtra("status",status);
                        intentOne.putExtra("dutyid",dutyid);
                        // The result arrives in onActivityResult under this request code.
                        startActivityForResult(intentOne, AppConstants.VERIFY_FACE_REQUEST_CODE_KIOSK_ATTANDANCE);
                    }
                    break;
            }
        } else {
            mPrefEditor.putString("FIREBASE_EMP_ID", duties.getResponse().get(0).getEmpId()).apply();
            mPrefEditor.commit();
            kioskSearchPresenter.startDuty(duties.getResponse().get(0).getId(), getDutyData());
        }
    }

    /**
     * Relies on dist set by distanceCalLatLng in startDuty. Outside the radius, the message
     * depends on whether a start (status 0) or an end was attempted.
     */
    private void strictAreaCheckFunctionality() {
        if (dist == 0) {
            checkAltitudeStartDuty();
        } else {
            if (duties.getResponse().get(0).getStatus() == 0) {
                toast(getResources().getString(R.string.kindly_start_duty));
            } else {
                toast(getResources().getString(R.string.kindly_end_duty));
            }
        }
    }

    /**
     * The height limit applies only when the post altitude, the device altitude and the max height
     * are all above 1 and the area is strict. For example, a post at 120 m and a device at 110 m
     * give 10 m, which is 32.8 feet. A max height of 30 rejects that with "assign floor", while 40
     * lets it through.
     */
    private void checkAltitudeStartDuty() {
        if (alt > 1 && altCheck > 1 && duties.getResponse().get(0).getMaxHeight() > 1 && duties.getResponse().get(0).getStrictAreaCheck()) {
            if (duties.getResponse().get(0).getMaxHeight() > altitude_feet) {
                faceRegnitionCheck();
            } else {
                toast(getResources().getString(R.string.assign_floor));
            }
        } else {
            faceRegnitionCheck();
        }
    }

    /**
     * Handled only while the network is available; otherwise the face result is dropped. A missing
     * INTENT_FACE_RESULT extra makes requireNonNull throw, which is caught and logged without a
     * message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (checkNetConnection()) {
                if (requestCode == AppConstants.VERIFY_FACE_REQUEST_CODE_KIOSK_ATTANDANCE) {
                    if (data != null) {
                        // A match sends the snapshot taken before the face screen opened, not
                        // fresh location data.
                        if (Objects.requireNonNull(data.getStringExtra("INTENT_FACE_RESULT")).equalsIgnoreCase("true"))
                            kioskSearchPresenter.startDuty(duties.getResponse().get(0).getId(), holdDutyData);
                        else
                            toast("Sorry, Could not identify your face. Please try again");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Distance uses the haversine formula with an earth radius of 6371000 m. For example, a
     * latitude difference of 0.001 degrees at the same longitude gives about 111 m. A radius of 0
     * always gives dist 0. Otherwise 4 m of slack is allowed: with a radius of 50, a distance of
     * 54 m passes and 55 m gives dist 1.
     */
    private void distanceCalLatLng() {
        try {
            double loginLat = 0, loginLng = 0;
            // A post latitude or longitude of 0 is kept as 0. Distance is then measured from that
            // point rather than skipped.
            if (duties.getResponse().get(0).getLatitude() != 0) {
                loginLat = duties.getResponse().get(0).getLatitude();
            } else {
                loginLat = 0;
            }

            if (duties.getResponse().get(0).getLongitude() != 0) {
                loginLng = duties.getResponse().get(0).getLongitude();
            } else {
                loginLng = 0;
            }
            if (duties.getResponse().get(0).getAltitude() != 0) {
                alt = duties.getResponse().get(0).getAltitude();
            } else {
                alt = 0;
            }

            // altitude difference converted from metres to feet
            double hold_altitude = alt - altCheck;
            // Both signs of the gap end up positive. A device above the post at 130 m against 120
            // m gives -10, which becomes 32.8 feet.
            if (hold_altitude > 0) {
                altitude_feet = (hold_altitude) * 3.28;
            } else {
                altitude_feet = (hold_altitude) * -1 * 3.28;
            }
            //lat latitude
            //lng longitude
            double R = 6371000; // Radius of the earth in m
            double dLat = Math.toRadians(lat - (loginLat));
            double dLon = Math.toRadians(lng - (loginLng));
            double a =
                    Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                            Math.cos(Math.toRadians(loginLat)) * Math.cos(Math.toRadians(lat)) *
                                    Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double d = R * c; // Distance in m

            if (duties.getResponse().get(0).getMaxRadius() == 0) {
                dist = 0;
            } else {
                if (d > (duties.getResponse().get(0).getMaxRadius() + 4)) {
                    dist = 1;
                } else {
                    dist = 0;
                }
            }
        } catch (Exception e) {
            // A failure counts as outside the area.
            e.printStackTrace();
            dist = 1;
        }
    }

    /**
     * Builds the request body from the first duty entry, the current lat and lng, the battery
     * level cut to an int, and dist as the error flag. The type comes from Utils.dutyDashBord
     * applied to the duty status.
     */
    private StartDutyObject getDutyData() {
        StartDutyObject startDutyObject = new StartDutyObject();
        startDutyObject.setDutyId(duties.getResponse().get(0).getId());
        startDutyObject.setUserId(duties.getResponse().get(0).getUserId());
        startDutyObject.setLatitude(lat);
        startDutyObject.setLongitude(lng);
        startDutyObject.setType(Utils.dutyDashBord(duties.getResponse().get(0).getStatus()));
        startDutyObject.setBattery((int) getBatteryLevel());
        startDutyObject.setError(dist);

        return startDutyObject;
    }

    /**
     * connect is asynchronous. Location updates start only later, in onConnected.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }


    /**
     * Override of the base activity's permission hook, used with code 125.
     */
    @Override
    protected void requestPermissions() {
        ActivityCompat.requestPermissions(KioskSearchActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
    }

    /**
     * Animates the camera to zoom 13 and then to zoom 17 on the same point. It also updates lat
     * and lng, but not altCheck.
     */
    private void zoomInMap(Location location) {
        // A fix can arrive before onMapReady has set mMap.
        if (location != null && mMap != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(),
                            location.getLongitude()), 13.0f
            ));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(17)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }


    /**
     * Only the fused callback updates stop here. Platform and GoogleApiClient updates keep running
     * until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onMapReady has run, the flag is false, so no fused updates start on resume.
        if (requestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Exceptions from the fused client are only logged, so a failed start leaves the other
     * location sources to fill lat and lng.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLocationUpdates() {
        if (mFusedLocationProviderClient != null && locationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * setMyLocationEnabled needs location permission. On API 23 and above, the client, the
     * permission prompt and the my-location layer are all set up only when fine location is
     * already granted. Below 23, the branch also creates the request used by startLocationUpdates.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                requestPermissions();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // These provider queries return values that aren't stored.
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
            locationProvider.supportsAltitude();

            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        // Seeds the coordinates from the last known platform location so checks made before a live
        // fix don't see 0,0.
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        startLocationUpdates();
        requestingLocationUpdates = true;
        zoomInMap(location);
    }

    /**
     * Shared by both listener interfaces, since they declare the same method. Fixes from the
     * platform providers and from GoogleApiClient both arrive here.
     */
    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lng = location.getLongitude();
        altCheck = location.getAltitude();
        zoomInMap(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Releases the GoogleApiClient and the platform listener. The fused callback was already
     * removed in onPause.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (locationManager != null) {
            locationManager.removeUpdates((android.location.LocationListener) this);
        }
        super.onDestroy();
    }

    @Override
    public void sendResponse(String response) {

    }

    /**
     * On success, opens the result screen with the typed credential and the status from the
     * lookup, as it was before this request, then closes this screen. A failed or non-"true"
     * answer shows nothing.
     */
    @Override
    public void startDutyResponse(String response) {
        Duties startDutyResult = new Gson().fromJson(response, Duties.class);
        if (startDutyResult != null && startDutyResult.getStatus().equalsIgnoreCase("true")) {
            data_username = kiosk_credentials.getText().toString();
            status_id = duties.getResponse().get(0).getStatus();
            Intent intent = new Intent(this, FoundDataActivity.class);
            intent.putExtra("data_username", data_username);
            intent.putExtra("status_id", status_id);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Asks for confirmation in a dialog that can't be cancelled by touching outside. On confirm it
     * unsubscribes topics if online, clears every stored preference, and stops the six background
     * services. It then opens the login screen, and finishAffinity closes every activity of this
     * task.
     */
    public void logOut(View view) {
        Dialog deleteDialog = new Dialog(mContext);
        Objects.requireNonNull(deleteDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.logout_dialog_layout);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setCancelable(false);
        deleteDialog.show();

        deleteDialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(v -> deleteDialog.dismiss());
        deleteDialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(v -> {
            if (checkNetConnection()) {
                unsubscirbeFromTopics();
            }
            mPrefEditor.clear();
            mPrefEditor.commit();
            deleteDialog.dismiss();
            stopService(new Intent(getBaseContext(), AlarmService.class));
            stopService(new Intent(getBaseContext(), GpsCheckService.class));
            stopService(new Intent(getBaseContext(), GpsOffService.class));
            stopService(new Intent(getBaseContext(), NetworkOffService.class));
            stopService(new Intent(getBaseContext(), SwitchOffService.class));
            stopService(new Intent(getBaseContext(), LogoutServerCall.class));
            startActivity(new Intent(mContext, LoginActivity.class));
            finishAffinity();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        });
    }

    /**
     * Click handler that closes the navigation drawer through the base activity.
     */
    public void closeDrawer(View view) {
        closeDrawerMethod();
    }
}
