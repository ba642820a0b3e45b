/*
 * Robolectric tests that drive the employee's screens much as a user would: log in to the home
 * screen, open a screen from the drawer or the salary tab, wait for server data to appear, then
 * check the views, toasts, started intents and stored preferences. The private helpers chain
 * together. dutyInformation walks from the home screen to the duty list, then to its previous
 * duties, then to one duty's information screen. musterDialog opens the muster dialog from that
 * screen and fills its times. started checks which screen was launched and then builds that screen
 * from the launching intent, so the screen receives the caller's extras.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.halidays.HalidaysActivity;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.DocumentActivity;
import com.veldevan.work360.view.KycActivity;
import com.veldevan.work360.view.MusterLeaveActivity;
import com.veldevan.work360.view.MyDutiesActivity;
import com.veldevan.work360.view.MyDutyImformationActivity;
import com.veldevan.work360.view.PaySlipsActivity;
import com.veldevan.work360.view.ProfileActivity;
import com.veldevan.work360.view.ProfileEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

/** The employee's own screens, from the home drawer and the salary tab. */
public class EmployeeJobsTest extends AppTest {

    /**
     * Takes the next queued start intent and fails the test unless it targets this class. It then
     * builds the activity from that same intent, so extras such as user_id reach it, and runs
     * setup to bring it to the resumed state.
     */
    private <T extends Activity> T started(Class<T> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Searches the whole decor view, so text anywhere in the window counts, not only text in the
     * content area.
     */
    private boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * The cast assumes the id names a TextView; any other view kind throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The admin's future list shows Reception. After switching to previous duties, the test waits
     * until Reception is gone and Main Gate is present, so the list must be replaced, not appended
     * to. Tapping Main Gate then opens that duty's information screen.
     */
    private MyDutyImformationActivity dutyInformation() {
        MyDutiesActivity duties = drawer(home("admin", "Admin@123"), R.string.my_duties_text, MyDutiesActivity.class);
        waitFor("future duties", () -> shows(duties, "Reception"));
        shadowOf(duties).clickMenuItem(R.id.previous_duties);
        waitFor("previous duties", () -> !shows(duties, "Reception") && shows(duties, "Main Gate"));
        clickText(duties, "Main Gate");
        return started(MyDutyImformationActivity.class);
    }

    /**
     * The hours fill the from and to pickers in order, and each minute is fixed at 5. Passing one
     * hour sets only the from time. Passing more than two would index past pickers.
     */
    private Dialog musterDialog(MyDutyImformationActivity info, int... pickedHours) {
        clickText(info, "Update Muster");
        Dialog muster = ShadowDialog.getLatestDialog();
        int[] pickers = {R.id.timeFromClick, R.id.timeToClick};
        for (int i = 0; i < pickedHours.length; i++) {
            muster.findViewById(pickers[i]).performClick();
            // Each click opens a time picker above the muster dialog, so the newest dialog is the
            // picker. The muster reference was captured before the first click.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(pickedHours[i], 5);
            // Pressing the positive button delivers the picked time to the muster dialog, as a
            // user's OK would.
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        }
        return muster;
    }

    @Test
    public void myDutiesListsFutureAndPreviousAndARowOpensDutyInformation() {
        // This duty lies in the past: its start date is yesterday.
        MyDutyImformationActivity info = dutyInformation();
        assertTrue(shows(info, "Harbor Logistics"));
        assertEquals("09:00", text(info, R.id.start_time_icon));
        // The start date is shown day first, so the number before the first dash is the day of
        // month. For example, "23-…" parses to 23.
        assertEquals(LocalDate.now().minusDays(1).getDayOfMonth(), Integer.parseInt(text(info, R.id.fut_start_date).split("-")[0]));
    }

    /** A user without future duties: back from the previous ones, only the empty message shows. */
    @Test
    public void myDutiesWithoutFutureOnesHideThePreviousOnesAgain() {
        // The gold user has previous duties but no future ones.
        MyDutiesActivity duties = drawer(home("gold", "Gold@123"), R.string.my_duties_text, MyDutiesActivity.class);
        shadowOf(duties).clickMenuItem(R.id.previous_duties);
        waitFor("previous duties", () -> shows(duties, "Reception"));
        shadowOf(duties).clickMenuItem(R.id.future_duties);
        // Returning to future duties must clear the previous rows and show the empty message
        // instead.
        waitFor("no future duties", () -> shows(duties, app.getString(R.string.no_future_duties_list)));
        assertFalse(shows(duties, "Reception"));
    }

    @Test
    public void musterUpdateIsSentForApprovalAndReturnsToMyDuties() {
        Dialog muster = musterDialog(dutyInformation(), 9, 17);
        // Hour 9 with the fixed minute 5 is shown unpadded, as "9:5", not "09:05".
        assertEquals("9:5", ((TextView) muster.findViewById(R.id.time_muster_from)).getText().toString());
        muster.findViewById(R.id.muster_update).performClick();
        // A successful update leaves the duty screen and starts the duty list again.
        assertEquals(MyDutiesActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Duty muster updated successfully", lastToast());
    }

    @Test
    public void musterUpdateWithoutBothTimesIsRefused() {
        MyDutyImformationActivity info = dutyInformation();
        // Only the from time is picked, so the update is refused before anything is sent.
        musterDialog(info, 9).findViewById(R.id.muster_update).performClick();
        assertEquals(app.getString(R.string.valid_data), lastToast());
    }

    @Test
    public void leaveFromDutyInformationIsPostedForThatDutysDay() {
        clickText(dutyInformation(), app.getString(R.string.apply_leave));
        Intent next = nextStarted();
        // The leave screen receives user id 101 as an extra.
        assertEquals(101, next.getIntExtra("user_id", 0));
        MusterLeaveActivity leave = Robolectric.buildActivity(MusterLeaveActivity.class, next).setup().get();
        // The from date is prefilled with the duty's day, yesterday, in dd-MM-yyyy form.
        assertEquals(LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(leave, R.id.fromDateSelection));
        // Apply with an empty message is refused. After typing a reason, the leave is posted and
        // the duty list is started.
        clickText(leave, "Apply");
        assertEquals(app.getString(R.string.valid_comm), lastToast());
        type(leave, R.id.message_tv, "Fever");
        clickText(leave, "Apply");
        assertEquals(MyDutiesActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(app.getString(R.string.leave_success), lastToast());
    }

    @Test
    public void payslipOfTheChosenMonthIsShown() {
        AdminHomeActivity home = home("admin", "Admin@123");
        clickText(home, app.getString(R.string.sala));
        // The spinner exists only once the salary tab's content is inflated, and the two months
        // arrive with it. Position 1 picks the second month.
        waitFor("the months", () -> home.findViewById(R.id.spinner_slips) != null
                && ((Spinner) home.findViewById(R.id.spinner_slips)).getCount() == 2);
        ((Spinner) home.findViewById(R.id.spinner_slips)).setSelection(1);
        home.findViewById(R.id.view_click).performClick();
        PaySlipsActivity slip = started(PaySlipsActivity.class);
        RecyclerView list = slip.findViewById(R.id.pay_slip_recycler);
        waitFor("the payslip", () -> list.getChildCount() == 1);
        // Amounts are shown with two decimals.
        assertEquals("18000.00", ((TextView) list.getChildAt(0).findViewById(R.id.basic_t)).getText().toString());
        assertEquals("1500.00", ((TextView) list.getChildAt(0).findViewById(R.id.bonus_t)).getText().toString());
    }

    @Test
    public void payslipOfAMonthWithoutPayrollSaysSo() {
        login("admin", "Admin@123");
        // The screen is built directly with a month that has no payroll. The earlier login
        // supplies the session token it needs.
        PaySlipsActivity slip = Robolectric.buildActivity(PaySlipsActivity.class,
                new Intent(app, PaySlipsActivity.class).putExtra("monthyear", "JANUARY 2001")).setup().get();
        waitFor("the empty payslip", () -> slip.findViewById(R.id.no_pay_roll).getVisibility() == View.VISIBLE);
        // an expired session goes back to login instead
        String token = prefs().getString("TOKEN", "");
        // Replacing the token's last four characters spoils it; this needs a token of at least
        // four characters. The screen must then remove TOKEN from preferences, and the
        // empty-payroll notice must stay hidden.
        prefs().edit().putString("TOKEN", token.substring(0, token.length() - 4) + "AAAA").commit();
        PaySlipsActivity expired = Robolectric.buildActivity(PaySlipsActivity.class,
                new Intent(app, PaySlipsActivity.class).putExtra("monthyear", "JANUARY 2001")).setup().get();
        waitFor("the way back to login", () -> !prefs().contains("TOKEN"));
        assertEquals(View.GONE, expired.findViewById(R.id.no_pay_roll).getVisibility());
    }

    @Test
    public void documentsAreListedAndOpenOrDownload() {
        DocumentActivity docs = drawer(home("admin", "Admin@123"), R.string.documents_data, DocumentActivity.class);
        waitFor("the documents", () -> shows(docs, "id-proof.txt"));
        assertEquals(2, ((Spinner) docs.findViewById(R.id.spinner_document_data)).getAdapter().getCount());
        // Clears earlier queued starts, so the next intent read is the one the view button fires.
        shadowOf(app).clearNextStartedActivities();
        docs.findViewById(R.id.view_file).performClick();
        // Viewing starts an ACTION_VIEW intent whose data ends with the listed file's name.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("id-proof.txt"));
        docs.findViewById(R.id.download_file).performClick();
        assertEquals("Downloading started.", lastToast());
    }

    @Test
    public void profileIsShownAndANewPhotoUploads() {
        ProfileActivity profile = drawer(home("admin", "Admin@123"), R.string.profile, ProfileActivity.class);
        waitFor("the profile", () -> shows(profile, "Anita Rao"));
        // Storage permissions are granted first, so taking the photo is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takePhoto(profile, R.id.profileLogo, 64, 48);
        waitFor("the approved photo", () -> profile.findViewById(R.id.approve_visibility).getVisibility() == View.VISIBLE);
        // After upload, the stored profile response holds a path containing "/files/".
        assertTrue(prefs().getString("PREF_PROFILE_RESPONSE", "").contains("/files/"));
    }

    @Test
    public void profileEditSavesAndTheProfileShowsIt() throws Exception {
        ProfileEditActivity edit = drawer(home("admin", "Admin@123"), R.string.profile_update, ProfileEditActivity.class);
        type(edit, R.id.first_name_edit, "Anitha");
        edit.findViewById(R.id.dob_text).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.JULY is month index 6, so the stored date comes out as 1988-07-23.
        dob.updateDate(1988, Calendar.JULY, 23);
        dob.onClick(dob, DialogInterface.BUTTON_POSITIVE);
        type(edit, R.id.aadhar_text, "4567");
        clickText(edit, "Save");
        // A four-digit number is refused for its length. The twelve-digit number that follows is
        // accepted, and the home screen is started.
        assertEquals(app.getString(R.string.aadhar_card_length), lastToast());
        type(edit, R.id.aadhar_text, "456700000199");
        clickText(edit, "Save");
        AdminHomeActivity home = started(AdminHomeActivity.class);
        assertEquals(app.getString(R.string.profile_update_success), lastToast());
        JSONObject saved = new JSONObject(prefs().getString("PREF_PROFILE_RESPONSE", "")).getJSONObject("adDtls");
        // The two dates are stored in different patterns: the new birth date is year first, while
        // dojStr is day first.
        assertEquals("1988-07-23", saved.getString("dobStr"));
        assertEquals("01-06-2021", saved.getString("dojStr"));
        ProfileActivity profile = drawer(home, R.string.profile, ProfileActivity.class);
        // The profile screen reads the saved data again and shows the changed first name with the
        // unchanged surname.
        waitFor("the changed profile", () -> shows(profile, "Anitha Rao"));
    }

    @Test
    public void kycPageOpensAndConfirmingSendsTheReference() {
        drawer(home("admin", "Admin@123"), R.string.aadhar_kyc, KycActivity.class);
        // The KYC screen presents a dialog; confirming it with yes returns to a freshly started
        // home screen.
        waitFor("the KYC page", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        AdminHomeActivity home = show(AdminHomeActivity.class, nextStarted());
        assertEquals(app.getString(R.string.update_kye_success), lastToast());
        drawer(home, R.string.aadhar_kyc, KycActivity.class);
        // Opening KYC a second time reports that it is already done.
        waitFor("KYC found done", () -> app.getString(R.string.already_kye_done).equals(lastToast()));
    }

    @Test
    public void holidaysOfTheChosenYearAreListed() {
        HalidaysActivity holidays = drawer(home("admin", "Admin@123"), R.string.holidays, HalidaysActivity.class);
        waitFor("this year's holidays", () -> shows(holidays, "Republic Day"));
        int next = LocalDate.now().getYear() + 1;
        ((Spinner) holidays.findViewById(R.id.spinner_holidays)).setSelection(2);
        // The expected label is the English weekday of 26 January next year, followed by the month
        // and year, for example "Monday, January, " + next.
        String day = LocalDate.of(next, 1, 26).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        waitFor("next year's holidays", () -> findText(holidays.getWindow().getDecorView(), day + ", January, " + next) != null);
    }
}
