/*
 * Runs supervisor and admin jobs, each from a login and a home-drawer row: visitor lookup and
 * lists, post and patrol-point setup, duty creation, notifications and duty attendance, followed
 * by the rules behind them. Screens the app starts are built from the intent it started, through
 * open, and services likewise through startService; location fixes are fed in after the service
 * starts. Delayed work comes due through later, and row forces a layout pass so list rows exist
 * before they are searched. Several tests switch between users by logging in again, then check
 * what the other user sees.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.createnotification.SendNotification;
import com.veldevan.work360.dutyattandance.DutyAttendanceActivity;
import com.veldevan.work360.dutycreate.CreateDutyActivity;
import com.veldevan.work360.facerecognition.FaceRecognitionFromAttadanceActivity;
import com.veldevan.work360.servces.ConfigLocationService;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.ConfigActivity;
import com.veldevan.work360.view.MyDutiesActivity;
import com.veldevan.work360.view.SelectConfigTypeActivity;
import com.veldevan.work360.view.visitors.VisitorActivity;
import com.veldevan.work360.view.visitors.VisitorDetailsActivity;
import com.veldevan.work360.view.visitors.VisitorSaveDataActivity;
import com.veldevan.work360.view.visitors.VisitorsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/** Supervisor jobs, each from login and the home drawer row, then the rules they rest on. */
public class SupervisorJobsTest extends AppTest {

    /** The host's part for photos: a camera app and the storage permissions the photo check asks for. */
    @Before
    public void installCamera() {
        cameras();
    }

    /** Lets the app's delayed steps (postDelayed) come due: the main looper's clock is paused. */
    private void later(int seconds) {
        // Idling for a span runs every task posted within it: later(2) runs a postDelayed of 1500
        // ms but not one of 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends Activity> T open(Class<T> screen) {
        return show(screen, nextStarted());
    }

    private void waitForToast(int text) {
        // Compares by the resolved text, so a toast built from the same string in another way
        // still matches.
        waitFor(app.getString(text), () -> app.getString(text).equals(lastToast()));
    }

    /** Clicks this button of the dialog shown last, once it shows. */
    private void dialogButton(int id) {
        // A dialog can appear only after async work, so this waits for the latest dialog and its
        // button. Clicking before then would fail with a null view.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Starts the next service of this class the app asked for, as the host would. */
    private <T extends Service> T startService(Class<T> service) {
        return run(service).get();
    }

    /** Looks up an unknown mobile and opens the add form it offers, filled in but for the photo. */
    private VisitorDetailsActivity addForm(VisitorActivity lookup, String mobile) {
        // The photo is left to the caller, so the visitor-rules test can submit the form without
        // one. The name is typed only after the meet list loads.
        type(lookup, R.id.visitor_credentials, mobile);
        clickText(lookup, app.getString(R.string.kiosk_search));
        dialogButton(R.id.visitor_add);
        VisitorDetailsActivity add = open(VisitorDetailsActivity.class);
        waitFor("the users to meet", () -> ((Spinner) add.findViewById(R.id.meet_spinner)).getCount() > 0);
        type(add, R.id.name_visitor, "Ravi Teja");
        return add;
    }

    /** Lays the list out and returns its row showing this text, or null. */
    private View row(Activity screen, int list, String text) {
        return row(screen.getWindow().getDecorView(), list, text);
    }

    /**
     * Returns null while the list is not yet in the window, so waits built on it just keep
     * polling.
     */
    private View row(View within, int list, String text) {
        RecyclerView rows = within.findViewById(list);
        if (rows == null) return null;
        // measure(0, 0) passes the UNSPECIFIED spec. Laying the list out at 1000 by 4000 px binds
        // its visible rows as children, and only those children are searched, so a row past 4000
        // px reads as absent.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) if (findText(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        return null;
    }

    /** Picks the day this many days from today in the date picker just opened. */
    private void pickDate(int days) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls the month and year over: 3 days from 30 January gives 2 February.
        // Calendar.MONTH is zero-based, which is what updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps START DUTY or END DUTY on the employee's row, as the supervisor standing at the post, and confirms. */
    private void attend(DutyAttendanceActivity attend, String employee, String button) {
        // Waits for the row, taps the named button in it, starts the location service and feeds it
        // the same fix every time. One second of clock then lets the delayed step show the confirm
        // dialog.
        waitFor(employee + "'s row", () -> row(attend, R.id.attandance_recycler, employee) != null);
        findText(row(attend, R.id.attandance_recycler, employee), button).performClick();
        startService(LocationBngServices.class);
        fix(17.4401, 78.3489, 540, false);
        later(1);
        dialogButton(R.id.submit_frgt_pwd);
    }

    @Test
    public void visitorsLookupAddRevisitListAndExit() {
        // A known mobile opens the revisit form with the stored name already filled in.
        AdminHomeActivity home = home("supervisor", "Super@123");
        VisitorActivity lookup = drawer(home, R.string.visitor, VisitorActivity.class);
        // a known mobile opens the revisit form prefilled, with the unit's users to meet
        type(lookup, R.id.visitor_credentials, "9876500011");
        clickText(lookup, app.getString(R.string.kiosk_search));
        VisitorSaveDataActivity revisit = open(VisitorSaveDataActivity.class);
        assertEquals("Karan Mehta", ((TextView) revisit.findViewById(R.id.name_visitor)).getText().toString());
        waitFor("the users to meet", () -> ((Spinner) revisit.findViewById(R.id.meet_spinner)).getCount() > 0);
        clickText(revisit, app.getString(R.string.kiosk_submit));
        waitForToast(R.string.visitors_update);
        // an unknown one offers the add form
        VisitorDetailsActivity add = addForm(lookup, "9876500099");
        // Adds a 40 by 40 photo, which the form needs before it submits.
        takePhoto(add, R.id.profileLogo, 40, 40);
        clickText(add, app.getString(R.string.kiosk_submit));
        waitForToast(R.string.visitors_update);
        // the list shows both visits on top; "exit" records the exit time
        VisitorsActivity list = drawer(home, R.string.visit_list, VisitorsActivity.class);
        waitFor("the visitors", () -> row(list, R.id.visitor_recycler, "Ravi Teja") != null);
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.visitor_recycler)).getAdapter().getItemCount());
        // The end time is blank until "exit" is tapped, and filled in on the list the app opens
        // afterwards.
        assertEquals("", ((TextView) row(list, R.id.visitor_recycler, "Ravi Teja").findViewById(R.id.end_time)).getText().toString());
        row(list, R.id.visitor_recycler, "Ravi Teja").findViewById(R.id.click_out).performClick();
        waitForToast(R.string.successfully_exit);
        VisitorsActivity again = open(VisitorsActivity.class);
        waitFor("the visitors again", () -> row(again, R.id.visitor_recycler, "Ravi Teja") != null);
        assertNotEquals("", ((TextView) row(again, R.id.visitor_recycler, "Ravi Teja").findViewById(R.id.end_time)).getText().toString());
    }

    @Test
    public void configurePostSavesTheCurrentFix() {
        // Opens the post flow from the config-type screen. The location fix arrives only after
        // ConfigLocationService is started.
        AdminHomeActivity home = home("admin", "Admin@123");
        drawer(home, R.string.config_points, SelectConfigTypeActivity.class).findViewById(R.id.post).performClick();
        ConfigActivity config = open(ConfigActivity.class);
        startService(ConfigLocationService.class);
        fix(17.5, 78.5, 600, false);
        Spinner posts = config.findViewById(R.id.spinner_posts);
        waitFor("the posts of the first unit", () -> posts.getCount() > 0);
        // The first unit's first post is selected by default.
        assertEquals("Main Gate", posts.getSelectedItem());
        clickText(config, app.getString(R.string.config_location_text));
        waitForToast(R.string.post_success);
        // the server keeps it: the admin's duty at Main Gate now carries the new place
        open(AdminHomeActivity.class);
        later(1);
        // The match includes the trailing comma, so a latitude such as 17.55 would not pass.
        waitFor("the duty at the new place", () -> prefs().getString("PREF_DUTIES", "").contains("\"latitude\":17.5,"));
    }

    @Test
    public void createDutyCascadesAndTheUserSeesIt() {
        // The client, unit and user lists load in turn, so the wait on the users covers the whole
        // chain. The defaults are the first user and the General shift.
        CreateDutyActivity create = drawer(home("admin", "Admin@123"), R.string.duty_creat, CreateDutyActivity.class);
        Spinner users = create.findViewById(R.id.spinner_user);
        waitFor("the cascade down to the users", () -> users.getCount() > 0);
        assertEquals("Anita Rao - NG101", users.getSelectedItem());
        assertEquals("General", ((Spinner) create.findViewById(R.id.spinner_shifts)).getSelectedItem());
        create.findViewById(R.id.dateSelection).performClick();
        pickDate(3);
        create.findViewById(R.id.create_duty).performClick();
        waitForToast(R.string.duty_created_success);
        MyDutiesActivity mine = drawer(open(AdminHomeActivity.class), R.string.my_duties_text, MyDutiesActivity.class);
        RecyclerView future = mine.findViewById(R.id.fut_duties_recycler);
        waitFor("the future duties", () -> future.getAdapter() != null);
        // The future list is read once its adapter is set, and then holds 3 duties.
        assertEquals(3, future.getAdapter().getItemCount());
    }

    @Test
    public void notificationReachesTheUnitsUsers() {
        SendNotification send = drawer(home("admin", "Admin@123"), R.string.send_push_noti, SendNotification.class);
        Spinner units = send.findViewById(R.id.spinner_units);
        waitFor("the first client's units", () -> units.getCount() > 0);
        // Sends to the second unit with a date range from today to two days ahead.
        units.setSelection(1);
        send.findViewById(R.id.text1).performClick();
        pickDate(0);
        send.findViewById(R.id.text2).performClick();
        pickDate(2);
        type(send, R.id.message_tv, "Fire drill at the main yard");
        send.findViewById(R.id.send_notific).performClick();
        waitForToast(R.string.send_notification_success);
        // Logging in as gold checks delivery: the message appears in the notification list after
        // tapping notification_hide.
        AdminHomeActivity gold = home("gold", "Gold@123");
        gold.findViewById(R.id.notification_hide).performClick();
        waitFor("the notification in the list", () -> row(gold.findViewById(R.id.home_frame_container), R.id.notification_swap, "Fire drill at the main yard") != null);
    }

    @Test
    public void dutyAttendanceStartsAndEndsAnEmployeesDuty() {
        DutyAttendanceActivity attend = drawer(home("admin", "Admin@123"), R.string.duty_attend, DutyAttendanceActivity.class);
        // After START DUTY, Ravi leaves the list of duties not yet started. switch_on then shows
        // the started duties, where his END DUTY is found.
        attend(attend, "Ravi Kumar", "START DUTY");
        waitForToast(R.string.start_or_end_start);
        waitFor("the list without Ravi", () -> row(attend, R.id.attandance_recycler, "Ravi Kumar") == null
                && row(attend, R.id.attandance_recycler, "Sita Devi") != null);
        attend.findViewById(R.id.switch_on).performClick();
        attend(attend, "Ravi Kumar", "END DUTY");
        waitForToast(R.string.start_or_end_end);
        waitFor("the started list without Ravi", () -> row(attend, R.id.attandance_recycler, "Ravi Kumar") == null
                && row(attend, R.id.attandance_recycler, "Meera Iyer") != null);
    }

    @Test
    public void faceDutyNeedsAnApprovedPhotoThenTheFaceCheck() {
        // Starting Sita's duty is refused until she has a photo the admin approved.
        attend(drawer(home("admin", "Admin@123"), R.string.duty_attend, DutyAttendanceActivity.class), "Sita Devi", "START DUTY");
        waitForToast(R.string.approved_by_admin);
        // Sita's photo goes up from her home screen
        AdminHomeActivity sita = home("sita", "Guard@123");
        takePhoto(sita, R.id.profileLogoNew, 40, 40);
        waitFor("the upload's reply (it drops the cached photo)", () -> !new File(app.getCacheDir(), sita.getRes()).exists());
        DutyAttendanceActivity attend = drawer(home("admin", "Admin@123"), R.string.duty_attend, DutyAttendanceActivity.class);
        attend(attend, "Sita Devi", "START DUTY");
        // With the photo in place, START DUTY asks for the face check for a result, carrying her
        // user id 107. The test replies RESULT_OK with "true" as the face result.
        Intent face = shadowOf(attend).getNextStartedActivityForResult().intent;
        assertEquals(FaceRecognitionFromAttadanceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(107, face.getIntExtra("userIdDutyAttandance", 0));
        shadowOf(attend).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("INTENT_FACE_RESULT", "true"));
        waitForToast(R.string.start_or_end_start);
        waitFor("the list without Sita", () -> row(attend, R.id.attandance_recycler, "Sita Devi") == null);
    }

    @Test
    public void visitorLookupNeedsARunningDutyTenDigitsAndTheAddAPhoto() {
        AdminHomeActivity admin = home("admin", "Admin@123");
        shadowOf(app).clearNextStartedActivities();
        // The admin's drawer tap is refused with a toast, and no screen starts.
        tapDrawer(admin, app.getString(R.string.visitor)); // the admin's duty has not started
        assertEquals(app.getString(R.string.not_valid_duty), lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        VisitorActivity lookup = drawer(home("supervisor", "Super@123"), R.string.visitor, VisitorActivity.class);
        // A 5-digit mobile is refused before any lookup.
        type(lookup, R.id.visitor_credentials, "98765");
        clickText(lookup, app.getString(R.string.kiosk_search));
        assertEquals(app.getString(R.string.please_enter_valid), lastToast());
        // An add form submitted without a photo is refused with upload_photo.
        VisitorDetailsActivity add = addForm(lookup, "9876500099");
        clickText(add, app.getString(R.string.kiosk_submit));
        assertEquals(app.getString(R.string.upload_photo), lastToast());
    }

    @Test
    public void patrolPointsFollowTheUnitAndAnEmptyListSavesNothing() {
        drawer(home("admin", "Admin@123"), R.string.config_points, SelectConfigTypeActivity.class).findViewById(R.id.ppoints).performClick();
        ConfigActivity config = open(ConfigActivity.class);
        startService(ConfigLocationService.class);
        fix(17.5, 78.5, 600, false);
        Spinner units = config.findViewById(R.id.spinner_units), points = config.findViewById(R.id.spinner_posts);
        waitFor("the first unit's patrol points", () -> points.getCount() > 0);
        // Picking a unit with no points clears the adapter, and saving then says no_ppoints_msg
        // instead of saving an empty list.
        units.setSelection(1); // Harbor Warehouse has none
        waitFor("the points cleared", () -> points.getAdapter() == null);
        clickText(config, app.getString(R.string.config_location_text));
        assertEquals(app.getString(R.string.no_ppoints_msg), lastToast());
        units.setSelection(0);
        waitFor("the points back", () -> "North Fence".equals(points.getSelectedItem()));
        later(2); // the save button's double-tap guard
        clickText(config, app.getString(R.string.config_location_text));
        waitForToast(R.string.ppoint_success);
    }

    @Test
    public void createDutyAndNotificationRefuseMissingFields() {
        AdminHomeActivity home = home("admin", "Admin@123");
        CreateDutyActivity create = drawer(home, R.string.duty_creat, CreateDutyActivity.class);
        Spinner users = create.findViewById(R.id.spinner_user);
        waitFor("the first client's users", () -> users.getCount() > 0);
        ((Spinner) create.findViewById(R.id.spinner_clients)).setSelection(1); // Lakeside Mall: its unit has nobody
        waitFor("the shifts of Lakeside Block A", () -> "Morning".equals(((Spinner) create.findViewById(R.id.spinner_shifts)).getSelectedItem()));
        assertNull(users.getSelectedItem());
        create.findViewById(R.id.dateSelection).performClick();
        pickDate(1);
        create.findViewById(R.id.create_duty).performClick();
        assertEquals(app.getString(R.string.please_provide_all), lastToast());
        SendNotification send = drawer(home, R.string.send_push_noti, SendNotification.class);
        waitFor("the clients", () -> ((Spinner) send.findViewById(R.id.spinner_clients)).getCount() > 0);
        type(send, R.id.message_tv, "No dates given");
        shadowOf(app).clearNextStartedActivities();
        // Without dates the notification is refused and no screen starts.
        send.findViewById(R.id.send_notific).performClick();
        assertEquals(app.getString(R.string.please_provide_all), lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a complete duty and notification that never reach the server are not reported as done
        send.findViewById(R.id.text1).performClick();
        pickDate(0);
        send.findViewById(R.id.text2).performClick();
        pickDate(1);
        ((Spinner) create.findViewById(R.id.spinner_clients)).setSelection(0);
        waitFor("the first client's users again", () -> users.getSelectedItem() != null);
        backend.stop();
        later(2); // the buttons' double-tap guards
        // Resetting means a non-null lastToast could only come from the two taps that follow,
        // while the backend is stopped.
        ShadowToast.reset();
        create.findViewById(R.id.create_duty).performClick();
        send.findViewById(R.id.send_notific).performClick();
        lastRequestEnded();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

