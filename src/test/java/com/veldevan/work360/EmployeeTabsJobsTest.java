/*
 * Robolectric tests for the home screen's tabs (apply leave, my leaves, polls, notifications,
 * emergency alerts, patrol points) and for LeaveActivity. Time on the main looper is advanced
 * explicitly, so delayed work runs on demand. onDuty starts a duty at a fixed position before the
 * alert and patrol tests. checkIn starts the location service by hand and supplies a fix for it.
 * row waits for a list row by its text, pick drives a date picker, and confirm presses a dialog's
 * confirming button. Several tests switch tabs right after an action to check that late replies
 * still arrive or do no harm.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.LoginActivity;
import com.veldevan.work360.view.leave.LeaveActivity;
import com.veldevan.work360.view.leave.LeaveStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

/** The home screen's tabs (and LeaveActivity, which the host may start). */
public class EmployeeTabsJobsTest extends AppTest {

    /**
     * Logs in first, then opens the tab on the new home screen.
     */
    private AdminHomeActivity tab(String user, String password, int tab) {
        return tab(home(user, password), tab);
    }

    /**
     * Taps the tab by its label. later(0) then runs the posted work so the tab's content is in
     * place, and the same home screen is returned for chaining.
     */
    private static AdminHomeActivity tab(AdminHomeActivity home, int tab) {
        clickText(home, home.getString(tab));
        later(0);
        return home;
    }

    /** The admin, with today's duty started at the main gate from the work tab. */
    private AdminHomeActivity onDuty() {
        AdminHomeActivity home = home("admin", "Admin@123");
        // The duty starts at this position. A patrol check-in at the same coordinates is refused
        // in a test below.
        fix(17.4401, 78.3489, 545, false);
        home.findViewById(R.id.start_new_duty).performClick();
        // Lets the start button's delayed work run, which must finish before the confirmation
        // dialog can be pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        confirm();
        // A stored duty status of 1 marks the duty as started.
        waitFor("the duty started", () -> prefs().getInt("PREF_DUTY_STATUS", 0) == 1);
        return home;
    }

    /** Taps the patrol point's check-in, runs the location service it restarts as the host would, gives a fix there and confirms. */
    private void checkIn(AdminHomeActivity home, String point, double lat, double lng) {
        row(home, R.id.ppoints_recycle, point).findViewById(R.id.check_now).performClick();
        // A one-element array lets the lambda store the intent it found.
        Intent[] start = new Intent[1];
        // Each poll takes one queued service intent, so services other than the location service
        // are dropped until it appears.
        waitFor("the location service", () -> (start[0] = shadowOf(app).getNextStartedService()) != null
                && LocationBngServices.class.getName().equals(start[0].getComponent().getClassName()));
        // Robolectric does not run started services on its own, so the test creates the service
        // and delivers one start command itself.
        Robolectric.buildService(LocationBngServices.class, start[0]).create().startCommand(0, 1);
        fix(lat, lng, 545, false);
        // One second passes so the fix can be delivered before the dialog is confirmed.
        later(1);
        confirm();
    }

    private static void later(int seconds) {
        // Adds 100 ms beyond the whole seconds, so work due exactly at that mark also runs. For
        // example, later(0) idles 100 ms and later(2) idles 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
    }

    private boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The row showing this text in the list under root (a home tab's list: under its frame). */
    private View row(Activity activity, int list, String text) {
        // Searching under the home frame keeps rows from other layouts in the window from
        // matching; without a frame, the whole window is searched.
        View root = activity.findViewById(R.id.home_frame_container) != null ? activity.findViewById(R.id.home_frame_container)
                : activity.getWindow().getDecorView();
        View[] row = new View[1];
        waitFor("the row " + text, () -> {
            // The list may not exist yet, so a null list just means another poll. If several rows
            // match, the last one wins.
            ViewGroup rows = root.findViewById(list);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++)
                if (findText(rows.getChildAt(i), text) != null) row[0] = rows.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the date field and picks the day so many days from today; returns the date the picker opened at. */
    private static LocalDate pick(Activity activity, int field, int days) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 1 is added. Reading happens before the update, so
        // the result is where the picker opened.
        LocalDate shown = LocalDate.of(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth() + 1, picker.getDatePicker().getDayOfMonth());
        LocalDate day = LocalDate.now().plusDays(days);
        // If today plus 3 is 5 March, the picker is set to month index 2 and day 5.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        return shown;
    }

    private static void confirm() {
        // Presses the confirming button of the newest dialog. This throws if no dialog has been
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_frgt_pwd).performClick();
    }

    @Test
    public void leaveAppliedOnTheHomeTabIsListedUnderMyLeaves() {
        AdminHomeActivity home = tab("gold", "Gold@123", R.string.apply_leave);
        // The first pick sets the from date. The second pick checks that the picker reopens at the
        // date already chosen, today plus 3.
        pick(home, R.id.from_radio, 3);
        assertEquals(LocalDate.now().plusDays(3), pick(home, R.id.from_radio, 3));
        pick(home, R.id.to_radio, 4);
        home.findViewById(R.id.left_swipe_btn).performClick();
        home.findViewById(R.id.apply_leave).performClick();
        confirm();
        waitFor("the reply", () -> app.getString(R.string.leave_success).equals(lastToast()));
        clickText(home, app.getString(R.string.my_leaves));
        // From today+3 to today+4 counts both ends, so the row reads "2 day Leave".
        View leave = row(home, R.id.leaves_recycler, "2 day Leave");
        assertEquals("PENDING", ((TextView) leave.findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void leaveEndingBeforeItStartsIsRefused() {
        AdminHomeActivity home = tab("gold", "Gold@123", R.string.apply_leave);
        pick(home, R.id.from_radio, 4);
        pick(home, R.id.to_radio, 3);
        // On the home tab, a reversed range is refused at once, with no confirmation dialog.
        home.findViewById(R.id.apply_leave).performClick();
        assertEquals(app.getString(R.string.select_valid_date), lastToast());
    }

    @Test
    public void leaveActivityAppliesAndListsTheLeave() {
        login("ravi", "Guard@123");
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        pick(leave, R.id.from_date_tv, 2);
        assertEquals(LocalDate.now().plusDays(2), pick(leave, R.id.from_date_tv, 2));
        pick(leave, R.id.to_date_tv, 2);
        type(leave, R.id.comments_tv, "Wedding");
        leave.findViewById(R.id.alert_ll).performClick();
        confirm();
        waitFor("the reply", () -> app.getString(R.string.leave_success).equals(lastToast()));
        ((TabLayout) leave.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        row(leave, R.id.leaves_recycler, "Wedding");
    }

    @Test
    public void leaveActivityShowsTheRefusalOfALeaveEndingBeforeItStarts() {
        login("ravi", "Guard@123");
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        pick(leave, R.id.from_date_tv, 3);
        pick(leave, R.id.to_date_tv, 2);
        leave.findViewById(R.id.alert_ll).performClick();
        confirm();
        // Unlike the home tab, a reversed range passes the confirmation here, and the refusal
        // arrives in the reply's toast.
        waitFor("the refusal", () -> "Invalid leave dates".equals(lastToast()));
    }

    @Test
    public void previousLeavesListAndARowShowsItsStatus() {
        AdminHomeActivity home = tab("admin", "Admin@123", R.string.my_leaves);
        row(home, R.id.leaves_recycler, "Family function");
        clickText(home, "Medical check-up");
        Intent next = nextStarted();
        assertEquals(LeaveStatus.class.getName(), next.getComponent().getClassName());
        // The status screen is built from the row's intent, so it receives the selected leave.
        LeaveStatus status = Robolectric.buildActivity(LeaveStatus.class, next).setup().get();
        assertEquals("PENDING", ((TextView) status.findViewById(R.id.leave_appr)).getText().toString());
        assertEquals("Sick Leave", ((TextView) status.findViewById(R.id.leave_typ)).getText().toString());
    }

    @Test
    public void myLeavesRefusedForTheSessionGoBackToLogin() {
        AdminHomeActivity home = home("admin", "Admin@123");
        // Appending a character spoils the stored admin token. The next request made for the tab
        // is then refused, and the login screen is started.
        AppConstants.Token_Admin += "x";
        tab(home, R.string.my_leaves);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pollsAreListedAndAVoteIsSent() {
        AdminHomeActivity home = tab("gold", "Gold@123", R.string.polls_fragment_heading);
        View poll = row(home, R.id.polls_recycler, "Which shift timing do you prefer?");
        // Only some polls are listed: "Old survey" must not appear.
        assertFalse(shows(home, "Old survey"));
        poll.findViewById(R.id.view_click).performClick();
        // Voting before choosing an option is refused. Two seconds then pass before the second
        // option is chosen and the vote is sent.
        assertEquals(app.getString(R.string.choose_opt), lastToast());
        later(2);
        poll.findViewById(R.id.rrow2).performClick();
        poll.findViewById(R.id.view_click).performClick();
        waitFor("the vote", () -> app.getString(R.string.updated_ur_vote).equals(lastToast()));
    }

    @Test
    public void notificationsTabAndHomeStripShowTheUsersNotices() {
        AdminHomeActivity home = home("admin", "Admin@123");
        View strip = home.findViewById(R.id.notic);
        // The home strip must become visible and show one of the user's notices.
        waitFor("the home strip", () -> strip.getVisibility() == View.VISIBLE
                && findText(strip, "Uniform inspection next week") != null);
        clickText(home, app.getString(R.string.notifications));
        row(home, R.id.notification_swap, "Monthly safety drill on Friday at 11:00");
        // A notice the admin should not get is absent from the notifications tab.
        assertFalse(shows(home, "Mall closed for maintenance on Sunday"));
    }

    @Test
    public void emergencyAlertIsSentAtTheChosenLevel() {
        AdminHomeActivity home = tab(onDuty(), R.string.emergency_alerts_new);
        clickText(home, app.getString(R.string.medium_emer));
        later(0);
        clickText(home, app.getString(R.string.kiosk_send_alert));
        later(1);
        // The toast names the chosen level followed by the sent message.
        waitFor("the alert", () -> (app.getString(R.string.medium_emer) + " " + app.getString(R.string.alert_sent)).equals(lastToast()));
        // an alert raised just before leaving the tab is still sent
        later(2);
        clickText(home, app.getString(R.string.high_emer));
        later(0);
        clickText(home, app.getString(R.string.kiosk_send_alert));
        // Switching to notifications right after sending; the alert's reply must still produce its
        // toast.
        clickText(home, app.getString(R.string.notifications));
        later(1);
        waitFor("the second alert", () -> (app.getString(R.string.high_emer) + " " + app.getString(R.string.alert_sent)).equals(lastToast()));
        // The notifications list then includes the raised emergency, naming the user and the
        // duty's point.
        row(home, R.id.notification_swap, "Anita Rao raised a level 2 emergency at Main Gate");
    }

    @Test
    public void emergencyAlertOffDutyIsRefused() {
        AdminHomeActivity home = tab("gold", "Gold@123", R.string.emergency_alerts_new);
        clickText(home, app.getString(R.string.high_emer));
        later(0);
        clickText(home, app.getString(R.string.kiosk_send_alert));
        later(1);
        // The gold user has no duty started, so the alert is refused.
        assertEquals(app.getString(R.string.you_not_duty), lastToast());
    }

    @Test
    public void patrolPointsAreListedAndACheckInIsPosted() {
        AdminHomeActivity home = tab(onDuty(), R.string.patrol_points);
        // These coordinates differ from the duty's start position, and the check-in here is
        // accepted.
        checkIn(home, "North Fence", 17.441, 78.348);
        waitFor("the check-in", () -> app.getString(R.string.update_successfully).equals(lastToast()));
        // a tap just before leaving the tab does not bring the screen down
        later(2);
        // A second check-in tap is followed at once by a tab switch, and one second later the home
        // screen must not be finishing.
        row(home, R.id.ppoints_recycle, "North Fence").findViewById(R.id.check_now).performClick();
        clickText(home, app.getString(R.string.notifications));
        later(1);
        assertFalse(home.isFinishing());
    }

    @Test
    public void patrolCheckInAwayFromThePointIsRefused() {
        AdminHomeActivity home = tab(onDuty(), R.string.patrol_points);
        // Checking in from the position where the duty began is too far from North Fence, so it is
        // refused.
        checkIn(home, "North Fence", 17.4401, 78.3489);
        assertEquals(app.getString(R.string.error_patrol_point_you), lastToast());
    }

    @Test
    public void patrolPointsOffDutyShowNone() {
        AdminHomeActivity home = tab("ravi", "Guard@123", R.string.patrol_points);
        // isShown also requires every ancestor to be visible, so the empty message must really be
        // on screen.
        waitFor("the empty list", () -> home.findViewById(R.id.no_patrol_tv) != null && home.findViewById(R.id.no_patrol_tv).isShown());
    }
}
