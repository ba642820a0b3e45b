/*
 * Drives the app end to end through AppTest's helpers, acting as both user and host: each test
 * logs a seeded account in against the backend replacement, opens home, then feeds GPS fixes,
 * network state, hand-fired alarms, services and the screens their full-screen notifications open.
 * Outcomes are read back from the backend's rows (duty status, events, traces, confirmations),
 * from preferences, from the app's Room cache and from the screen. onDuty is the shared path to a
 * running duty, and the later tests build on it. fire cancels each alarm it sends, so counts taken
 * by alarms drop as alarms are fired.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldevan.work360.broadcastreceivers.AlarmReceiver;
import com.veldevan.work360.broadcastreceivers.DutyRangeReceiver;
import com.veldevan.work360.broadcastreceivers.EmergencyAlarmReceiver;
import com.veldevan.work360.broadcastreceivers.EndDutyReceiver;
import com.veldevan.work360.broadcastreceivers.NextDutyReceiver;
import com.veldevan.work360.facerecognition.FaceRecognitionActivity;
import com.veldevan.work360.polls.PollsFragment;
import com.veldevan.work360.roomdatabase.Cache;
import com.veldevan.work360.roomdatabase.CacheDataBase;
import com.veldevan.work360.servces.AlarmDialogPopupService;
import com.veldevan.work360.servces.AlarmService;
import com.veldevan.work360.servces.CurrentDutyService;
import com.veldevan.work360.servces.EmergencyService;
import com.veldevan.work360.servces.EndDutyService;
import com.veldevan.work360.servces.FakeGpsService;
import com.veldevan.work360.servces.GpsCheckService;
import com.veldevan.work360.servces.GpsNoPOpService;
import com.veldevan.work360.servces.GpsOffService;
import com.veldevan.work360.servces.NetNoPopService;
import com.veldevan.work360.servces.NetworkOffService;
import com.veldevan.work360.servces.NextDutyService;
import com.veldevan.work360.servces.SwitchOffService;
import com.veldevan.work360.servces.YouAreService;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.AlarmDialogPopUp;
import com.veldevan.work360.view.BeforeActivity;
import com.veldevan.work360.view.DialogEndNow;
import com.veldevan.work360.view.DutyTimeActivity;
import com.veldevan.work360.view.EmergencyDialogActivity;
import com.veldevan.work360.view.SaleryFragment;
import com.veldevan.work360.view.dashboard.WorkFragment;
import com.veldevan.work360.view.leave.PrevLeavesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, work tab, reminders and popups, background tracking. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DutyJobsTest extends AppTest {

    /**
     * Replaces AppTest.home: PREF_DUTIES is neither cleared nor awaited; readiness is judged by
     * the work card having text. The activity is built directly rather than through show, so it is
     * not in the list AppTest stops after the test.
     */
    @Override
    protected AdminHomeActivity home(String user, String password) {
        // The intent login returns is the one the login screen routed to, so its extras reach
        // home. Unlike show, nothing asserts that it names AdminHomeActivity.
        AdminHomeActivity home = Robolectric.buildActivity(AdminHomeActivity.class, login(user, password)).setup().get();
        idle(1000);
        // The card lives in the work tab's layout, so it can be missing until the tab is attached
        // and empty until its text is set. Callers compare its text right after this returns.
        waitFor("the work card", () -> card(home) != null && card(home).isShown() && card(home).length() > 0);
        return home;
    }

    /**
     * The same card serves start and end: its text reads start_duty_now before a start and
     * end_duty after one, and the tests branch on that text.
     */
    private static TextView card(AdminHomeActivity home) {
        return home.findViewById(R.id.text_duty_new);
    }

    private void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms and moves the looper clock forward.
        // Work on other threads is not waited for; waitFor covers that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the card's button and confirms, as the user does. */
    private void tapDuty(AdminHomeActivity home) {
        // One button serves both the start and the end of a duty, so tapDuty is used for either.
        home.findViewById(R.id.start_new_duty).performClick();
        // The confirmation appears only after main-looper work, so 1.3 s of looper time runs
        // before polling for it.
        idle(1300);
        // The dialog is recognised by its submit_frgt_pwd button, so an earlier dialog still
        // recorded as latest, such as the photo dialog, is not confirmed by mistake.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit_frgt_pwd) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_frgt_pwd).performClick();
    }

    private Fragment tab(AdminHomeActivity home) {
        // Tab switches go through fragment transactions posted to the main looper; 100 ms of
        // looper time lets them commit before the container is read.
        idle(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.home_frame_container);
    }

    /** The camera's answer to the home's photo request: a thumbnail in "data", as the capture intent gives. */
    private void takePhoto(AdminHomeActivity home) {
        // AppTest's setup grants location, camera and notification permissions but not storage,
        // which the photo path needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle(2100);
        // The thumbnail is 64 x 48, scaled from the sight currently set by see; the upload shows
        // up as a "pic" property on the user's backend row.
        takePhoto(home, R.id.profileLogoNew, 64, 48);
    }

    /**
     * Each post is {latitude, longitude, altitude} in that index order, as fix(post[0], post[1],
     * post[2]) reads it. GATE serves the duties of user 101, RECEPTION those of users 102 and 107.
     */
    private static final double[] GATE = {17.4401, 78.3489, 545}, RECEPTION = {17.4405, 78.3495, 542};

    /** The face screen the start opened captures the sight before the camera and answers the work tab. */
    private void faceCheck(AdminHomeActivity home) {
        // The face screen was started for a result by home; taking it from the shadow also removes
        // it, so the second face check in onDuty gets the next one.
        Intent check = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity face = capture(FaceRecognitionActivity.class, check);
        // No host routes the result back, so the face screen's code and data are handed to home by
        // hand, and the work tab reacts to the verdict.
        shadowOf(home).receiveResult(check, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /**
     * Logs in and starts today's duty at its post. A face-checked duty is refused while the photo is
     * unapproved; a photo upload from home approves it; the face screen then refuses another sight
     * and lets the one photographed start the duty.
     */
    private AdminHomeActivity onDuty(String user, String password, int userId, double[] post, boolean face) throws Exception {
        AdminHomeActivity home = home(user, password);
        // The fix must be in place before the tap, because the start checks radius, altitude and
        // mock fixes against it.
        fix(post[0], post[1], post[2], false);
        if (face) {
            // Both the photo dialog and the face screen need the cameras, the camera app and
            // storage access set up here.
            cameras();
            tapDuty(home);
            // With no approved photo the first tap is refused with this toast and no face screen
            // is opened.
            assertEquals(app.getString(R.string.approved_by_admin), lastToast());
            takePhoto(home);
            waitFor("the photo upload", () -> backendRow("users", userId).has("pic"));
            // Switching to the polls tab and back reloads the work tab, so it fetches the duty
            // again now that the photo exists.
            home.poll_new_home_btn(home.findViewById(R.id.horizon));
            tab(home);
            home.duties_new_home_btn(home.findViewById(R.id.horizon));
            waitFor("the work card", () -> card(home) != null && card(home).isShown());
            idle(2100);
        }
        tapDuty(home);
        if (face) {
            // Seed 2 draws a different picture from seed 1, the one AppTest's setup set and the
            // photo was taken of, so this check is refused with the toast below.
            see(2);
            faceCheck(home);
            assertEquals("Sorry, Could not identify your face. Please try again", lastToast());
            // Back to seed 1, matching the uploaded photo, so the second face check lets the duty
            // start.
            see(1);
            tapDuty(home);
            faceCheck(home);
        }
        // The card switches to end_duty only once the start was accepted; this is the single wait
        // shared by both paths.
        waitFor("end duty", () -> app.getString(R.string.end_duty).contentEquals(card(home).getText()));
        // 1.1 s of looper time lets the main-looper work that follows a start run before the
        // caller goes on.
        idle(1100);
        return home;
    }

    /** Waits for the service to stop itself, then destroys it as the host does. */
    private void stopped(ServiceController<?> service) {
        // isStoppedBySelf turns true once the service calls stopSelf; the controller does not
        // destroy it on its own, hence the explicit destroy.
        waitFor("the service to stop", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** The screen a service's full-screen notification opens, started as the host starts it. */
    private <A extends Activity> A screen(ServiceController<?> service, Class<A> cls) {
        // The full-screen intent is a PendingIntent; its saved intent is what the system would
        // launch, and building from it keeps the extras the service put there.
        Intent i = shadowOf(shadowOf(service.get()).getLastForegroundNotification().fullScreenIntent).getSavedIntent();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup runs create, start and resume; the screen is not in AppTest's list, so it is not
        // stopped at the end of the test.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Fires the next scheduled alarm aimed at this receiver. */
    private void fire(Class<?> receiver) throws Exception {
        // Each poll goes through alarms, which itself lets 100 ms of looper time pass, so alarms
        // set by pending work get counted.
        waitFor("an alarm for " + receiver.getSimpleName(), () -> alarms(receiver) > 0);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // The first matching alarm in the shadow's schedule order is the one fired.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                // Cancelling first removes it from the schedule, so alarms no longer counts it and
                // the next fire picks another, for example the 7 live alerts drop to 6.
                am.cancel(a.operation);
                // Sending the PendingIntent delivers the broadcast to the receiver as the alarm
                // going off would.
                a.operation.send();
                idle(100);
                return;
            }
        // Reached only if the matching alarm vanished between the wait and this scan.
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    private long alarms(Class<?> receiver) {
        idle(100);
        // Matching is by the receiver class in each PendingIntent's saved intent; alarms aimed at
        // other receivers are not counted.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(a -> receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).count();
    }

    /** Mobile data on or off (Wi-Fi stays off), announced as the host does. */
    private void network(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // One NetworkInfo describes mobile data in either state; it is both stored for TYPE_MOBILE
        // and, when on, made the active network.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // With mobile data off there is no active network at all, since Wi-Fi is set disconnected
        // below.
        shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast lets the app's connectivity receivers react, and the 100 ms idle delivers
        // it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
    }

    private List<Cache> cached() {
        // Opens the app's Room database by its file name; main-thread queries are allowed because
        // the tests read on the test thread. Each call opens and closes its own instance.
        CacheDataBase db = Room.databaseBuilder(app, CacheDataBase.class, "databaseRoom").allowMainThreadQueries().build();
        List<Cache> rows = db.cacheDao().getAllNotes();
        db.close();
        return rows;
    }

    /** The error codes of the traces the backend recorded for a duty, in order. */
    private List<Integer> traces(int dutyId) {
        List<Integer> errors = new ArrayList<>();
        // A duty with no traces yet gives an empty list, so waitForTraces keeps polling instead of
        // failing.
        JsonArray list = backendRow("duties", dutyId).getAsJsonArray("traces");
        if (list != null) for (JsonElement t : list) errors.add(t.getAsJsonObject().get("error").getAsInt());
        return errors;
    }

    private void waitForTraces(int dutyId, Integer... errors) {
        // The whole list must match in order; an extra, missing or reordered code keeps the wait
        // going until waitFor times out.
        waitFor("traces " + Arrays.toString(errors), () -> traces(dutyId).equals(Arrays.asList(errors)));
    }

    @Test
    public void homeAfterLogin() throws Exception {
        AdminHomeActivity home = home("admin", "Admin@123");
        // The name and employee id come from the login reply for this account.
        assertEquals("Anita Rao", ((TextView) home.findViewById(R.id.security_name)).getText().toString());
        assertEquals(app.getString(R.string.emp_id_default) + " NG101", ((TextView) home.findViewById(R.id.user_id_tv_new)).getText().toString());
        // This account sees 17 drawer rows; drawerRowsFollowScopes shows other accounts get fewer.
        assertEquals(17, ((ListView) home.findViewById(R.id.nav_list)).getAdapter().getCount());
        // Both preferences hold values the backend's replies stored during login and home.
        assertEquals(60, prefs().getInt("START_DUTY_ALLOW_TIME", 0));
        assertEquals(15, prefs().getInt("END_DUTY_TIME_REMINDER", 0));
        assertTrue(tab(home) instanceof WorkFragment);
        // The tab handlers take a View argument, as layout click handlers do; any view from home
        // serves.
        View v = home.findViewById(R.id.horizon);
        home.patrol_new_home_btn(v);
        assertTrue(tab(home) instanceof PpointFragments);
        home.apply_leave_new_home_btn(v);
        assertTrue(tab(home) instanceof LeaveApplyFragment);
        home.notific_new_home_btn(v);
        assertTrue(tab(home) instanceof NotificationFragment);
        home.emergency_new_home_btn(v);
        assertTrue(tab(home) instanceof HelpFragment);
        home.poll_new_home_btn(v);
        assertTrue(tab(home) instanceof PollsFragment);
        home.other_new_home_btn(v);
        assertTrue(tab(home) instanceof PrevLeavesFragment);
        home.salery_home_btn(v);
        assertTrue(tab(home) instanceof SaleryFragment);
        home.duties_new_home_btn(v);
        assertTrue(tab(home) instanceof WorkFragment);
        // The update check must complete, and the downloaded-update prompt must not be on screen
        // afterwards.
        Task<AppUpdateInfo> update = home.getAppUpdateManager().getAppUpdateInfo();
        waitFor("the update check", update::isComplete);
        assertNull(findText(home.getWindow().getDecorView(), "An update has just been downloaded."));
        takePhoto(home);
        waitFor("the photo upload", () -> backendRow("users", 101).has("pic"));
        // a duty reply whose duty has no user id is still taken in
        assertTrue(home.workResponse("{\"status\":\"true\",\"response\":[{\"id\":1,\"status\":1,\"trackType\":1}]}"));
        // The reply's status 1 is stored as the duty status even though the duty carries no user
        // id.
        assertEquals(1, prefs().getInt("PREF_DUTY_STATUS", 0));
    }

    @Test
    public void drawerRowsFollowScopes() {
        // The other two accounts get 11 and 10 rows against the admin's 17, each counted from its
        // own home screen.
        assertEquals(11, ((ListView) home("gold", "Gold@123").findViewById(R.id.nav_list)).getAdapter().getCount());
        assertEquals(10, ((ListView) home("ravi", "Guard@123").findViewById(R.id.nav_list)).getAdapter().getCount());
    }

    @Test
    public void workTabStartsAndEndsDuty() throws Exception {
        AdminHomeActivity home = home("admin", "Admin@123");
        assertEquals(app.getString(R.string.start_duty_now), card(home).getText().toString());
        fix(GATE[0], GATE[1], GATE[2], false);
        tapDuty(home);
        waitFor("end duty", () -> app.getString(R.string.end_duty).contentEquals(card(home).getText()));
        // The backend's duty row moves from status 1 after the start to 2 after the end.
        assertEquals(1, backendRow("duties", 1).get("status").getAsInt());
        idle(4100);
        tapDuty(home);
        waitFor("no duty left", () -> home.findViewById(R.id.no_work_tv).isShown());
        assertEquals(2, backendRow("duties", 1).get("status").getAsInt());
        // Events are recorded in order: the start, type 1 with error 0, then the end, type 2.
        JsonArray events = backendRow("duties", 1).getAsJsonArray("events");
        assertEquals(0, events.get(0).getAsJsonObject().get("error").getAsInt());
        assertEquals(1, events.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(2, events.get(1).getAsJsonObject().get("type").getAsInt());
    }

    /** A strict-area duty refuses a start outside the radius, at the wrong floor and from a mock fix. */
    @Test
    public void startChecksRadiusAltitudeAndMockFix() throws Exception {
        AdminHomeActivity home = home("admin", "Admin@123");
        // 0.001 degrees of latitude is about 111 m north of the post, which this duty counts as
        // outside its radius.
        fix(GATE[0] + 0.001, GATE[1], GATE[2], false);
        tapDuty(home);
        assertEquals(app.getString(R.string.kindly_start_duty), lastToast());
        // The right place but 15 m higher is taken as the wrong floor.
        fix(GATE[0], GATE[1], GATE[2] + 15, false);
        tapDuty(home);
        assertEquals(app.getString(R.string.assign_floor), lastToast());
        fix(GATE[0], GATE[1], GATE[2], true);
        // A mock fix brings up an alert dialog with yes_tv instead of the confirmation, so
        // tapDuty, which waits for submit_frgt_pwd, can't be used here.
        home.findViewById(R.id.start_new_duty).performClick();
        idle(1300);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes_tv));
        // Status 0 confirms that none of the three refused attempts started the duty.
        assertEquals(0, backendRow("duties", 1).get("status").getAsInt());
    }

    @Test
    public void startAndEndFollowTheTimeWindows() throws Exception {
        AdminHomeActivity home = home("admin", "Admin@123");
        fix(GATE[0], GATE[1], GATE[2], false);
        // A 5-minute allowance closes the start window, so the tap is refused with a toast and no
        // confirmation; 60 reopens it.
        prefs().edit().putInt("START_DUTY_ALLOW_TIME", 5).apply();
        home.findViewById(R.id.start_new_duty).performClick();
        idle(1300);
        assertTrue(lastToast().startsWith(app.getString(R.string.you_not_allow_after)));
        prefs().edit().putInt("START_DUTY_ALLOW_TIME", 60).apply();
        idle(2100);
        tapDuty(home);
        waitFor("end duty", () -> app.getString(R.string.end_duty).contentEquals(card(home).getText()));
        // Setting END_DUTY_ALLOW_TIME to 60 right after the start makes an end now come too early,
        // refused with a toast.
        prefs().edit().putInt("END_DUTY_ALLOW_TIME", 60).apply();
        idle(4100);
        home.findViewById(R.id.start_new_duty).performClick();
        idle(1300);
        assertTrue(lastToast().startsWith("You are not allowed end duty before"));
    }

    /** Face recognition refuses the start until the photo is approved; the live-alert times of the running duty get scheduled. */
    @Test
    public void faceCheckedStartSchedulesTheLiveAlerts() throws Exception {
        AdminHomeActivity home = onDuty("gold", "Gold@123", 102, RECEPTION, true);
        assertEquals(1, backendRow("duties", 2).get("status").getAsInt());
        // Seven live-alert alarms are scheduled over the running duty.
        waitFor("the live-alert alarms", () -> alarms(AlarmReceiver.class) == 7);
        // the shift is cut short: the work tab's next load leaves only the alert before its new end
        backendRow("duties", 2).addProperty("end", LocalDateTime.now().plusMinutes(90).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
        home.poll_new_home_btn(home.findViewById(R.id.horizon));
        tab(home);
        home.duties_new_home_btn(home.findViewById(R.id.horizon));
        waitFor("the one live alert left", () -> alarms(AlarmReceiver.class) == 1);
        // with no last known fix the alert still comes
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Every provider's last known fix is cleared, so the alert has no fix to fall back on.
        for (String provider : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(provider, null);
        while (shadowOf(app).getNextStartedService() != null) ;
        fire(AlarmReceiver.class);
        run(AlarmDialogPopupService.class);
    }

    @Test
    public void remindersBeforeTheDuty() throws Exception {
        home("admin", "Admin@123");
        // A dutytime of "2" leads to NextDutyService and BeforeActivity; "1" leads to
        // CurrentDutyService and DutyTimeActivity.
        app.sendBroadcast(new Intent(app, NextDutyReceiver.class).putExtra("dutytime", "2"));
        BeforeActivity before = screen(run(NextDutyService.class), BeforeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        assertTrue(before.isFinishing());
        // No is answered before yes; the backend records them in that order as confirmationValue 2
        // and then 1.
        for (int answer : new int[]{R.id.no_tv, R.id.yes_tv}) {
            app.sendBroadcast(new Intent(app, NextDutyReceiver.class).putExtra("dutytime", "1"));
            DutyTimeActivity confirm = screen(run(CurrentDutyService.class), DutyTimeActivity.class);
            ShadowDialog.getLatestDialog().findViewById(answer).performClick();
            waitFor("the confirmation", confirm::isFinishing);
        }
        JsonArray sent = backendRow("duties", 1).getAsJsonArray("confirmations");
        assertEquals(2, sent.get(0).getAsJsonObject().get("confirmationValue").getAsInt());
        assertEquals(1, sent.get(1).getAsJsonObject().get("confirmationValue").getAsInt());
    }

    /** AlarmDialogPopUp: yes inside the radius is error 0, no is 2, no answer in 20 s is 3; offline the answer is cached. */
    @Test
    public void liveAlertPopupPostsTheAnswer() throws Exception {
        onDuty("gold", "Gold@123", 102, RECEPTION, true);
        // 0 stands for giving no answer and letting the popup time out.
        for (int answer : new int[]{R.id.yes_tv, R.id.no_tv, 0}) {
            fire(AlarmReceiver.class);
            AlarmDialogPopUp popup = screen(run(AlarmDialogPopupService.class), AlarmDialogPopUp.class);
            if (answer != 0) popup.findViewById(answer).performClick();
            else idle(20000);
            waitFor("the popup to close", popup::isFinishing);
            idle(20000);
        }
        // The three answers give traces 0 (yes inside the radius), 2 (no) and 3 (no answer), in
        // firing order.
        waitForTraces(2, 0, 2, 3);
        // a tablet without mobile data answers over Wi-Fi
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Mobile info is removed and Wi-Fi connected, and no broadcast is sent; the answer still
        // posts, appending a fourth trace 0.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        fire(AlarmReceiver.class);
        screen(run(AlarmDialogPopupService.class), AlarmDialogPopUp.class).findViewById(R.id.yes_tv).performClick();
        waitForTraces(2, 0, 2, 3, 0);
        // With no network the yes answer is stored in the Room cache instead of posted.
        network(false);
        fire(AlarmReceiver.class);
        AlarmDialogPopUp popup = screen(run(AlarmDialogPopupService.class), AlarmDialogPopUp.class);
        popup.findViewById(R.id.yes_tv).performClick();
        waitFor("the cached answer", () -> cached().size() == 1);
        assertEquals("Live alert", cached().get(0).getTrackType());
        assertEquals("0", cached().get(0).getError());
    }

    /** The alarm services are sticky: restarted by the system without an intent, they ring again. */
    @Test
    public void alarmServicesRestartedWithoutAnIntentRingAgain() {
        // The shadow MediaPlayer needs media info for the tune the services play; 1000 ms
        // duration, no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(tune -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (Class<? extends Service> cls : List.of(CurrentDutyService.class, EndDutyService.class, NextDutyService.class,
                AlarmDialogPopupService.class, EmergencyService.class)) {
            Service service = Robolectric.buildService(cls).create().get();
            // A null intent is what the system passes when restarting a sticky service; each one
            // must return START_STICKY and still go foreground.
            assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
            assertNotNull(cls.getSimpleName(), shadowOf(service).getLastForegroundNotification());
        }
    }

    /** While on duty: the ongoing notification, the end reminder and an emergency alert. */
    @Test
    public void onDutyNotificationEndReminderAndEmergency() throws Exception {
        onDuty("admin", "Admin@123", 101, GATE, false);
        // YouAreService is started by the app once the duty runs; its foreground notification
        // carries the on-duty text.
        Notification ongoing = shadowOf(run(YouAreService.class).get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.you_on_duty), shadowOf(ongoing).getContentText().toString());
        app.sendBroadcast(new Intent(app, EndDutyReceiver.class));
        DialogEndNow end = screen(run(EndDutyService.class), DialogEndNow.class);
        // Earlier started activities are cleared so nextStarted returns the one opened by this
        // yes.
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        assertEquals(AdminHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(end.isFinishing());
        ShadowMediaPlayer.setMediaInfoProvider(tune -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The emergency broadcast is limited to the app's package; its title and message extras
        // are carried into the dialog checked below.
        app.sendBroadcast(new Intent(EmergencyAlarmReceiver.intentAction).setPackage(app.getPackageName())
                .putExtra("custom_title", "Emergency").putExtra("custom_message", "Fire at the main gate"));
        EmergencyDialogActivity alert = screen(run(EmergencyService.class), EmergencyDialogActivity.class);
        assertEquals("Fire at the main gate", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.emergency_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        // Confirming the alert returns to home and finishes the alert screen.
        assertEquals(AdminHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }

    /**
     * Background tracking on duty: GPS off posts error 9, a shutdown 11; without a network the loss
     * (10) and GPS off are cached, and the network's return flushes them oldest first.
     */
    @Test
    public void gpsOffShutdownAndNetworkLoss() throws Exception {
        onDuty("admin", "Admin@123", 101, GATE, false);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Both location providers are switched off; GpsOffService then posts error 9 and stops
        // itself.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        stopped(run(GpsOffService.class));
        // The shutdown broadcast starts SwitchOffService, which posts error 11.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        stopped(run(SwitchOffService.class));
        waitForTraces(1, 9, 11);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS comes back before the network is cut, so the next GPS-off is a separate event
        // recorded while offline.
        network(false);
        stopped(run(NetNoPopService.class));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run(GpsOffService.class);
        // Both losses are cached, network first, then GPS, matching the order they happened.
        waitFor("two cached rows", () -> cached().size() == 2);
        assertEquals("Netoff alert", cached().get(0).getTrackType());
        assertEquals("Gpsoff alert", cached().get(1).getTrackType());
        network(true);
        // The restored network starts NetworkOffService and GpsNoPOpService, which post the cached
        // rows as 10 then 9 and empty the cache.
        run(NetworkOffService.class);
        run(GpsNoPOpService.class);
        waitForTraces(1, 9, 11, 10, 9);
        waitFor("the cache to empty", () -> cached().isEmpty());
    }

    /**
     * A continuous-tracking duty with location check-ups: its 15-minute alarm starts AlarmService,
     * its check-up GpsCheckService, a mock fix FakeGpsService; boot re-arms the alarms.
     */
    @Test
    public void trackingAlarmsStartTheirServices() throws Exception {
        onDuty("sita", "Guard@123", 107, RECEPTION, true);
        // This duty schedules 40 tracking alarms and 40 check-up alarms.
        waitFor("the tracking alarms", () -> alarms(AlarmReceiver.class) == 40 && alarms(DutyRangeReceiver.class) == 40);
        fire(AlarmReceiver.class);
        ServiceController<AlarmService> alarm = run(AlarmService.class);
        // AlarmService waits for a fix; one at the post lets it post error 0 and stop itself.
        fix(RECEPTION[0], RECEPTION[1], RECEPTION[2], false);
        stopped(alarm);
        fire(DutyRangeReceiver.class);
        ServiceController<GpsCheckService> check = run(GpsCheckService.class);
        // 0.01 degrees of latitude is about 1.1 km off the post, so the check-up posts error 6.
        fix(RECEPTION[0] + 0.01, RECEPTION[1], RECEPTION[2], false);
        stopped(check);
        // A mock fix makes the next tracking alarm start FakeGpsService, which posts error 12.
        fix(RECEPTION[0], RECEPTION[1], RECEPTION[2], true);
        fire(AlarmReceiver.class);
        stopped(run(FakeGpsService.class));
        waitForTraces(5, 0, 6, 12);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // With every alarm cancelled, the boot broadcast alone must schedule all 80 again.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) am.cancel(a.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(1100);
        assertEquals(40, alarms(AlarmReceiver.class));
        assertEquals(40, alarms(DutyRangeReceiver.class));
    }
}
