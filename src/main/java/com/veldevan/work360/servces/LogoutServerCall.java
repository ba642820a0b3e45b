/*
 * Sends one location-and-battery trace for the current duty to the server, then flags the app as
 * logged out. On start it registers network and GPS location updates and reads the token, duty
 * list and track id from the "VIVID_PREF" preferences. It fills a StartDutyObject with the first
 * duty's id, the user id from the token audience, the freshest cached location, the battery
 * percentage and error code 8. That object is posted as JSON with bearer headers, and the request
 * callback sets AppConstants.loggedOUT and stops the service, whose onDestroy removes the location
 * listener. On API 26 and up, onCreate briefly shows a silent foreground notification.
 */
package com.veldevan.work360.servces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.veldevan.work360.asynctasks.APICall;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.dtos.StartDutyObject;
import com.veldevan.work360.util.AppConstants;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutServerCall extends Service implements LocationListener {
    /**
     * Passed as the minimum distance in metres, so a location update arrives only after the device
     * moves at least 10 m.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * 1000 * 60 * 10 = 600,000 ms, so location updates are requested at most once every ten
     * minutes.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 10;
    private static final int REQUEST_CHECK_SETTINGS = 111;
    /**
     * When non-null, getLastBestLocation returns this ahead of either provider's cached fix.
     */
    Location changed_location;
    String TAG = "TAG";
    /**
     * Filled by getLocation and onLocationChanged; the trace sent to the server takes its
     * coordinates from getLastBestLocation instead.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    Integer flag = 0;
    /**
     * Set to 8 just before each trace is built and copied into its error field.
     */
    public Integer errorMsg;

    private JWT jwt;
    private LocationManager locationManager;
    private NotificationManager manager;
    /**
     * Holds the network provider's cached fix from getLocation; while it is non-null, GPS updates
     * are not requested.
     */
    private Location location;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        // Notification channels exist only from API 26, so below that the channel and foreground
        // calls are skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                String CHANNEL_ID = "com.example.simpleapp";
                String CHANNEL_NAME = "My Background Service";

                // IMPORTANCE_NONE keeps this channel's notifications from being shown or making
                // sound.
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                Notification notification = notificationBuilder.setOngoing(true)
                        .setContentTitle("App is running in background")
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // Id 4 is the id that onDestroy cancels; stopForeground(true) right after removes
                // the notification and leaves the service running in the background.
                startForeground(4, notification);
                stopForeground(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // manager is set only on API 26 and up, so on older devices this block is skipped;
        // stopSelf(4) stops the service only if 4 is its most recent start id.
        if (manager != null) {
            manager.cancel(4);
            stopSelf(4);
        }
        // Unregisters this listener from every provider, so no location callbacks arrive after the
        // service ends.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId) {
        // The manager must be set before getLocation and getLastBestLocation run, since both read
        // it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        getLocation();

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("VIVID_PREF", 0);
        StartDutyObject startDutyObject = new StartDutyObject();
        try {
            // A token that fails to decode throws here and skips the rest of the block; the
            // exception is caught, so the request below still goes out with whatever fields were
            // set.
            jwt = new JWT(sharedPreferences.getString("TOKEN", ""));
            jwt.getId();
            // With no saved duties, the object is sent without any field set by this service.
            if (!sharedPreferences.getString("PREF_DUTIES", "").isEmpty()) {
                Duties duties = new Gson().fromJson(sharedPreferences.getString("PREF_DUTIES", ""), Duties.class);
                // Only the first duty in the response list is used; an empty list throws and is
                // caught.
                startDutyObject.setDutyId(duties.getResponse().get(0).getId());
                // The user id is the token's first audience value parsed as an integer, e.g. an
                // audience of ["57"] gives 57; a non-numeric value throws NumberFormatException,
                // which is caught.
                startDutyObject.setUserId(Integer.valueOf(jwt.getAudience().get(0)));

                double dl1 = 0.0;
                double dl2 = 0.0;

                // Both coordinates stay 0.0 when location permission is missing or neither
                // provider has a cached fix.
                if (getLastBestLocation() != null) {
                    dl1 = getLastBestLocation().getLatitude();
                    dl2 = getLastBestLocation().getLongitude();
                }

                errorMsg=8;
                startDutyObject.setError(errorMsg);
                startDutyObject.setLatitude(dl1);
                startDutyObject.setLongitude(dl2);
                // The cast loses nothing, because getBatteryLevel already returns a whole number
                // from Math.round.
                startDutyObject.setBattery((int)getBatteryLevel());
                startDutyObject.setTrackId(sharedPreferences.getInt("PREF_TRACK_ID",0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is built from the saved duty id, e.g. 42 gives "42/trace"; with no saved id it
        // is "0/trace".
        String url = sharedPreferences.getInt("PREF_DUTY_ID", 0) + "/trace";
        Gson gson = new Gson();
        String ss = gson.toJson(startDutyObject);

        // The callback does not inspect result: whenever it runs, it flags logout and stops this
        // service.
        APICall apiCall = new APICall(ss, getHeaders(sharedPreferences), true, false, AppConstants.getUrl(url, "START_DUTY"), result -> {
            AppConstants.loggedOUT.setValue(true);
            stopSelf();
        });
        apiCall.execute();

        // START_NOT_STICKY: if the system kills the service, it is not restarted to resend the
        // trace.
        return START_NOT_STICKY;
    }

    /**
     * Registers this service for network-provider updates and, only if that left no cached fix,
     * for GPS updates, copying the cached fix into latitude and longitude. A SecurityException
     * from missing permission is caught by the outer handler.
     */
    private void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled || isNetworkEnabled) {

                if (isNetworkEnabled) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // GPS is requested only when the network provider gave no cached fix, so one
                // provider with a fix is enough.
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON headers given to APICall: a JSON content type and a bearer token from the
     * "TOKEN" preference. With no saved token, the value is "Bearer " with nothing after it.
     */
    public static JSONObject getHeaders(SharedPreferences sharedPreferences) {
        JSONObject jsonObjectHeaders = new JSONObject();
        try {
            jsonObjectHeaders.put("Content-Type", "application/json");
            jsonObjectHeaders.put("Authorization", "Bearer " + sharedPreferences.getString("TOKEN", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectHeaders;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();

    }

    @Override
    public void onStatusChanged( String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled( String s) {

    }

    @Override
    public void onProviderDisabled( String s) {
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast, using a null receiver so nothing stays
     * registered, and returns level/scale as a rounded percentage. For example, level 45 of scale
     * 100 gives 45.0, and level 3 of scale 4 gives 75.0.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        Log.d("Battery percentage", String.valueOf(Math.round(((float) level / (float) scale) * 100.0f)));
        return Math.round(((float) level / (float) scale) * 100.0f);
    }

    private void displayLocationSettingsRequest(@NonNull Context context) {

    }

    /**
     * Returns changed_location if set, otherwise whichever of the GPS and network cached fixes is
     * newer by timestamp. A missing fix counts as time 0, so GPS wins only when strictly newer:
     * GPS at 5000 against network at 3000 gives GPS, while equal times or no GPS fix give the
     * network fix, and no fix from either gives null.
     */
    private Location getLastBestLocation() {

        Location myLocation = null;
        // Without either location permission the cached fixes cannot be read, so null is returned
        // and the trace carries 0.0, 0.0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long GPSLocationTime = 0;
        if (null != gpsLocation) {
            GPSLocationTime = gpsLocation.getTime();
        }

        long NetLocationTime = 0;
        if (null != networkLocation) {
            NetLocationTime = networkLocation.getTime();
        }

        if (changed_location != null) {
            myLocation = changed_location;
        } else if (0 < GPSLocationTime - NetLocationTime) {
            myLocation = gpsLocation;
        } else {
            myLocation = networkLocation;
        }

        return myLocation;
    }

}
