/*
 * Shows the user's current duty and drives the one button that starts or ends it. onCreateView
 * asks WorkPresenter for the day's duties; response parses the JSON, and populateData renders the
 * first entry by its status, starts or stops YouAreService and saves duty state into the host
 * activity's preferences. A tap refreshes the position through LocationBngServices, then
 * getLocation, startDutyClickFunctionality, startDuty, distanceCalLatLng and the strict-area,
 * altitude and face checks run in that order before WorkPresenter.startDuty is called. The fields
 * duties, dutiesResponse, lat, lng, altCheck and dist carry results from one step to the next, and
 * mContext must be an AdminHomeActivity.
 */
package com.veldevan.work360.view.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.veldevan.work360.R;
import com.veldevan.work360.broadcastreceivers.AlarmReceiver;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.dtos.DutiesResponse;
import com.veldevan.work360.dtos.StartDutyObject;
import com.veldevan.work360.facerecognition.FaceRecognitionActivity;
import com.veldevan.work360.presenter.work.WorkPresenter;
import com.veldevan.work360.presenter.work.WorkVew;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.servces.YouAreService;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.util.BaseActivity;
import com.veldevan.work360.util.BaseFragment;
import com.veldevan.work360.util.Utils;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.LoginActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements WorkVew, so WorkPresenter reports each server reply through response,
 * nextDutyResponse, startDutyResponse, alarmsResponse or reporting. Almost every step casts
 * mContext to AdminHomeActivity for preferences, toasts and network checks, so attaching this
 * fragment to any other activity throws ClassCastException on the first such call.
 */
public class WorkFragment extends BaseFragment implements WorkVew {
    /**
     * Root layout inflated in onCreateView; populateData and commonDutiesCardInfo look up the
     * card's child views through it.
     */
    View view;
    /**
     * First entry of the last rendered duty list. Its status chooses between the start and end
     * rules in startDutyClickFunctionality and between the start and end handling in
     * startDutyResponse. It stays null until populateData has received a non-empty list, so a tap
     * before that throws inside the try and is only logged.
     */
    DutiesResponse dutiesResponse;
    WorkPresenter workPresenter;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is available
     * to every method below.
     */
    Context mContext;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * lat and lng are the device position picked by the tap handler. Both being exactly 0 means no
     * position was found, and every path that would call startDuty shows a location toast instead.
     */
    double lat;
    double lng;
    LinearLayout startDut;
    /**
     * Starts as a single space, so post_in.trim().isEmpty() treats it as having no instructions
     * until a duty supplies some.
     */
    String post_in = " ";
    /**
     * Most recent parsed server reply. response assigns the duty list here, but startDutyResponse
     * also assigns its own reply, so until the list is reloaded duties holds that reply and not
     * the list.
     */
    Duties duties;
    /**
     * 0 when the device is inside the duty radius or the duty has no radius, 1 when it is outside.
     * It is boxed and stays null until distanceCalLatLng first sets it; getDutyData sends it as
     * the error flag.
     */
    Integer dist;
    /**
     * Altitude configured for the duty, copied in distanceCalLatLng; 0 when the duty has none.
     */
    double alt;
    /**
     * Device altitude taken with lat and lng in the tap handler.
     */
    double altCheck;
    /**
     * Absolute difference between alt and altCheck, converted from metres to feet by the factor
     * 3.28.
     */
    double altitude_feet;
    /**
     * Payload captured just before the face recognition screen opens, so the position and dist
     * from the confirmation moment are sent once the face check returns.
     */
    StartDutyObject holdDutyData;
    TextView tv;
    /**
     * Button label; its text equal to R.string.end_duty is how the location toasts tell an end
     * attempt from a start attempt.
     */
    TextView start_duty_tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and the button must exist before workActivityInitialize, which attaches the
        // click listener to startDut.
        view = inflater.inflate(R.layout.fragment_work, container, false);
        startDut = view.findViewById(R.id.start_new_duty);
        // Runs before workPresenter is created; the click listener is attached only when the GPS
        // check passes, so with GPS off the button stays without a listener for this view.
        workActivityInitialize();
        // Held false until populateData has rendered a duty or a no-work state and sets it to
        // true.
        AppConstants.workApiStatus.setValue(false);
        workPresenter = new WorkPresenter(this);
        // getLocation reads the last known position through this client, so it must be created
        // before any tap can reach getLocation.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((AdminHomeActivity) mContext);
        // The reply for this user and date arrives asynchronously in response(), which renders it.
        workPresenter.dutiesImformation(((AdminHomeActivity) mContext).getUserID(),
                ((AdminHomeActivity) mContext).setDateFor());
        // Reassigns the manager that workMethods also set, so alarmManager is non-null even when
        // the GPS check skipped workMethods.
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        return view;
    }

    /**
     * Entry point for the duty list. An empty string shows the no-work message; otherwise the JSON
     * is parsed and rendered only if the activity's workResponse accepts it. A null string throws
     * at isEmpty and, like any parse error, is only logged.
     */
    @Override
    public void response(String response) {
        try {
            if (response.isEmpty()) {
                view.findViewById(R.id.no_work_tv).setVisibility(View.VISIBLE);
                view.findViewById(R.id.duties_response).setVisibility(View.GONE);
            } else {
                duties = new Gson().fromJson(response, Duties.class);
                // When workResponse returns false the parsed list still replaces duties, but the
                // screen is not updated.
                if (((AdminHomeActivity) mContext).workResponse(response)) {
                    populateData(duties.getResponse());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the start time of the first upcoming duty as NEXT_DUTY_DATE. The string must be
     * non-null and non-empty, parse to an object whose list is non-null and non-empty, and carry
     * the status "true"; if any test fails nothing is written. commit writes synchronously, so the
     * value is on disk when this returns.
     */
    @Override
    public void nextDutyResponse(String response) {
        if (response != null) {
            if (!response.isEmpty()) {
                Duties duties = new Gson().fromJson(response, Duties.class);
                if (duties != null) {
                    if (duties.getResponse() != null) {
                        if (duties.getStatus().equalsIgnoreCase("true")) {
                            if (!duties.getResponse().isEmpty()) {
                                if (duties.getStatus().equalsIgnoreCase("true")) {
                                    ((AdminHomeActivity) mContext).mPrefEditor.putString("NEXT_DUTY_DATE", duties.getResponse().get(0).getStartTimeStr());
                                    ((AdminHomeActivity) mContext).mPrefEditor.commit();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the server reply to a start or an end request. On success it shows a thank-you
     * dialog for four seconds, updates the alarm and instruction flags, and reloads the duty list
     * so the button changes meaning. On failure only the "Unauthorized" error is handled, by
     * clearing preferences and opening the login screen.
     */
    @Override
    public void startDutyResponse(String response) {
        try {
            // The reply replaces the shared duties field, so later code reading
            // duties.getResponse() sees this reply until the list reload finishes.
            duties = new Gson().fromJson(response, Duties.class);

            if (duties != null) {
                if (duties.getStatus() != null && duties.getStatus().equalsIgnoreCase("true")) {
                    // dutiesResponse still holds the status from before the request, so status 0
                    // means this reply confirms a start.
                    if (dutiesResponse.getStatus() == 0) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.thanks_you_item);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);

                        dialog.show();
                        // The no-argument Handler binds to the calling thread's looper, here the
                        // main thread, which closes the dialog after 4000 ms; with
                        // setCancelable(false) the user cannot close it sooner. After this,
                        // POST_INTRACTION_CHECK is set true so the post instructions dialog
                        // appears once populateData next renders the duty in progress.
                        Handler handler = new Handler();
                        handler.postDelayed(dialog::dismiss, 4000);

                        ((BaseActivity) mContext).mPrefEditor.putBoolean("POST_INTRACTION_CHECK", true);
                        ((AdminHomeActivity) mContext).mPrefEditor.apply();

                    }
                    // Statuses 1, 5 and 4 are the in-progress states populateData renders as end
                    // duty, so this reply confirms an end. The fifteen-minute and location
                    // check-up flags are cleared before the tracking alarms are cancelled.
                    if (dutiesResponse.getStatus() == 1 || dutiesResponse.getStatus() == 5 || dutiesResponse.getStatus() == 4) {
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("FIFTEEN_MIN_ALARM_SET", false);
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("LOCATION_CHECK_UP_TIME", false).apply();
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.thanks_you_item);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();
                        // The tracking alarm is cancelled only when location tracking was switched
                        // on for the duty that just ended.
                        if (((AdminHomeActivity) mContext).mPreferences.getBoolean("PREF_LOC_TRACK", false)) {
                            Utils.cancelAlarmTrack(mContext);
                        }
                        // Track type 4 has its own continuous alarm, cancelled separately.
                        if (((AdminHomeActivity) mContext).mPreferences.getInt("PREF_TRACK_TYPE", 0) == 4) {
                            Utils.cancelAlarmContinue(mContext);

                        }
                        Handler handler = new Handler();
                        handler.postDelayed(dialog::dismiss, 4000);


                    }
                    // Reloading the list makes response() and populateData redraw the card with
                    // the new status, for example a fresh start turns the button into end duty.
                    workPresenter.dutiesImformation(((AdminHomeActivity) mContext).getUserID(),
                            ((AdminHomeActivity) mContext).setDateFor());
                } else {

                    // Failure path: any error other than "Unauthorized", or no error at all, is
                    // ignored without a message to the user.
                    if (duties != null) {
                        if (duties.getError() != null) {
                            // Clearing and committing the editor removes every stored preference
                            // before the login screen opens, so the next session starts with no
                            // duty state.
                            if (duties.getError().equalsIgnoreCase("Unauthorized")) {
                                ((AdminHomeActivity) mContext).mPrefEditor.clear();
                                ((AdminHomeActivity) mContext).mPrefEditor.commit();
                                ((AdminHomeActivity) mContext).toast(duties.getMessage());
                                ((AdminHomeActivity) mContext).toast("Please Login again");
                                ((AdminHomeActivity) mContext).callActivity(LoginActivity.class, true, false);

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
     * Stores the alarm list sent for the current duty and schedules it. Track types 2 and 3 use
     * calendar-based alarms, set at most once per populateData call because PREF_ALERT_CHECK is
     * reset there; every other track type defers to the activity's setAlarm. An empty reply
     * changes nothing.
     */
    @Override
    public void alarmsResponse(String response) {
        if (!response.isEmpty()) {
            try {
                // The list scheduled before, whose alarms are cancelled before the new ones are set.
                String scheduled = mPreferences.getString("PREF_ALARM_TIMES", "");
                ((AdminHomeActivity) mContext).mPrefEditor.putString("PREF_ALARM_TIMES", response);
                ((AdminHomeActivity) mContext).mPrefEditor.commit();
                // Track types 2 and 3 are scheduled from the stored list; any other type goes to
                // the activity's own alarm setup.
                if (mPreferences.getInt("PREF_TRACK_TYPE", 0) == 2
                        || mPreferences.getInt("PREF_TRACK_TYPE", 0) == 3) {
                    // populateData clears PREF_ALERT_CHECK, and it is set true just below, so
                    // repeated replies for the same render do not schedule the alarms twice.
                    if (!mPreferences.getBoolean("PREF_ALERT_CHECK", false)) {
                        // The alarms of the earlier list are cancelled first, so times that are no
                        // longer in the new list do not stay scheduled.
                        Utils.cancelAlarms(requireContext(), scheduled);
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("PREF_ALERT_CHECK", true).apply();
                        // Reads back the value committed above, which is this response.
                        Utils.setupCalendarBasedAlarms(requireContext(), mPreferences.getString("PREF_ALARM_TIMES", ""));
                    }
                } else {
                    ((AdminHomeActivity) mContext).setAlarm();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The click listener and the Firebase fetch depend on GPS being available; when
     * gpsLocationcheck returns false, neither is set up.
     */
    private void workActivityInitialize() {
        if (((AdminHomeActivity) mContext).gpsLocationcheck(mContext)) {
            workMethods();
            clickOnfunctionality();
        }
    }

    /**
     * Prepares a PendingIntent aimed at AlarmReceiver with request code 0, then asks the activity
     * for Firebase data only when a login token and a network connection are both present.
     */
    private void workMethods() {
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is used there
        // and FLAG_ONE_SHOT on older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        if (((AdminHomeActivity) mContext).checkLoginToken()) {
            if (((AdminHomeActivity) mContext).checkNetConnection()) {
                ((AdminHomeActivity) mContext).getFireBaseDdata();
            }
        }

    }


    /**
     * Keeps the host context for the rest of the fragment; onAttach runs before onCreateView, so
     * mContext is set when onCreateView first casts it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Renders the first duty of the list by its status. Status 0 with a real user shows the start
     * button and sets start popups; statuses 1, 5 and 4 show the end button, start YouAreService,
     * save the duty into preferences and post three one-second tasks; user 0 with status 0 and an
     * empty list show the no-work message. Any other status only runs the preference resets at the
     * top.
     */
    private void populateData(List<DutiesResponse> response) {
        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("SERVICE_MULTIPLE_CHECK", false).apply();
        ((AdminHomeActivity) mContext).refreshDutyProfileData();

        // Only the first entry is used; the rest of the list is ignored.
        if (response.size() > 0) {
            try {
                ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("PREF_ALERT_CHECK", false).apply();
                dutiesResponse = response.get(0);
                // A null instruction keeps post_in at its earlier value, which is the single space
                // on a fresh fragment.
                if (dutiesResponse.getPostInstructions() != null) {
                    post_in = dutiesResponse.getPostInstructions();
                }

                start_duty_tv = view.findViewById(R.id.text_duty_new);
                // Status 0 with a non-zero user id is a duty that is assigned but not started yet.
                if (dutiesResponse.getStatus() == 0 && dutiesResponse.getUserId() != 0) {
                    // Both popups are keyed to the scheduled start time string: one at the start
                    // and one before it.
                    Utils.setupCalendarBasedAlarmsPopup(requireContext(), dutiesResponse.getStartTimeStr());
                    Utils.setupCalendarBasedAlarmsBeforePopup(requireContext(), dutiesResponse.getStartTimeStr());

                    // No duty is in progress, so YouAreService is stopped if it is still running.
                    if (isMyServiceRunning(YouAreService.class)) {
                        requireActivity().stopService(new Intent(getActivity(), YouAreService.class));

                    }
                    // The start string is split on the space into a date part and a time part; if
                    // it has no space, dateEnd[1] below throws and the outer catch only logs it,
                    // leaving the card partly filled.
                    String dateTime = dutiesResponse.getStartTimeStr();
                    String[] dateEnd = dateTime.split(" ");
                    String date_for_show = dateEnd[0];
                    TextView shiftName = view.findViewById(R.id.shift_name);
                    shiftName.setText(date_for_show + " - " + (dutiesResponse.getShiftName()));
                    startDut.setVisibility(View.VISIBLE);
                    startDut.setBackgroundResource(R.drawable.green_btn_startduty);
                    view.findViewById(R.id.duties_response).setVisibility(View.VISIBLE);
                    // The label switches to start duty; startDuty builds its confirmation question
                    // from this text.
                    start_duty_tv.setText(getResources().getString(R.string.start_duty_now));
                    // Fills the end time, post and unit, and writes the same shift line that was
                    // just set.
                    commonDutiesCardInfo();
                    // The seconds are dropped: a time part of 09:30:00 splits into 09, 30 and 00
                    // and is shown as 09:30.
                    String[] dateTime2 = dateEnd[1].split(":");
                    String startTime = dateTime2[0] + ":" + dateTime2[1];
                    TextView loginTime = view.findViewById(R.id.login_time);
                    loginTime.setText(startTime);
                    AppConstants.workApiStatus.setValue(true);
                    ((AdminHomeActivity) mContext).clearDutyActivities();
                    Date currentDate = Calendar.getInstance().getTime();
                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String reportDate = df.format(currentDate);
                    String[] currentDate_p = reportDate.split(" ");

                    //HANDLE DATE TIME SPLIT
                    String date_current = currentDate_p[0];
                    String[] timeSplit = currentDate_p[1].split(":");
                    int current_hour1 = Integer.parseInt(timeSplit[0]);
                    int current_minut1 = Integer.parseInt(timeSplit[1]);
                }
                // Statuses 1, 5 and 4 are all shown as a duty in progress with an end duty button.
                if (dutiesResponse.getStatus() == 1
                        || dutiesResponse.getStatus() == 5
                        || dutiesResponse.getStatus() == 4) {
                    // YouAreService runs for the whole in-progress duty; from Android 8 a service
                    // started this way must be started with startForegroundService.
                    if (!isMyServiceRunning(YouAreService.class)) {
                        try {
                            Intent i = new Intent(getActivity(), YouAreService.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(i);
                            } else {
                                requireActivity().startService(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    view.findViewById(R.id.duties_response).setVisibility(View.VISIBLE);
                    commonDutiesCardInfo();
                    // The card shows the actual start time, not the scheduled one, trimmed to
                    // hours and minutes the same way as above.
                    String[] startTime = dutiesResponse.getActualStartTimeStr().split(" ");
                    String[] dateTime2 = startTime[1].split(":");
                    String startTime2 = dateTime2[0] + ":" + dateTime2[1];
                    TextView loginTime = view.findViewById(R.id.login_time);
                    loginTime.setText(startTime2);
                    startDut.setVisibility(View.VISIBLE);
                    // From here on the label equals R.string.end_duty, which the location toasts
                    // in startDutyClickFunctionality compare against.
                    start_duty_tv.setText(getResources().getString(R.string.end_duty));
                    startDut.setBackgroundResource(R.drawable.red_bu);
                    // The preferences written next hold the duty status, date, track type,
                    // location tracking flag, trace id, duty id, user id and unit id; commit
                    // writes them synchronously before the delayed tasks below are posted.
                    AppConstants.workApiStatus.setValue(true);
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_DUTY_STATUS", dutiesResponse.getStatus());
                    ((AdminHomeActivity) mContext).mPrefEditor.putString("PREF_DATE_STR", dutiesResponse.getDateStr());
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_TRACK_TYPE", dutiesResponse.getTrackType());
                    ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("PREF_LOC_TRACK", dutiesResponse.getLocationTrack());
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_TRACK_ID", dutiesResponse.getTraceDtls().getTraceId());
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_DUTY_ID", duties.getResponse().get(0).getId());
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_USER_ID", duties.getResponse().get(0).getUserId());
                    ((AdminHomeActivity) mContext).mPrefEditor.putString("PREF_UNIT_ID", duties.getResponse().get(0).getUnitId());
                    ((AdminHomeActivity) mContext).mPrefEditor.commit();
                    // Three tasks are posted to run one second later on the main looper: fetch
                    // alarm times, whose reply reaches alarmsResponse; set the end-duty popup; and
                    // show the post instructions once.
                    try {
                        Handler handler = new Handler();
                        // The duty id is read when the task runs, not when it is posted, so it
                        // comes from whatever duties holds at that moment.
                        handler.postDelayed(() -> workPresenter.getAlarmTimes(duties.getResponse().get(0).getId()), 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            Utils.setupEndDutyPop(mContext, duties.getResponse().get(0));
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        // The flag is set true only by startDutyResponse after a successful start,
                        // so the instructions appear once after starting and are not shown on
                        // later reloads.
                        boolean checkDutyInstraction = mPreferences.getBoolean("POST_INTRACTION_CHECK", false);
                        if (checkDutyInstraction) {
                            // Blank instructions just clear the flag, so an empty dialog is never
                            // shown.
                            if (post_in.trim().isEmpty()) {
                                ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("POST_INTRACTION_CHECK", false);
                                ((AdminHomeActivity) mContext).mPrefEditor.apply();
                            } else {
                                final Dialog dialog = new Dialog(mContext);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.post_instraction_layout);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The dialog's text view is kept in tv so makeTextViewResizable
                                // can rework its text after layout.
                                tv = dialog.findViewById(R.id.post_data);
                                tv.setText(post_in);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.findViewById(R.id.cancel_act).setOnClickListener(v -> dialog.dismiss());
                                if (!tv.getText().toString().isEmpty()) {
                                    // Texts of 56 characters or more are folded to three lines
                                    // with a clickable Details label; shorter ones are shown
                                    // whole.
                                    if (tv.getText().length() >= 56) {
                                        makeTextViewResizable(tv, 3, "Details", true);
                                    }
                                }
                                ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("POST_INTRACTION_CHECK", false);
                                ((AdminHomeActivity) mContext).mPrefEditor.apply();
                            }
                        }

                    }, 1000);

                }
                // A user id of 0 with status 0 is how the server reports that no duty is assigned;
                // tracking is switched off and YouAreService is stopped.
                if (dutiesResponse.getUserId() == 0
                        && dutiesResponse.getStatus() == 0) {
                    view.findViewById(R.id.no_work_tv).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.duties_response).setVisibility(View.GONE);
                    ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_TRACK_TYPE", 0).apply();
                    // The tracking flag is cleared and committed before the alarm is cancelled, so
                    // code reading PREF_LOC_TRACK afterwards sees tracking off.
                    if (((AdminHomeActivity) mContext).mPreferences.getBoolean("PREF_LOC_TRACK", false)) {
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("PREF_LOC_TRACK", false);
                        ((AdminHomeActivity) mContext).mPrefEditor.commit();
                        Utils.cancelAlarmTrack(requireContext());

                    }
                    if (isMyServiceRunning(YouAreService.class)) {
                        requireActivity().stopService(new Intent(getActivity(), YouAreService.class));
                    }
                    AppConstants.workApiStatus.setValue(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty list shows the no-work message and resets the track type without touching
            // running services or alarms.
            view.findViewById(R.id.no_work_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.duties_response).setVisibility(View.GONE);
            ((AdminHomeActivity) mContext).mPrefEditor.putInt("PREF_TRACK_TYPE", 0).apply();

        }
    }

    /**
     * Folds or unfolds tv after its next layout. A maxLine of 0 keeps the first line, a positive
     * maxLine keeps that many lines when the text has at least that many, and -1 keeps the whole
     * text; expandText is appended as a clickable label whose click toggles between the Details
     * and Less Details forms.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The full text is stored in the tag only on the first call, so each later fold or unfold
        // rebuilds from the original and not from an already shortened text.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line ends are known only after the view has been laid out, so the work waits for a
        // global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself first, so setting the new text below, which causes
                // another layout, does not run this code again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Cutting the kept text by the label length minus one leaves room for the
                    // space and the label. For example, a first line ending at index 40 with the
                    // 7-character Details keeps 34 characters and appends " Details".
                    text = tv.getText().subSequence(0,
                            lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0,
                            lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                // LinkMovementMethod is what lets the ClickableSpan added below react to taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is passed through Html.fromHtml, so HTML markup in the instructions is
                // rendered, and then the label part is made clickable.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Returns strSpanned as a SpannableStringBuilder with a ClickableSpan over the label; if the
     * label is not in the text, no span is added and the text is returned unchanged.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                     final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // indexOf finds the first occurrence, so if the instruction text itself contains the label
        // earlier, that earlier occurrence is the one made clickable.
        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {

                    tv.setLayoutParams(tv.getLayoutParams());
                    // The tag holds the original full text, restored before the next fold or
                    // unfold is laid out.
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // viewMore true means the text is folded now, so the click unfolds it to every
                    // line with Less Details; otherwise it folds it back to three lines with
                    // Details.
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Less Details", false);
                    } else {
                        makeTextViewResizable(tv, 3, "Details", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Fills the fields both duty states share: end time, date of the start and shift name, post
     * name and unit name. It reads dutiesResponse, so populateData must assign it first; start and
     * end strings without a space throw and are caught by populateData.
     */
    private void commonDutiesCardInfo() {
        view.findViewById(R.id.no_work_tv).setVisibility(View.GONE);
        String logouttime_str = dutiesResponse.getEndTimeStr();
        String[] dateTime_p = logouttime_str.split(" ");
        String[] dateTime = dateTime_p[1].split(":");
        // The seconds are dropped, so an end time part of 18:00:00 is shown as 18:00.
        String logoutime1 = dateTime[0] + ":" + dateTime[1];
        TextView logTime = view.findViewById(R.id.logout_time);
        logTime.setText(logoutime1);
        String dateTime_timec = dutiesResponse.getStartTimeStr();
        String[] dateTime_pc = dateTime_timec.split(" ");
        // Only the date part of the start string is shown, joined with the shift name by " - ".
        String date_for_show = dateTime_pc[0];

        TextView shiftName = view.findViewById(R.id.shift_name);
        shiftName.setText(date_for_show + " - " + (dutiesResponse.getShiftName()));
        TextView postName = view.findViewById(R.id.post_name_duties);
        postName.setText(dutiesResponse.getPostName());
        TextView unitName = view.findViewById(R.id.unit_name_duties);
        unitName.setText(dutiesResponse.getUnitName());
    }


    /**
     * Builds today's date as day-month-year without zero padding; Calendar months start at 0,
     * hence the +1, so day 5 of the fourth month gives a string starting "5-4-".
     */
    public String setDate() {
        Calendar mCalendar = Calendar.getInstance();
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int year = mCalendar.get(Calendar.YEAR);
        return day + "-" + month + "-" + year;
    }

    /**
     * Scans running services for one whose class name equals serviceClass's. From Android 8
     * getRunningServices returns only the caller's own services, which covers the services this
     * fragment starts.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the tap handler: the location service is restarted, the stored coordinates are reset,
     * and 1.2 seconds later the position is chosen and getLocation continues the start or end
     * flow.
     */
    public void clickOnfunctionality() {
        startDut.setOnClickListener(view -> {
            try {
                // A running LocationBngServices is stopped so the one started below begins a fresh
                // position update.
                if (isMyServiceRunning(LocationBngServices.class)) {
                    mContext.stopService(new Intent(mContext, LocationBngServices.class));
                }

                // The button is disabled for two seconds so a double tap cannot start the flow
                // twice.
                startDut.setClickable(false);
                startDut.postDelayed(() -> startDut.setClickable(true), 2000);

                // With location services off the tap does nothing beyond disabling the button for
                // two seconds.
                if (((AdminHomeActivity) mContext).isLocationOn()) {
                    // The stored latitude, longitude and altitude are reset to "0.0" before the
                    // service starts, so a latitude that is still 0 after the delay means the
                    // service wrote no new position.
                    try {
                        ((AdminHomeActivity) mContext).mPrefEditor.putString("latitude", "0.0");
                        ((AdminHomeActivity) mContext).mPrefEditor.putString("longitude", "0.0");
                        ((AdminHomeActivity) mContext).mPrefEditor.putString("altitude", "0.0");
                        ((AdminHomeActivity) mContext).mPrefEditor.apply();
                        // LocationBngServices is started the same way as YouAreService: foreground
                        // from Android 8, plain start before.
                        Intent i = new Intent(mContext, LocationBngServices.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            requireActivity().startForegroundService(i);
                        } else {
                            requireActivity().startService(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Handler handler = new Handler();
                    // The 1200 ms delay gives the restarted service time to store a position
                    // before it is read.
                    handler.postDelayed(() -> {
                        // Without a new fix, the activity's last best location is used. If that is
                        // null too, lat, lng and altCheck are 0.
                        if (Double.parseDouble(mPreferences.getString("latitude", "0.0")) == 0) {
                            lat = 0;
                            lng = 0;
                            altCheck = 0;
                            if (((AdminHomeActivity) mContext).getLastBestLocation() != null) {
                                lat = Objects.requireNonNull(((AdminHomeActivity) mContext).getLastBestLocation()).getLatitude();
                                lng = Objects.requireNonNull(((AdminHomeActivity) mContext).getLastBestLocation()).getLongitude();
                                altCheck = Objects.requireNonNull(((AdminHomeActivity) mContext).getLastBestLocation()).getAltitude();
                            }
                        } else {
                            lat = Double.parseDouble(mPreferences.getString("latitude", "0.0"));
                            lng = Double.parseDouble(mPreferences.getString("longitude", "0.0"));
                            altCheck = Double.parseDouble(mPreferences.getString("altitude", "0.0"));
                        }
                        // Fine location permission lets the flow continue in getLocation; without
                        // it the permission is requested with request code 44 and this tap goes no
                        // further.
                        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            getLocation();
                        } else {
                            ActivityCompat.requestPermissions((AdminHomeActivity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
                        }
                    }, 1200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Continues the tap flow after the permission check. The last known location from the fused
     * client is used only to test for a mock provider; the position sent to the server stays the
     * lat and lng chosen in the tap handler.
     */
    @SuppressLint("MissingPermission")

    private void getLocation() {

        // Either fine or coarse permission is enough to read the last location.
        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || ((ActivityCompat.checkSelfPermission
                (mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED))) {

            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {

                // A null last location, or a failed lookup, ends the flow silently.
                Location location = task.isSuccessful() ? task.getResult() : null;
                if (location != null) {
                    try {
                        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

                        // An IOException from the geocoder is logged and the flow continues.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                        // A mock location blocks the flow only when the duty enforces a strict
                        // area with a radius above 0; otherwise a mock location continues like a
                        // real one.
                        if (location.isFromMockProvider()) {
                            if (duties.getResponse().get(0).getStrictAreaCheck() && (duties.getResponse().get(0).getMaxRadius()) > 0) {
                                // Mock location on a strict-area duty: send the user to developer settings
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                View dialogView = ((AdminHomeActivity) mContext).getLayoutInflater().inflate(R.layout.dialog_mock, null);
                                builder.setView(dialogView);
                                Button btn_upload_sinsle = dialogView.findViewById(R.id.yes_tv);
                                AlertDialog StateDialog = builder.create();
                                btn_upload_sinsle.setOnClickListener(v -> {
                                    StateDialog.dismiss();
                                    // The developer settings screen is where mock location apps
                                    // are chosen, so the user is sent there instead of continuing.
                                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                });

                                StateDialog.show();

                            } else {
                                startDutyClickFunctionality();
                            }
                        } else {
                            startDutyClickFunctionality();
                        }

                }
            });
        }
    }

    /**
     * Decides whether a start or end tap is allowed at this time and position, and calls startDuty
     * when it is. Status 0 uses the start window and the late-start limit START_DUTY_ALLOW_TIME;
     * any other status uses the early-end limit END_DUTY_ALLOW_TIME. Refusals are shown as toasts,
     * and any exception, such as a malformed time string, is only logged.
     */
    public void startDutyClickFunctionality() {
        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("DUTY_CHECK", false).apply();
        try {
            // Status 0 means the tap is a start; every other status is handled as an end.
            if (dutiesResponse.getStatus() == 0) {

                String date = dutiesResponse.getStartTimeStr();
                String datee = dutiesResponse.getEndTimeStr();
                String[] date_p = date.split(" ");
                String[] dateend_p = datee.split(" ");
                String date_show = date_p[0];
                String dateend_show = dateend_p[0];

                Calendar calender = Calendar.getInstance();

                Date date1 = calender.getTime();
                // Today's date is formatted as dd-MM-yyyy and compared as a string with the date
                // parts of the server times, so those must use the same format and zero padding to
                // match.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String readTime = df.format(date1);

                // Hours and minutes of the scheduled start and end are parsed from the time parts,
                // for example 09:30:00 gives 9 and 30.
                String time = date_p[1];
                String time_end = dateend_p[1];
                String[] time_end_p = time_end.split(":");
                String[] time_p = time.split(":");
                int getHour = Integer.parseInt(time_p[0]);
                int getMinute = Integer.parseInt(time_p[1]);

                int getEndHour = Integer.parseInt(time_end_p[0]);
                int getEndMinute = Integer.parseInt(time_end_p[1]);

                Date currentDate = Calendar.getInstance().getTime();
                DateFormat df1 = new SimpleDateFormat("HH:mm:ss");
                String reportDate = df1.format(currentDate);

                String[] current_time = reportDate.split(":");

                // Current hour and minute, used for the comparisons against the end time.
                int current_hour1 = Integer.parseInt(current_time[0]);

                int current_minut1 = Integer.parseInt(current_time[1]);


                // Now plus two minutes gives startDate and current_hour and current_minut, which
                // are used for the start window tests below.
                Calendar rightNow = Calendar.getInstance();
                rightNow.add(Calendar.MINUTE, 2);
                Date fivemin = rightNow.getTime();
                DateFormat df_1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String reportDate_1 = df_1.format(fivemin);
                String[] current_time1 = reportDate_1.split(" ");
                String startDate = current_time1[0];
                String startTime = current_time1[1];
                String[] current_time_1 = startTime.split(":");
                int current_hour = Integer.parseInt(current_time_1[0]);
                int current_minut = Integer.parseInt(current_time_1[1]);
                Calendar rightNow2 = Calendar.getInstance();
                rightNow2.add(Calendar.MINUTE, 14);
                Date fifteen = rightNow2.getTime();
                DateFormat df_2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String reportDate_2 = df_2.format(fifteen);
                String[] current_time2 = reportDate_2.split(" ");

                String startDate_fifteen = current_time2[0];

                String startTime_fifteen = current_time2[1];
                String[] current_time_2 = startTime_fifteen.split(":");
                int current_hour_fifteen = Integer.parseInt(current_time_2[0]);
                int current_minut_fifteen = Integer.parseInt(current_time_2[1]);

                String StartDate = date_show;
                String[] convert = StartDate.split("-");
                // Latest allowed start: shift start plus START_DUTY_ALLOW_TIME minutes
                Calendar mCalendar = calender;

                // mCalendar is the same object as calender, but date1 was taken before this, so
                // date1 still holds the current time. Calendar.set with year, month, day, hour and
                // minute keeps the current seconds.
                mCalendar.set(Integer.parseInt(convert[2]), Integer.parseInt(convert[1]) - 1, Integer.parseInt(convert[0]), getHour, getMinute);

                // For example, a 09:00 start with a 30 minute allowance gives a cutoff of 09:30;
                // with an allowance of 0 no late-start check applies.
                mCalendar.add(Calendar.MINUTE, mPreferences.getInt("START_DUTY_ALLOW_TIME", 0));
                // Date.toString has the form EEE MMM dd HH:mm:ss zzz yyyy, so arr[2] is the day of
                // month and arr[3] the time, split below into hours, minutes and seconds.
                String old_time = mCalendar.getTime().toString();
                String[] arr = old_time.split(" ");
                String[] time_arr = arr[3].split(":");

                // The same fields for the current time, used to compare day and time against the
                // cutoff.
                String[] dd1 = date1.toString().split(" ");
                String[] ddd1 = dd1[3].split(":");

                // The start-day rules apply only when both today and now plus two minutes fall on
                // the start date; otherwise the end-date rules in the else branch decide.
                if (startDate.equalsIgnoreCase(date_show) && readTime.equalsIgnoreCase(date_show)) {
                    // Even on the start day, a start is refused once the end time has passed on
                    // that same date.
                    if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 > getEndHour) {
                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.time_is_over));
                    } else if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 == getEndHour && current_minut1 > getEndMinute) {
                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.time_is_over));
                    } else {
                        // Late starts are refused on the cutoff's day when the cutoff hour is
                        // earlier than the current hour, or it is the same hour and the cutoff
                        // minute is not later than the current minute. With a 09:30 cutoff, a tap
                        // at 10:05 or at 09:40 is refused and one at 09:25 continues.
                        if (mPreferences.getInt("START_DUTY_ALLOW_TIME", 0) != 0
                                && ((arr[2].equalsIgnoreCase(dd1[2])) || (Integer.parseInt(arr[2]) - Integer.parseInt(dd1[2])) == 0)
                                && Integer.parseInt(time_arr[0]) < Integer.parseInt(ddd1[0])) {
                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.you_not_allow_after) + " " + time_arr[0] +
                                    ":" + time_arr[1] + " " + getResources().getString(R.string.you_not_allow_after_after));
                        } else if (mPreferences.getInt("START_DUTY_ALLOW_TIME", 0) != 0
                                && ((arr[2].equalsIgnoreCase(dd1[2])) || (Integer.parseInt(arr[2]) - Integer.parseInt(dd1[2])) == 0)
                                && Integer.parseInt(time_arr[0]) == Integer.parseInt(ddd1[0])
                                && (Integer.parseInt(time_arr[1]) <= Integer.parseInt(ddd1[1]))) {
                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.you_not_allow_after) + " " + time_arr[0] +
                                    ":" + time_arr[1] + " " + getResources().getString(R.string.you_not_allow_after_after));
                        } else if (getHour - 1 < current_hour) {
                            // Starting opens about an hour before the shift start
                            if (((AdminHomeActivity) mContext).checkNetConnection()) {
                                // A start needs the duty list and a position; lat and lng both 0
                                // mean no position was found and the toast wording depends on the
                                // button label.
                                if (duties.getResponse() != null) {
                                    if (lat == 0 && lng == 0) {

                                        if (start_duty_tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.end_duty))) {
                                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                        } else {
                                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc));
                                        }
                                    } else {
                                        startDuty();
                                    }
                                }
                            }
                        } else if (getHour - 1 == current_hour && getMinute < current_minut) {
                            // The opening minute inside the hour before the start. For a 09:30
                            // start, getHour - 1 is 8, so now plus two minutes must reach 08:31,
                            // which means the tap must come at 08:29 or later. For a 00:xx start,
                            // getHour - 1 is -1 and the earlier test passes at any hour.
                            if (((AdminHomeActivity) mContext).checkNetConnection()) {
                                if (duties.getResponse() != null) {
                                    if (lat == 0 && lng == 0) {
                                        if (start_duty_tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.end_duty))) {
                                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                        } else {
                                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc));
                                        }
                                    } else {
                                        startDuty();
                                    }
                                }
                            }
                        } else {
                            ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.mins_only));
                        }
                    }


                } else {
                    // Off the start date only the end date counts: a start is allowed while the
                    // current time is before the end time on that date. A tap exactly at the end
                    // minute matches neither comparison and ends in the time is over toast, as
                    // does any date other than the end date.
                    if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 > getEndHour) {
                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.time_is_over));
                    } else if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 == getEndHour && getEndMinute < current_minut1) {
                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.time_is_over));
                    } else if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 < getEndHour) {
                        if (((AdminHomeActivity) mContext).checkNetConnection()) {
                            if (duties.getResponse() != null) {
                                if (lat == 0 && lng == 0) {
                                    if (start_duty_tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.end_duty))) {
                                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                    } else {
                                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc));
                                    }
                                } else {
                                    startDuty();

                                }
                            }
                        }
                    } else if (readTime.equalsIgnoreCase(dateend_show) && current_hour1 == getEndHour && getEndMinute > current_minut1) {
                        if (((AdminHomeActivity) mContext).checkNetConnection()) {
                            if (duties.getResponse() != null) {
                                if (lat == 0 && lng == 0) {
                                    if (start_duty_tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.end_duty))) {
                                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                    } else {
                                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc));
                                    }
                                } else {
                                    startDuty();
                                }
                            }
                        }
                    } else {
                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.time_is_over));
                    }
                }

            } else {
                // End path: needs a network connection and a duty list, then applies the early-end
                // limit before the location check.
                if (((AdminHomeActivity) mContext).checkNetConnection()) {
                    if (duties.getResponse() != null) {
                        String endDate = dutiesResponse.getEndTimeStr();
                        String[] dateend_p = endDate.split(" ");
                        String dateend_show = dateend_p[0];
                        String time_end = dateend_p[1];
                        String[] time_end_p = time_end.split(":");
                        int getEndHour = Integer.parseInt(time_end_p[0]);
                        int getEndMinute = Integer.parseInt(time_end_p[1]);
                        Calendar rightNow3 = Calendar.getInstance();
                        String EndDate = dateend_show;
                        String[] convert = EndDate.split("-");
                        Date currentTime = rightNow3.getTime();
                        // Earliest allowed end: shift end minus END_DUTY_ALLOW_TIME minutes
                        Calendar mCalendar3 = rightNow3;
                        // mCalendar3 is the same object as rightNow3, but currentTime was taken
                        // before this, so it still holds the current time; the seconds stay those
                        // of the current time.
                        mCalendar3.set(Integer.parseInt(convert[2]), Integer.parseInt(convert[1]) - 1, Integer.parseInt(convert[0]), getEndHour, getEndMinute);
                        // For example, an 18:00 end with 15 minutes gives 17:45. Ending is refused
                        // before 17:45, also when that cutoff falls on a later day than now. With
                        // an allowance of 0 no check applies.
                        mCalendar3.add(Calendar.MINUTE, -mPreferences.getInt("END_DUTY_ALLOW_TIME", 0));
                        // The cutoff's hours and minutes are taken from Date.toString in the
                        // device time zone for the refusal message.
                        String[] arr = mCalendar3.getTime().toString().split(" ");
                        String[] time_arr = arr[3].split(":");

                        String[] dd1 = currentTime.toString().split(" ");
                        String[] ddd1 = dd1[3].split(":");


                        // The first test alone refuses any end before the cutoff; the second
                        // covers the same hour with a later cutoff minute.
                        if (mPreferences.getInt("END_DUTY_ALLOW_TIME", 0) != 0
                                && mCalendar3.getTime().after(currentTime)) {
                            ((AdminHomeActivity) mContext).toast("You are not allowed end duty before " + time_arr[0] + ":" + time_arr[1] + " contact admin/HR");
                        } else if (mPreferences.getInt("END_DUTY_ALLOW_TIME", 0) != 0
                                && ((arr[2].equalsIgnoreCase(dd1[2])) || (Integer.parseInt(arr[2]) - Integer.parseInt(dd1[2])) == 0)
                                && Integer.parseInt(time_arr[0]) == Integer.parseInt(ddd1[0])
                                && (Integer.parseInt(time_arr[1]) > Integer.parseInt(ddd1[1]))) {
                            ((AdminHomeActivity) mContext).toast("You are not allowed end duty before " + time_arr[0] + ":" + time_arr[1] + " contact admin/HR");
                        } else {
                            // Ending also requires a position, with the same toasts as the start
                            // path.
                            if (lat == 0 && lng == 0) {
                                if (start_duty_tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.end_duty))) {
                                    ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                                } else {
                                    ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.couldnot_fetch_loc));
                                }
                            } else {
                                startDuty();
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
     * Reporting replies need no handling in this fragment, so the callback is left empty.
     */
    @Override
    public void reporting(String response) {

    }

    /**
     * Asks the user to confirm the start or end, then runs the distance and altitude calculation
     * and the checks that end in the server call. SINGLE_POPUP acts as a latch so only one
     * confirmation dialog is open; it is set before the dialog and cleared on cancel, on confirm
     * and in onDestroy.
     */
    private void startDuty() {
        try {

            if (!mPreferences.getBoolean("SINGLE_POPUP", false)) {
                ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("SINGLE_POPUP", true).apply();
                if (mPreferences.getBoolean("SINGLE_POPUP", false)) {
                    hideProgress();
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.logout_dialog_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.show();
                    TextView txt = dialog.findViewById(R.id.email_frgt_pwd);
                    // The question is built from the lowercased button label, so the same dialog
                    // serves both a start and an end.
                    txt.setText(getResources().getString(R.string.would_like_to_duty) +
                            " " + start_duty_tv.getText().toString().toLowerCase() + " ?");
                    dialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(v -> {
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("SINGLE_POPUP", false).apply();
                        dialog.dismiss();
                    });
                    dialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(v -> {
                        ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("SINGLE_POPUP", false).apply();
                        // distanceCalLatLng must run before the checks below because they read
                        // dist, alt, altCheck and altitude_feet, which it sets.
                        distanceCalLatLng();
                        dialog.dismiss();
                        try {
                            // A strict-area duty is checked against its area when its configured
                            // flag is missing or equals "Yes"; any other value refuses with a post
                            // not configured message. A duty without a strict area goes straight
                            // to the altitude check.
                            if (duties.getResponse().get(0).getStrictAreaCheck()) {
                                if (dutiesResponse.getIsConfiguredStr() != null) {
                                    if (dutiesResponse.getIsConfiguredStr().equalsIgnoreCase("Yes")) {
                                        strictAreaCheckFunctionality();
                                    } else {
                                        ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.post_not_configured));
                                    }
                                } else {
                                    strictAreaCheckFunctionality();
                                }
                            } else {
                                checkAltitudeStartDuty();
                            }
                        } catch (Exception e) {
                            ((AdminHomeActivity) mContext).toast("couldn't perform this action right now. Please try after some time");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the confirmation latch, so a dialog left open when the fragment was destroyed does
     * not block the next one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (((AdminHomeActivity) mContext).mPrefEditor != null) {
            ((AdminHomeActivity) mContext).mPrefEditor.putBoolean("SINGLE_POPUP", false);
        }

        ((AdminHomeActivity) mContext).mPrefEditor.apply();
    }

    /**
     * When face recognition is "true" for the duty, the profile picture status decides: "0" and
     * "1" only show messages, "2" opens the face check after a permission check, and any other
     * value does nothing. Without face recognition the start or end request is sent at once with
     * fresh duty data.
     */
    private void faceRegnitionCheck() {
        if (duties.getResponse().get(0).getFaceRec().equalsIgnoreCase("true")) {
            switch (duties.getResponse().get(0).getUserProfilePicStatus()) {
                case "0":
                    ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.approved_by_admin));
                    break;
                case "1":
                    ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.contact_admin));
                    break;
                case "2":
                    if (Utils.checkPermission(mContext)) {
                        // The payload is captured before the face screen opens so onActivityResult
                        // sends the data from this moment.
                        holdDutyData = getDutyData();
                        startActivityForResult(new Intent(mContext, FaceRecognitionActivity.class), AppConstants.VERIFY_FACE_REQUEST_CODE);
                    }
                    break;
            }
        } else {
            workPresenter.startDuty(duties.getResponse().get(0).getId(), getDutyData());
        }
    }

    /**
     * Lets the request go on to the altitude check only when distanceCalLatLng found the device
     * inside the radius; otherwise the message tells the user to start or end duty at the post,
     * depending on the duty status.
     */
    private void strictAreaCheckFunctionality() {
        if (dist == 0) {
            checkAltitudeStartDuty();
        } else {
            if (duties.getResponse().get(0).getStatus() == 0) {
                ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.kindly_start_duty));
            } else {
                ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.kindly_end_duty));
            }
        }
    }

    /**
     * The height limit applies only when the duty altitude, the device altitude and the duty's
     * maximum height are all above 1 and the duty is strict-area; otherwise the face check follows
     * directly. For example, a duty altitude of 100 m and a device altitude of 103 m give 9.84
     * feet, which passes a maximum height of 10 and is refused with 9.
     */
    private void checkAltitudeStartDuty() {
        if ((alt > 1) && (altCheck > 1) &&
                (duties.getResponse().get(0).getMaxHeight()) > 1 &&
                duties.getResponse().get(0).getStrictAreaCheck()) {
            if ((duties.getResponse().get(0).getMaxHeight()) > altitude_feet) {
                faceRegnitionCheck();
            } else {
                ((AdminHomeActivity) mContext).toast(getResources().getString(R.string.assign_floor));
            }
        } else {
            faceRegnitionCheck();
        }
    }


    /**
     * Sets alt, altitude_feet and dist from the first duty's configured position and the tapped
     * position. Missing duty coordinates or altitude count as 0. If an exception is thrown, for
     * example on an empty list, it is only logged and dist keeps its earlier value.
     */
    private void distanceCalLatLng() {
        try {
            double latitude_p = 0;
            if (duties.getResponse().get(0).getLatitude() != null) {
                latitude_p = duties.getResponse().get(0).getLatitude();
            }
            double latitude2 = latitude_p;
            double logitude_p = 0;
            if (duties.getResponse().get(0).getLongitude() != null) {
                logitude_p = duties.getResponse().get(0).getLongitude();
            }
            double longitude2 = logitude_p;
            double final_alt = 0;
            if (duties.getResponse().get(0).getAltitude() != null) {
                final_alt = duties.getResponse().get(0).getAltitude();
            }
            alt = final_alt;

            // The sign is dropped, so being above or below the configured altitude by the same
            // amount gives the same altitude_feet.
            double getAltitudeHeight = alt - altCheck;
            if (getAltitudeHeight > 0) {

                altitude_feet = getAltitudeHeight * 3.28;
            } else {
                altitude_feet = ((getAltitudeHeight * -1) * 3.28);
            }

            // The distance is the haversine great-circle distance on a sphere of radius 6371 km,
            // multiplied by 1000 to give metres.
            final int R = 6371; // Radius of the earth in km
            double latDistance = Math.toRadians(lat - latitude2);
            double lonDistance = Math.toRadians(lng - longitude2);
            // For example, two points 0.001 degrees of latitude apart on the same longitude give
            // about 111 metres.
            double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                    + Math.cos(Math.toRadians(latitude2)) * Math.cos(Math.toRadians(lat))
                    * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);

            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double distance = R * c * 1000d;

            // A maximum radius of 0 means the duty has no area limit, so dist is always 0.
            if (duties.getResponse().get(0).getMaxRadius() == 0) {
                dist = 0;
            } else {
                // A 4 metre margin is added to the radius: with a 50 metre radius, 53 metres is
                // inside and 55 metres is outside.
                if (distance > (duties.getResponse().get(0).getMaxRadius() + 4)) {
                    dist = 1;
                } else {
                    dist = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the start or end payload from the first duty: duty id, the activity's user id parsed
     * to an Integer, the tapped position, a type derived from the duty status by
     * Utils.dutyDashBord, the battery level cast to int and dist as the error flag. A non-numeric
     * user id throws NumberFormatException to the caller.
     */
    private StartDutyObject getDutyData() {
        StartDutyObject stData = new StartDutyObject();
        DutiesResponse getObj = duties.getResponse().get(0);
        stData.setDutyId(getObj.getId());
        stData.setUserId(Integer.valueOf(((AdminHomeActivity) mContext).getUserID()));
        stData.setLatitude(lat);
        stData.setLongitude(lng);
        stData.setType(Utils.dutyDashBord(getObj.getStatus()));
        stData.setBattery((int) ((AdminHomeActivity) mContext).getBatteryLevel());
        stData.setError(dist);
        return stData;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Continues the flow after the face recognition screen, but only with a network connection,
     * the face request code and a non-null result. A missing INTENT_FACE_RESULT extra makes
     * requireNonNull throw, which is only logged; any value other than "true" shows a retry
     * message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (((AdminHomeActivity) mContext).checkNetConnection()) {
            if ((requestCode == AppConstants.VERIFY_FACE_REQUEST_CODE) && (data != null)) {
                try {
                    if (Objects.requireNonNull(data.getStringExtra("INTENT_FACE_RESULT")).equalsIgnoreCase("true")) {
                        // Sends the payload held since the face screen opened, not a new one, so
                        // the position and dist match the confirmed request.
                        workPresenter.startDuty(duties.getResponse().get(0).getId(), holdDutyData);
                    } else {
                        ((AdminHomeActivity) mContext).toast("Sorry, Could not identify your face. Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
