/*
 * Lists a unit's duties and lets the user start or end one after time, location, altitude and
 * optional face checks. A switch picks the to-be-started or the started list. AttandancePresenter
 * fetches it, and the response callbacks parse it into a master list that is copied, or filtered
 * by the search box, into the list an adapter shows. startDuty and attendEndDutyClickable restart
 * LocationBngServices, read the position a second later and run a chain: time window, confirmation
 * dialog, radius and altitude checks, then face verification in a result activity or a direct
 * startOrEndDuty request. The steps pass data on through shared fields such as lat, lng, dist and
 * check.
 */
package com.veldevan.work360.dutyattandance;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.dtos.DutiesResponse;
import com.veldevan.work360.facerecognition.FaceRecognitionFromAttadanceActivity;
import com.veldevan.work360.presenter.attandance.DutyAttendanceView;
import com.veldevan.work360.presenter.attandance.ResponseAttend;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.util.BaseActivity;
import com.veldevan.work360.util.Utils;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.adapters.DutiesToBeStartedAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for the duty lists and the start and end flows; it is the presenter's DutyAttendanceView
 * and the TextWatcher of its own search box.
 */
public class DutyAttendanceActivity extends BaseActivity implements DutyAttendanceView, TextWatcher {

    /**
     * Checked means the started-duties list is shown, unchecked the to-be-started list; onRestart,
     * Switch and afterTextChanged all branch on it.
     */
    Switch aSwitch;
    /**
     * Search box; its text filters the shown list by user name through afterTextChanged.
     */
    EditText edit_switch;
    private ImageView ivCancel;
    private AttandancePresenter attandancePresenter;
    private Duties duties;
    /**
     * Page numbers sent with every list request; this class never changes them, so each request
     * asks for page 1.
     */
    private int pageNum = 1;
    private int pageStartedNum = 1;
    /**
     * Master lists hold the last server result; the temp lists are the ones the adapters were
     * built on, so they are only cleared and refilled in place, never replaced.
     */
    List<DutiesResponse> dutiesList = new ArrayList<>();
    List<DutiesResponse> dutiesListStarted = new ArrayList<>();
    List<DutiesResponse> tempDutiesList = new ArrayList<>();
    List<DutiesResponse> tempDutiesListStarted = new ArrayList<>();
    private DutiesToBeStartedAdapter dutiesToBeStartedAdapter;
    private StartedDutiesAdapter startedDutiesAdapter;
    public Dialog dialog;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Requests built before the face activity is launched and sent from onActivityResult once the
     * face is verified.
     */
    private ResponseAttend holdStartDutyData;
    private ResponseAttend holdEndDutyData;
    /**
     * check holds the status of the duty being acted on; 0 sends the held start request and picks
     * the start branch in startOrEndDutyResponse. status is the extra given to the face activity,
     * 0 for start and 1 for end.
     */
    Integer check, status;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Set by the distance calculations: 1 when the position is outside the post radius plus 4,
     * otherwise 0; it is also sent as the request's error value.
     */
    Integer dist;
    /**
     * Current position; the pair 0,0 is treated as "no position" and blocks starting or ending.
     */
    private double lng = 0.0;
    private double lat = 0.0;
    /**
     * altCheck is the current altitude, alt the post altitude, and altitude_feet the absolute gap
     * between them after scaling by 3.28.
     */
    double altCheck, alt, altitude_feet;
    StartEndDutyResponse startEndDutyResponse;
    /**
     * The duty being started or ended; getLocationStartDuty and getLocationEndDuty set them, and
     * the dialogs, distance checks and request builders read them later.
     */
    DutiesResponse faceDutyResponseStart, faceDutyResponseEnd;
    /**
     * Post instructions of the duty being started, shown after a successful start;
     * postIntractionsView skips only null or empty text.
     */
    String post_in = " ";
    TextView tv;

    /**
     * Wires the views and the presenter, which at once requests the to-be-started list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance_duty_list);
        toolbarTitle(getResources().getString(R.string.duty_attend_header));
        aSwitch = findViewById(R.id.switch_on);
        edit_switch = findViewById(R.id.edit_switch);
        // The activity itself listens, so every edit runs afterTextChanged.
        edit_switch.addTextChangedListener(this);
        ivCancel = findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DutyAttendanceActivity.this);
        linearLayoutManager = new LinearLayoutManager(this);
        // The presenter has to exist before onRestart, Switch or any response handler can use it.
        initialisePresenter();
        if (checkNetConnection()) {
            getFireBaseDdata();
        }
    }

    /**
     * Both adapters share one RecyclerView and layout manager; each call builds a new adapter over
     * the temp list, and the response handlers call this before notifyDutiesToBeStarted, which
     * needs a non-null adapter.
     */
    private void initialiseDutiesToBeStartedAdapter() {
        RecyclerView recyclerView = findViewById(R.id.attandance_recycler);
        recyclerView.setLayoutManager(linearLayoutManager);
        dutiesToBeStartedAdapter = new DutiesToBeStartedAdapter(tempDutiesList, this);
        recyclerView.setAdapter(dutiesToBeStartedAdapter);
    }

    /**
     * Same as the to-be-started variant but over tempDutiesListStarted, for the started list.
     */
    private void initialiseStartedDutiesAdapter() {
        RecyclerView recyclerView = findViewById(R.id.attandance_recycler);
        recyclerView.setLayoutManager(linearLayoutManager);
        startedDutiesAdapter = new StartedDutiesAdapter(tempDutiesListStarted, this);
        recyclerView.setAdapter(startedDutiesAdapter);
    }

    /**
     * Reloads whichever list the switch shows, so returning from the face activity or another
     * screen brings in the server's current state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (aSwitch.isChecked()) {
            attandancePresenter.getStartedDutiesList(getUnitId(), setDateFor(), pageStartedNum);
        } else {
            attandancePresenter.getDutiesListToBeStarted(getUnitId(), setDateFor(), pageNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires afterTextChanged, which hides this button and restores the
            // full list.
            case R.id.ivCancel:
                edit_switch.setText("");
                break;
        }
    }

    /**
     * Works out dist and altitude_feet for faceDutyResponseStart from lat, lng and altCheck. A
     * missing post latitude, longitude or altitude counts as 0. Any exception is only logged and
     * leaves the fields as an earlier run set them.
     */
    private void distanceCalLatLng() {
        try {
            double sourceLat = 0, sourceLong = 0;
            if (faceDutyResponseStart.getLatitude() != null) {
                sourceLat = faceDutyResponseStart.getLatitude();
            }
            if (faceDutyResponseStart.getLongitude() != null) {
                sourceLong = faceDutyResponseStart.getLongitude();
            }
            if (faceDutyResponseStart.getAltitude() != null) {
                alt = faceDutyResponseStart.getAltitude();
            } else {
                alt = 0;
            }
            // The gap is made positive: a post at 30 and a current altitude of 20 give 10, and 20
            // against 30 give -10 turned into 10; both become 32.8.
            double altDiff = (alt - altCheck);
            if (altDiff > 0) {
                altitude_feet = (altDiff) * 3.28;
            } else {
                altitude_feet = (altDiff * -1) * 3.28;
            }
            // Haversine distance in metres between the post and the current position
            double dLat = Math.toRadians(lat - sourceLat);
            double dLon = Math.toRadians(lng - sourceLong);

            // a is the haversine term; c is the central angle in radians between the two points.
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(sourceLat)) * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

            // Scaled by the mean Earth radius in metres: a latitude gap of 0.001 degrees on the
            // same longitude gives c of about 0.00001745 and a distance of about 111 m.
            double distance = (6371000 * c);
            // A maximum radius of 0 turns the area check off, so dist is 0 wherever the user
            // stands.
            if (faceDutyResponseStart.getMaxRadius() == 0) {
                dist = 0;
            } else {
                // The limit is the radius plus 4: with a radius of 50, a distance of 54 gives dist
                // 0 and 54.1 gives 1.
                if (distance > (faceDutyResponseStart.getMaxRadius() + 4)) {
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
     * Same calculation for faceDutyResponseEnd; both versions write the same shared fields, so
     * whichever ran last decides dist and altitude_feet.
     */
    private void distanceCalLatLngEnded() {
        try {
            double sourceLat = 0, sourceLong = 0;
            if (faceDutyResponseEnd.getLatitude() != null) {
                sourceLat = faceDutyResponseEnd.getLatitude();
            }
            if (faceDutyResponseEnd.getLongitude() != null) {
                sourceLong = faceDutyResponseEnd.getLongitude();
            }
            if (faceDutyResponseEnd.getAltitude() != null) {
                alt = faceDutyResponseEnd.getAltitude();
            } else {
                alt = 0;
            }
            double altDiff = (alt - altCheck);
            if (altDiff > 0) {
                altitude_feet = (altDiff) * 3.28;
            } else {
                altitude_feet = (altDiff * -1) * 3.28;
            }
            // Haversine distance in metres between the post and the current position
            double dLat = Math.toRadians(lat - sourceLat);
            double dLon = Math.toRadians(lng - sourceLong);

            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(sourceLat)) * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

            double distance = (6371000 * c);
            if (faceDutyResponseEnd.getMaxRadius() == 0) {
                dist = 0;
            } else {
                if (distance > (faceDutyResponseEnd.getMaxRadius() + 4)) {
                    dist = 1;
                } else {
                    dist = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the popup flag so that a dialog still open when the screen closed cannot block
        // confirmation dialogs the next time.
        mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", false);
        mPrefEditor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles the face verification result; it acts only with a network, the matching request code
     * and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkNetConnection()) {
            if (requestCode == AppConstants.VERIFY_FACE_REQUEST_CODE_ATTANDANCE) {
                if (data != null) {
                    try {
                        // Only the extra equal to "true", case ignored, sends the held request; a
                        // missing extra throws inside the try and is only logged, so nothing is
                        // sent and no toast shows.
                        if (data.getStringExtra("INTENT_FACE_RESULT").equalsIgnoreCase("true")) {
                                // startOrEndDutyResponse shows the toast and the thank-you dialog
                                // and reloads the list when the server answers.
                                attandancePresenter.startOrEndDuty(getDutyId(), check == 0 ? holdStartDutyData : holdEndDutyData);
                        } else {
                            toast("Sorry, Could not identify your face. Please try again");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Attaching the view first lets the presenter deliver the list request's answer to
     * dutiesListToBeStartedResponse.
     */
    private void initialisePresenter() {
        attandancePresenter = new AttandancePresenter();
        attandancePresenter.attachView(this);
        attandancePresenter.getDutiesListToBeStarted(getUnitId(), setDateFor(), pageNum);
    }

    @Override
    public void dutiesListToBeStartedResponse(String response) {
        Log.i("ConfigActivity", response);
        ((RecyclerView) findViewById(R.id.attandance_recycler)).setAdapter(null);
        if (response.isEmpty()) {
            findViewById(R.id.no_attend_tv).setVisibility(View.VISIBLE);
        } else {
            // Status "true" with rows: new adapter, master list refilled, copy shown. "true" with
            // no rows: the empty message. Error "Unauthorized": toast and login. Any other answer
            // leaves the list empty and the message unchanged.
            duties = new Gson().fromJson(response, Duties.class);
            if (duties != null && duties.getStatus() != null && duties.getStatus().equalsIgnoreCase("true")) {
                if (duties.getResponse() != null && duties.getResponse().size() > 0) {
                    // Must run before notifyDutiesToBeStarted, which calls the adapter without a
                    // null check.
                    initialiseDutiesToBeStartedAdapter();
                    dutiesList.clear();
                    dutiesList.addAll(duties.getResponse());
                    notifyDutiesToBeStarted();
                    findViewById(R.id.no_attend_tv).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_attend_tv).setVisibility(View.VISIBLE);
                }
            } else if (duties != null && duties.getError() != null && duties.getError().equalsIgnoreCase("Unauthorized")) {
                toast(duties.getMessage());
                goToLogin();
            }
        }
    }

    /**
     * Handles the server's answer to a start or end request; check, set just before the request
     * was sent, decides which branch runs. A status other than "true" shows nothing.
     */
    @Override
    public void startOrEndDutyResponse(String response) {
        startEndDutyResponse = new Gson().fromJson(response, StartEndDutyResponse.class);
        if (startEndDutyResponse != null) {
            try {
                if (startEndDutyResponse.getStatus() != null && startEndDutyResponse.getStatus().equalsIgnoreCase("true")) {
                    if (check == 0) {
                        toast(getResources().getString(R.string.start_or_end_start));
                        // After a start the to-be-started list is reloaded, the thank-you dialog
                        // stays up for 3000 ms, and then the post instructions are shown.
                        attandancePresenter.getDutiesListToBeStarted(getUnitId(), setDateFor(), pageNum);
                        Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.thanks_you_item);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            dialog.dismiss();
                            postIntractionsView();
                        }, 3000);
                    } else {
                        toast(getResources().getString(R.string.start_or_end_end));
                        Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.thanks_you_item);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();
                        Handler handler = new Handler();
                        // After an end only the thank-you dialog is shown for 3000 ms, while the
                        // started list reloads at the same time.
                        handler.postDelayed(() -> dialog.dismiss(), 3000);
                        attandancePresenter.getStartedDutiesList(getUnitId(), setDateFor(), pageStartedNum);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows post_in in a non-cancelable dialog that closes only through its cancel view.
     */
    private void postIntractionsView() {
        if (post_in != null && !post_in.isEmpty()) {
            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.post_instraction_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tv = (TextView) dialog.findViewById(R.id.post_data);
            tv.setText(post_in);
            dialog.setCancelable(false);
            dialog.show();
            if (!tv.getText().toString().isEmpty()) {
                // Text of 56 characters or more is collapsed to three lines with a "Details" link.
                if (tv.getText().length() >= 56) {
                    makeTextViewResizable(tv, 3, "Details", true);
                }
            }
            dialog.findViewById(R.id.cancel_act).setOnClickListener(view -> dialog.dismiss());
        }
    }

    /**
     * Cuts tv down to maxLine lines and adds expandText as a link; maxLine -1 shows the full text
     * with the link instead. Line positions exist only after layout, so the work runs in a global
     * layout listener.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            // The full text is kept in the tag once, so every later expand or collapse can restore
            // it.
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself so it runs once per call and does not fire again
                // when setText changes the layout.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    // Fewer lines than maxLine, or -1: the whole text is kept and the label added
                    // after it.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is passed through Html.fromHtml, so HTML in the instructions is
                // rendered, and the link span is then laid over the label.
                tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first place where spanableText occurs in the text clickable; a click restores the
     * full text from the tag and calls makeTextViewResizable again with the other mode.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // If the label is not found, the text comes back without a link.
        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // viewMore true expands with "Less Details"; false collapses back to three
                    // lines with "Details".
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "Less Details", false);

                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "Details", true);

                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * The back image opens AdminHomeActivity; finishAffinity closes this screen and the activities
     * under it in the same task.
     */
    public void backbtn(View view) {
        switch (view.getId()) {
            case R.id.back_img: {
                startActivity(new Intent(DutyAttendanceActivity.this, AdminHomeActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                finishAffinity();
            }
            break;
        }

    }

    /**
     * Switch handler: fetches the list that matches the new switch state.
     */
    public void Switch(View view) {
        if (aSwitch.isChecked()) {
            attandancePresenter.getStartedDutiesList(getUnitId(), setDateFor(), pageStartedNum);
        } else {
            attandancePresenter.getDutiesListToBeStarted(getUnitId(), setDateFor(), pageNum);
        }
    }

    /**
     * Same handling as dutiesListToBeStartedResponse, but for the started list and its own adapter
     * and lists.
     */
    @Override
    public void startedDutiesListResponse(String response) {
        Log.i("ConfigActivity", response);
        ((RecyclerView) findViewById(R.id.attandance_recycler)).setAdapter(null);
        if (response.isEmpty()) {
            findViewById(R.id.no_attend_tv).setVisibility(View.VISIBLE);
        } else {
            duties = new Gson().fromJson(response, Duties.class);
            if (duties != null && duties.getStatus() != null && duties.getStatus().equalsIgnoreCase("true")) {
                if (duties.getResponse() != null && duties.getResponse().size() > 0) {
                    initialiseStartedDutiesAdapter();
                    dutiesListStarted.clear();
                    dutiesListStarted.addAll(duties.getResponse());
                    notifyStartedDuties();
                    findViewById(R.id.no_attend_tv).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_attend_tv).setVisibility(View.VISIBLE);
                }
            } else if (duties != null && duties.getError() != null && duties.getError().equalsIgnoreCase("Unauthorized")) {
                toast(duties.getMessage());
                goToLogin();
            }
        }

    }

    /**
     * Compares the class name of each running service the ActivityManager reports with
     * serviceClass.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * End-duty confirmation dialog. Confirming recomputes the distance and then runs the area,
     * altitude and face checks in that order; any exception among them becomes a generic toast.
     */
    private void endedDuty() {
        // The flag is set before the dialog is built and cleared by both buttons and by onDestroy,
        // so a second tap while the dialog is up does nothing; apply updates the in-memory value
        // at once, so the re-read sees true.
        if (!mPreferences.getBoolean("ATTANDANCE_SINGLE_POPUP", false)) {
            mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", true).apply();
            if (mPreferences.getBoolean("ATTANDANCE_SINGLE_POPUP", false)) {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.logout_dialog_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();
                String message = getResources().getString(R.string.would_like_to_duty) + " " + getResources().getString(R.string.end_duty_attandance) + " ?";
                TextView textView = dialog.findViewById(R.id.email_frgt_pwd);
                textView.setText(message);
                dialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(v -> {
                    mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", false).apply();
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(v -> {
                    mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", false).apply();
                    distanceCalLatLngEnded();
                    dialog.dismiss();
                    try {
                        // Strict posts need IsConfiguredStr to be "Yes" or null before the radius
                        // check; any other value stops with a toast. Non-strict posts go straight
                        // to the altitude check, which then passes them on to face recognition.
                        if (faceDutyResponseEnd.getStrictAreaCheck()) {
                            if (faceDutyResponseEnd.getIsConfiguredStr() != null) {
                                if (faceDutyResponseEnd.getIsConfiguredStr().equalsIgnoreCase("Yes")) {
                                    strictAreaCheckFunctionalityEnded();
                                } else {
                                    toast(getResources().getString(R.string.post_not_configured));
                                }
                            } else {
                                strictAreaCheckFunctionalityEnded();
                            }
                        } else {
                            checkAltitudeEndDuty();
                        }
                    } catch (Exception e) {
                        toast("couldn't perform this action right now. Please try after some time");
                    }
                });
            }
        }
    }


    /**
     * Start-duty confirmation dialog, built the same way as the end one but using
     * faceDutyResponseStart and the start checks.
     */
    private void startedDuty() {
        if (!mPreferences.getBoolean("ATTANDANCE_SINGLE_POPUP", false)) {
            mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", true).apply();
            if (mPreferences.getBoolean("ATTANDANCE_SINGLE_POPUP", false)) {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.logout_dialog_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();
                String message = getResources().getString(R.string.would_like_to_duty) + " " + getResources().getString(R.string.start_duty_now_attandance) + " ?";
                TextView textView = dialog.findViewById(R.id.email_frgt_pwd);
                textView.setText(message);

                dialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(v -> {
                    mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", false).apply();
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(v -> {
                    mPrefEditor.putBoolean("ATTANDANCE_SINGLE_POPUP", false).apply();
                    // dist is recomputed here from the current fields before the area check reads
                    // it.
                    distanceCalLatLng();
                    dialog.dismiss();
                    try {
                        if (faceDutyResponseStart.getStrictAreaCheck()) {
                            if (faceDutyResponseStart.getIsConfiguredStr() != null) {
                                if (faceDutyResponseStart.getIsConfiguredStr().equalsIgnoreCase("Yes")) {
                                    strictAreaCheckFunctionalityStarted();
                                } else {
                                    toast(getResources().getString(R.string.post_not_configured));
                                }
                            } else {
                                strictAreaCheckFunctionalityStarted();
                            }
                        } else {
                            checkAltitudeStartDuty();
                        }
                    } catch (Exception e) {
                        toast("couldn't perform this action right now. Please try after some time");
                    }
                });
            }
        }
    }

    /**
     * Lets the start go on only when the last distance calculation put the user inside the radius.
     */
    private void strictAreaCheckFunctionalityStarted() {
        if (dist == 0) {
            checkAltitudeStartDuty();
        } else {
            toast(getResources().getString(R.string.kindly_start_duty));
        }
    }

    /**
     * Lets the end go on only when the last distance calculation put the user inside the radius.
     */
    private void strictAreaCheckFunctionalityEnded() {
        if (dist == 0) {
            checkAltitudeEndDuty();
        } else {
            toast(getResources().getString(R.string.kindly_end_duty));
        }
    }

    /**
     * The height limit applies only when the post altitude, current altitude and maximum height
     * are all above 1 and the post is strict; otherwise face recognition follows directly.
     */
    private void checkAltitudeStartDuty() {
        if ((alt != 0 && alt > 1) && (altCheck > 0 && altCheck > 1) && faceDutyResponseStart.getMaxHeight() > 1 && faceDutyResponseStart.getStrictAreaCheck()) {
            Double diff2 = faceDutyResponseStart.getMaxHeight();
            // With a maximum height of 40 and altitude_feet of 32.8 the start goes on; with a
            // maximum of 20 it is refused.
            if (diff2 > altitude_feet) {
                faceRegnitionCheck();
            } else {
                toast(getResources().getString(R.string.assign_floor));
            }
        } else {
            faceRegnitionCheck();
        }
    }

    /**
     * End-duty version of the altitude check, using faceDutyResponseEnd.
     */
    private void checkAltitudeEndDuty() {
        if ((alt != 0 && alt > 1) && (altCheck > 0 && altCheck > 1) && faceDutyResponseEnd.getMaxHeight() > 1 && faceDutyResponseEnd.getStrictAreaCheck()) {
            Double postHeight = faceDutyResponseEnd.getMaxHeight();
            if (postHeight > altitude_feet) {
                faceRegnitionCheckEded();
            } else {
                toast(getResources().getString(R.string.assign_floor));
            }
        } else {
            faceRegnitionCheckEded();
        }
    }

    /**
     * With face recognition "true", profile picture status "0" or "1" only shows a toast, "2"
     * starts verification if Utils.checkPermission passes, and any other value does nothing.
     * Otherwise the start request is sent at once.
     */
    private void faceRegnitionCheck() {
        if (faceDutyResponseStart.getFaceRec().equalsIgnoreCase("true")) {
            switch (faceDutyResponseStart.getUserProfilePicStatus()) {
                case "0": {
                    toast(getResources().getString(R.string.approved_by_admin));
                    break;
                }
                case "1": {
                    toast(getResources().getString(R.string.contact_admin));
                    break;
                }
                case "2": {
                    if (Utils.checkPermission(this)) {
                        // check and the held request must be set before the activity starts,
                        // because onActivityResult and startOrEndDutyResponse read them.
                        check = faceDutyResponseStart.getStatus();
                        holdStartDutyData = getResponseData();
                        Intent intent = new Intent(mContext, FaceRecognitionFromAttadanceActivity.class);
                        status = 0;
                        intent.putExtra("userIdDutyAttandance", faceDutyResponseStart.getUserId());
                        intent.putExtra("status", status);
                        intent.putExtra("dutyId", faceDutyResponseStart.getId());
                        // This request code is matched in onActivityResult.
                        startActivityForResult(intent, AppConstants.VERIFY_FACE_REQUEST_CODE_ATTANDANCE);
                    }
                    break;
                }
            }
        } else {
            // check is set before the request so startOrEndDutyResponse picks the matching branch.
            check = faceDutyResponseStart.getStatus();
            attandancePresenter.startOrEndDuty(getDutyId(), getResponseData());
        }
    }

    /**
     * End-duty version of faceRegnitionCheck; it holds getEndResponseData and passes status 1 to
     * the face activity.
     */
    private void faceRegnitionCheckEded() {
        if (faceDutyResponseEnd.getFaceRec().equalsIgnoreCase("true")) {
            switch (faceDutyResponseEnd.getUserProfilePicStatus()) {
                case "0": {
                    toast(getResources().getString(R.string.approved_by_admin));
                    break;
                }
                case "1": {
                    toast(getResources().getString(R.string.contact_admin));
                    break;
                }
                case "2": {
                    if (Utils.checkPermission(this)) {
                        check = faceDutyResponseEnd.getStatus();
                        holdEndDutyData = getEndResponseData();
                        Intent intent = new Intent(mContext, FaceRecognitionFromAttadanceActivity.class);
                        status = 1;
                        intent.putExtra("userIdDutyAttandance", faceDutyResponseEnd.getUserId());
                        intent.putExtra("status", status);
                        intent.putExtra("dutyId", faceDutyResponseEnd.getId());
                        startActivityForResult(intent, AppConstants.VERIFY_FACE_REQUEST_CODE_ATTANDANCE);
                    }
                    break;
                }

            }
        } else {
            check = faceDutyResponseEnd.getStatus();
            attandancePresenter.startOrEndDuty(getDutyId(), getEndResponseData());
        }
    }

    /**
     * Start entry point for a tapped duty. It restarts the location service and, after 1000 ms,
     * continues in getLocation if fine location is granted; otherwise it asks for the permission
     * with request code 44.
     */
    @Override
    public void startDuty(DutiesResponse faceDutyResponse) {
        // Stopping first means startForegroundService or startService below launches a fresh
        // instance.
        if (isMyServiceRunning(LocationBngServices.class)) {
            stopService(new Intent(getApplicationContext(), LocationBngServices.class));
        }
        try {
            // Stored coordinates are reset to "0.0" so getLocationStartDuty can tell whether the
            // service has written a new position since this tap.
            mPrefEditor.putString("latitude", "0.0");
            mPrefEditor.putString("longitude", "0.0");
            mPrefEditor.putString("altitude", "0.0");
            mPrefEditor.apply();
            Intent intent11 = new Intent(getApplicationContext(), LocationBngServices.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent11);
            } else {
                startService(intent11);
            }
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (ActivityCompat.checkSelfPermission(DutyAttendanceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocation(faceDutyResponse);
                } else {
                    ActivityCompat.requestPermissions(DutyAttendanceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the last fused location only to catch mock positions; the coordinates used later come
     * from preferences or getLastBestLocation. The parameter shadows the field of the same name,
     * so the field is set later, in getLocationStartDuty.
     */
    private void getLocation(DutiesResponse faceDutyResponseStart) {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        // A failed task or a null location ends the flow without a message.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null) {
                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                            try {
                                try {
                                    // The geocoder result is not kept; an IOException here is
                                    // logged and the flow goes on.
                                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (location.isFromMockProvider()) {
                                    // A mock position blocks only strict posts with a positive
                                    // radius; the dialog's button opens the developer settings and
                                    // the start stops there.
                                    if (faceDutyResponseStart.getStrictAreaCheck() && faceDutyResponseStart.getMaxRadius() > (double) 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DutyAttendanceActivity.this);
                                        View view = getLayoutInflater().inflate(R.layout.dialog_mock, null);
                                        builder.setView(view);
                                        Button cancel = view.findViewById(R.id.yes_tv);
                                        final AlertDialog alertDialog = builder.create();
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                            }
                                        });
                                        alertDialog.show();
                                    } else {
                                        getLocationStartDuty(faceDutyResponseStart);
                                    }
                                } else {
                                    getLocationStartDuty(faceDutyResponseStart);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }



    /**
     * Picks the current position, stores the duty in the shared fields, and for status 0 checks
     * the start window before opening the confirmation dialog. Any other status goes straight to
     * the dialog once a network and a position are present.
     */
    private void getLocationStartDuty(DutiesResponse faceDutyResponse) {
        try {
            String value = mPreferences.getString("latitude", "0.0");
            Double valueNum = Double.parseDouble(value);
            // The service writes its position to these preferences. "0.0" is what startDuty reset
            // them to, meaning no position has been stored yet, so the last best location is used
            // instead. If that is also null, lat, lng and altCheck are 0.
            if (valueNum == 0.0) {
                lat = 0.0;
                lng = 0.0;
                altCheck = 0.0;
                try {
                    if (getLastBestLocation() != null) {
                        lat = getLastBestLocation().getLatitude();
                        lng = getLastBestLocation().getLongitude();
                        altCheck = getLastBestLocation().getAltitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                lat = Double.parseDouble(mPreferences.getString("latitude", "0.0"));
                lng = Double.parseDouble(mPreferences.getString("longitude", "0.0"));
                altCheck = Double.parseDouble(mPreferences.getString("altitude", "0.0"));
            }
            try {
                // The field is set here, because the confirmation dialog and the checks after it
                // read faceDutyResponseStart rather than the parameter.
                faceDutyResponseStart = faceDutyResponse;
                post_in = faceDutyResponseStart.getPostInstructions();
                check = faceDutyResponseStart.getStatus();
                if (faceDutyResponseStart.getStatus() == 0) {
                    String startTime = faceDutyResponse.getStartTimeStr();
                    String endTime = faceDutyResponse.getEndTimeStr();
                    // Start and end strings are expected as a dd-MM-yyyy date, a space, then a
                    // time starting with HH:mm; other shapes throw and are only logged.
                    String[] separated = startTime.split(" ");
                    String[] sepEnd = endTime.split(" ");
                    String statTime = separated[0];
                    String endTimeDate = sepEnd[0];
                    Calendar cal = Calendar.getInstance();
                    Date date = cal.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String result = formatter.format(date);
                    String onlySTime = separated[1];
                    String end_onlySTime = sepEnd[1];
                    String[] timeStart = onlySTime.split(":");
                    String[] timeEnd = end_onlySTime.split(":");
                    Integer sH = Integer.valueOf(timeStart[0]);
                    Integer sM = Integer.valueOf(timeStart[1]);
                    Integer eH = Integer.valueOf(timeEnd[0]);
                    Integer eM = Integer.valueOf(timeEnd[1]);
                    Date currntTime = Calendar.getInstance().getTime();
                    SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String localTime = localDateFormat.format(currntTime);
                    String[] currTime = localTime.split(":");
                    Integer cH = Integer.valueOf(currTime[0]);
                    Integer cM = Integer.valueOf(currTime[1]);
                    Calendar cal2 = Calendar.getInstance();
                    // ovrH and ovrM are the hour and minute two minutes from now, and newtime is
                    // that moment's date; they drive the early-start rule.
                    cal2.add(Calendar.MINUTE, 2);
                    Date allwedTime = cal2.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String overTimeDate = dateFormat.format(allwedTime);
                    String[] time = overTimeDate.split(" ");
                    String newtime = time[0];
                    String[] timeOnly = time[1].split(":");
                    Integer ovrH = Integer.valueOf(timeOnly[0]);
                    Integer ovrM = Integer.valueOf(timeOnly[1]);
                    Calendar cal3 = Calendar.getInstance();
                    cal3.add(Calendar.MINUTE, 14);
                    Date checkTime = cal3.getTime();
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String checkTimeDate = dateFormat1.format(checkTime);
                    String[] timeCheck = checkTimeDate.split(" ");
                    String newCheckDate = timeCheck[0];
                    String[] checkTimeOnly = timeCheck[1].split(":");
                    Integer checkH = Integer.parseInt(checkTimeOnly[0]);
                    Integer checkM = Integer.parseInt(checkTimeOnly[1]);
                    String[] curretMonth = statTime.split("-");
                    Date currentTime1 = cal.getTime();
                    // cal is moved to the duty start and then forward by START_DUTY_ALLOW_TIME
                    // minutes, giving the latest allowed start.
                    cal.set(Integer.parseInt(curretMonth[2]), Integer.parseInt(curretMonth[1]) - 1, Integer.parseInt(curretMonth[0]), Integer.parseInt(timeStart[0]), Integer.parseInt(timeStart[1]));
                    int delayNotAllowBeforeTime = mPreferences.getInt("START_DUTY_ALLOW_TIME", 0);
                    cal.add(Calendar.MINUTE, delayNotAllowBeforeTime);
                    Date delAllowTime = cal.getTime();
                    // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so index 2 is the day of
                    // month and index 3 the clock time.
                    String[] delTime = delAllowTime.toString().split(" ");
                    String[] delTimeOnly = delTime[3].split(":");
                    String[] curretTime = currentTime1.toString().split(" ");
                    String[] curTimeOnly = curretTime[3].split(":");
                    // This branch runs when today or two minutes from now is not the start date.
                    // On the end date, before the end time lets the start go on, and a later time
                    // is refused; a matching hour and minute, or any other date, is also refused.
                    if (!newtime.equalsIgnoreCase(statTime) || !result.equalsIgnoreCase(statTime)) {
                        if (result.equalsIgnoreCase(endTimeDate) && cH > eH || (result.equalsIgnoreCase(endTimeDate) && cH == eH && eM < cM)) {
                            toast(getResources().getString(R.string.time_is_over));
                        } else if ((result.equalsIgnoreCase(endTimeDate) && cH < eH) || (result.equalsIgnoreCase(endTimeDate) && cH == eH && eM > cM)) {
                            if (checkNetConnection() && faceDutyResponseStart != null) {
                                if (lat == 0 && lng == 0) {
                                    toast(getResources().getString(R.string.couldnot_fetch_loc));
                                } else {
                                    startedDuty();
                                }
                            }
                        } else {
                            toast(getResources().getString(R.string.time_is_over));
                        }
                    } else {
                        // Start date is today: a time past the end time is refused first.
                        if (result.equalsIgnoreCase(endTimeDate) && cH > eH) {
                            toast(getResources().getString(R.string.time_is_over));
                            return;
                        }
                        if (result.equalsIgnoreCase(endTimeDate) && cH == eH && cM > eM) {
                            toast(getResources().getString(R.string.time_is_over));
                        } else if (delayNotAllowBeforeTime != 0 && (delTime[2].equalsIgnoreCase(curretTime[2]) || Integer.parseInt(delTime[2]) - Integer.parseInt(curretTime[2]) == 0) && Integer.parseInt(delTimeOnly[0]) < Integer.parseInt(curTimeOnly[0])) {
                            toast(getResources().getString(R.string.you_not_allow_after) + " " + delTimeOnly[0] + ":" + delTimeOnly[1] + " " + getResources().getString(R.string.you_not_allow_after_after));
                        } else if (delayNotAllowBeforeTime != 0 && (delTime[2].equalsIgnoreCase(curretTime[2]) || Integer.parseInt(delTime[2]) - Integer.parseInt(curretTime[2]) == 0) && Integer.parseInt(delTimeOnly[0]) == Integer.parseInt(curTimeOnly[0]) && Integer.parseInt(delTimeOnly[1]) <= Integer.parseInt(curTimeOnly[1])) {
                            toast(getResources().getString(R.string.you_not_allow_after) + " " + delTimeOnly[0] + ":" + delTimeOnly[1] + " " + getResources().getString(R.string.you_not_allow_after_after));
                        } else {
                            // Early rule on the hour of now plus two minutes: any hour from the
                            // start hour on is allowed. In the hour before, the minute must be
                            // past the start minute, so for 09:30 a tap at 08:28 is refused and
                            // one at 08:29 allowed.
                            if ((sH - 1) < ovrH) {
                                if (checkNetConnection() && this.faceDutyResponseStart != null) {
                                    if (lat == 0 && lng == 0) {
                                        toast(getResources().getString(R.string.couldnot_fetch_loc));
                                    } else {
                                        startedDuty();
                                    }
                                }
                            } else if (sH - 1 == ovrH) {
                                if (sM < ovrM) {
                                    if (checkNetConnection() && this.faceDutyResponseStart != null) {
                                        if (lat == 0 && lng == 0) {
                                            toast(getResources().getString(R.string.couldnot_fetch_loc));
                                        } else {
                                            startedDuty();
                                        }
                                    }
                                } else {
                                    toast(getResources().getString(R.string.mins_only));
                                }
                            } else {
                                toast(getResources().getString(R.string.mins_only));
                            }
                        }
                    }
                } else {
                    // Statuses other than 0 skip the time checks and need only a network and a
                    // position that is not 0,0.
                    if (checkNetConnection() && faceDutyResponseStart != null) {
                        if (lat == 0 && lng == 0) {
                            toast(getResources().getString(R.string.couldnot_fetch_loc));
                        } else {
                            startedDuty();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the start request from the shared fields, so lat, lng and dist must already hold this
     * attempt's values; the type comes from Utils.dutyDashBord and the battery level is cut to an
     * int.
     */
    private ResponseAttend getResponseData() {
        ResponseAttend startDutyData = new ResponseAttend();
        startDutyData.setDutyId(faceDutyResponseStart.getId());
        startDutyData.setLatitude(lat);
        startDutyData.setLongitude(lng);
        startDutyData.setType(Utils.dutyDashBord(faceDutyResponseStart.getStatus()));
        startDutyData.setBattery((int) getBatteryLevel());
        startDutyData.setError(dist);
        return startDutyData;
    }


    /**
     * End entry point for a tapped duty. Unlike startDuty it does not reset the stored
     * coordinates, so getLocationEndDuty can read a position stored before this tap.
     */
    @Override
    public void attendEndDutyClickable(DutiesResponse faceDutyResponse) {
        if (isMyServiceRunning(LocationBngServices.class)) {
            stopService(new Intent(getApplicationContext(), LocationBngServices.class));
        }
        try {
            Intent intent1 = new Intent(getApplicationContext(), LocationBngServices.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent1);
            } else {
                startService(intent1);
            }
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (ActivityCompat.checkSelfPermission(DutyAttendanceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocationEnd(faceDutyResponse);
                } else {
                    ActivityCompat.requestPermissions(DutyAttendanceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * End-duty version of getLocation, with the same mock check, leading to getLocationEndDuty.
     */
    private void getLocationEnd(DutiesResponse faceDutyResponseEnd) {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null) {
                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                            try {
                                try {
                                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (location.isFromMockProvider()) {
                                    if (faceDutyResponseEnd.getStrictAreaCheck() && faceDutyResponseEnd.getMaxRadius() > (double) 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DutyAttendanceActivity.this);
                                        View view = getLayoutInflater().inflate(R.layout.dialog_mock, null);
                                        builder.setView(view);
                                        Button cancel = view.findViewById(R.id.yes_tv);
                                        final AlertDialog alertDialog = builder.create();
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                            }
                                        });
                                        alertDialog.show();
                                    } else {
                                        getLocationEndDuty(faceDutyResponseEnd);
                                    }
                                } else {
                                    getLocationEndDuty(faceDutyResponseEnd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }



    /**
     * Checks the end window, picks the position, and opens the end confirmation dialog. A parse
     * failure is only logged.
     */
    private void getLocationEndDuty(DutiesResponse faceDutyResponseEnd) {
        try {
            String endTime = faceDutyResponseEnd.getEndTimeStr();
            String[] separated = endTime.split(" ");
            String endTimeDate = separated[0];
            String onlySTime = separated[1];
            String[] timeOnly = onlySTime.split(":");
            int endH = Integer.parseInt(timeOnly[0]);
            int endM = Integer.parseInt(timeOnly[1]);
            Calendar cal = Calendar.getInstance();
            String[] endTime1 = endTimeDate.split("-");
            Date currntTime = cal.getTime();
            cal.set(Integer.parseInt(endTime1[2]), Integer.parseInt(endTime1[1]) - 1, Integer.parseInt(endTime1[0]), endH, endM);
            // cal goes back END_DUTY_ALLOW_TIME minutes from the end time, giving the earliest
            // allowed end; a value of 0 turns both checks off.
            int delayAllowAfterBeforeTime = mPreferences.getInt("END_DUTY_ALLOW_TIME", 0);
            cal.add(Calendar.MINUTE, -delayAllowAfterBeforeTime);
            Date delTime1 = cal.getTime();
            String[] delTime = delTime1.toString().split(" ");
            String[] delTimeOnly = delTime[3].split(":");
            String[] currntTimeStr = currntTime.toString().split(" ");
            String[] curTimeOnly = currntTimeStr[3].split(":");
            // The end is refused when the current time is before the cut-off.
            if (delayAllowAfterBeforeTime != 0 && currntTime.before(delTime1)) {
                toast("You are not allowed end duty before " + delTimeOnly[0] + ":" + delTimeOnly[1] + " contact admin/HR");
            } else if (delayAllowAfterBeforeTime != 0 && (delTime[2].equalsIgnoreCase(currntTimeStr[2]) || Integer.parseInt(delTime[2]) - Integer.parseInt(currntTimeStr[2]) == 0) && Integer.parseInt(delTimeOnly[0]) == Integer.parseInt(curTimeOnly[0]) && Integer.parseInt(delTimeOnly[1]) > Integer.parseInt(curTimeOnly[1])) {
                toast("You are not allowed end duty before " + delTimeOnly[0] + ":" + delTimeOnly[1] + " contact admin/HR");
            } else {
                // A stored latitude of 0 with a known last best location uses that location;
                // otherwise the stored values are used, and if they are all 0 the 0,0 test below
                // shows the toast.
                if (Double.parseDouble(mPreferences.getString("latitude", "0.0")) == 0 && getLastBestLocation() != null) {
                    lat = getLastBestLocation().getLatitude();
                    lng = getLastBestLocation().getLongitude();
                    altCheck = getLastBestLocation().getAltitude();
                    // With location turned off, nothing happens and no message is shown.
                    if (isLocationOn()) {
                        this.faceDutyResponseEnd = faceDutyResponseEnd;
                        // The distance is computed here as well as on confirm, so dist is set
                        // before the dialog opens.
                        distanceCalLatLngEnded();
                        if (checkNetConnection() && this.faceDutyResponseEnd != null) {
                            if (lat == 0 && lng == 0) {
                                toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                            } else {
                                endedDuty();
                            }
                        }
                    }
                } else {
                    lat = Double.parseDouble(mPreferences.getString("latitude", "0.0"));
                    lng = Double.parseDouble(mPreferences.getString("longitude", "0.0"));
                    altCheck = Double.parseDouble(mPreferences.getString("altitude", "0.0"));
                    if (isLocationOn()) {
                        this.faceDutyResponseEnd = faceDutyResponseEnd;
                        distanceCalLatLngEnded();
                        if (checkNetConnection() && this.faceDutyResponseEnd != null) {
                            if (lat == 0 && lng == 0) {
                                toast(getResources().getString(R.string.couldnot_fetch_loc_end_duty));
                            } else {
                                endedDuty();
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
     * Builds the end request from the shared fields, in the same way getResponseData builds the
     * start one, using faceDutyResponseEnd.
     */
    private ResponseAttend getEndResponseData() {
        ResponseAttend endDutyData = new ResponseAttend();
        endDutyData.setDutyId(faceDutyResponseEnd.getId());
        endDutyData.setLatitude(lat);
        endDutyData.setLongitude(lng);
        endDutyData.setType(Utils.dutyDashBord(faceDutyResponseEnd.getStatus()));
        endDutyData.setBattery((int) getBatteryLevel());
        endDutyData.setError(dist);
        return endDutyData;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Filters whichever list the switch shows; empty text hides the clear button and copies the
     * full master list back when an adapter exists.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (aSwitch.isChecked()) {
            if (edit_switch.getText().length() > 0) {
                ivCancel.setVisibility(View.VISIBLE);
                searchItemsend(s.toString());
            } else {
                ivCancel.setVisibility(View.GONE);
                if (startedDutiesAdapter != null) {
                    notifyStartedDuties();
                }
            }
        } else {
            if (edit_switch.getText().length() > 0) {
                ivCancel.setVisibility(View.VISIBLE);
                searchItems(s.toString());
            } else {
                ivCancel.setVisibility(View.GONE);
                if (dutiesToBeStartedAdapter != null) {
                    notifyDutiesToBeStarted();
                }
            }
        }
    }

    /**
     * Keeps started duties whose user name contains the text, case ignored: typing "ab" keeps
     * names such as "Abc" and "xAB". Duties with no user name never match.
     */
    private void searchItemsend(String text) {
        tempDutiesListStarted.clear();
        for (DutiesResponse startedDuties : dutiesListStarted) {
            if (startedDuties.getUserName() != null && startedDuties.getUserName().toLowerCase().contains(text.toLowerCase())) {
                tempDutiesListStarted.add(startedDuties);
            }
        }

        if (startedDutiesAdapter != null) {
            startedDutiesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the master list into the adapter's list; it needs startedDutiesAdapter to be set,
     * which its callers make sure of.
     */
    private void notifyStartedDuties() {
        tempDutiesListStarted.clear();
        tempDutiesListStarted.addAll(dutiesListStarted);
        startedDutiesAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the master list into the adapter's list; it needs dutiesToBeStartedAdapter to be set.
     */
    private void notifyDutiesToBeStarted() {
        tempDutiesList.clear();
        tempDutiesList.addAll(dutiesList);
        dutiesToBeStartedAdapter.notifyDataSetChanged();
    }

    /**
     * Same name filter for the to-be-started list.
     */
    private void searchItems(String text) {
        tempDutiesList.clear();
        for (DutiesResponse dutiesToBeStartedResponse : dutiesList) {
            if (dutiesToBeStartedResponse.getUserName() != null && dutiesToBeStartedResponse.getUserName().toLowerCase().contains(text.toLowerCase())) {
                tempDutiesList.add(dutiesToBeStartedResponse);
            }
        }
        // Typing before the first list has loaded leaves the adapter null; the catch then logs the
        // error instead of letting it escape.
        try {
            dutiesToBeStartedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
