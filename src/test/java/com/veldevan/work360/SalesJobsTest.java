/*
 * Drives the sales screens as the admin, starting from the home drawer's lead board and reaching
 * the leads list, a lead's details and the create and edit sale form. Each screen the app starts
 * is built from the intent it started: leadBoard hands that intent to board, and open does the
 * same for the screen a tapped text starts. select and save wrap spinner picks and toast checks.
 * The before and after methods toggle a Robolectric system property so spinner listeners run on
 * layout, and select depends on that by idling the main looper after each pick. Assertions compare
 * seeded figures with what saving changes.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldevan.work360.androidmvvm.ui.MyLeadsActivity;
import com.veldevan.work360.androidmvvm.ui.MyLeadsImformationActivity;
import com.veldevan.work360.androidmvvm.ui.SaleEditActivity;
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity;
import com.veldevan.work360.view.AdminHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The sales module, reached from the home drawer's "Lead board" row as the admin. */
@Config(qualifiers = "w360dp-h640dp")
public class SalesJobsTest extends AppTest {

    /** Spinners tell their listener once, on layout, as on a device (Robolectric's default tells it at once too). */
    @Before
    public void realSpinnerSelection() {
        // Set before any screen in the test is built, so every spinner created during the test
        // uses the on-layout selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // System properties are process-wide, so clearing the property keeps it from leaking into
        // later test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Logs in with the admin credentials, opens the drawer through the menu image, taps the
     * lead_board row, and passes the intent that tap started on to board.
     */
    private SalesLeadBoardActivity leadBoard() {
        AdminHomeActivity home = Robolectric.buildActivity(AdminHomeActivity.class, login("admin", "Admin@123")).setup().get();
        home.findViewById(R.id.menu_img).performClick();
        tapDrawer(home, app.getString(R.string.lead_board));
        return board(nextStarted());
    }

    /**
     * The two waits cover separate loads, the figures and the follow-up list, and the tests read
     * both straight away, so returning sooner would race the data.
     */
    private SalesLeadBoardActivity board(Intent next) {
        assertEquals(SalesLeadBoardActivity.class.getName(), next.getComponent().getClassName());
        SalesLeadBoardActivity board = Robolectric.buildActivity(SalesLeadBoardActivity.class, next).setup().get();
        waitFor("the board", () -> text(board, R.id.sales_count).length() > 0);
        waitFor("the follow-ups", () -> findText(board.getWindow().getDecorView(), "Sunrise Apartments@Hyderabad") != null);
        return board;
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen a click on this text starts, as the host would. */
    private <T extends Activity> T open(Activity from, String click, Class<T> screen) {
        // Clearing first means nextStarted sees only the screen this click starts, not one left
        // over from an earlier step.
        shadowOf(app).clearNextStartedActivities();
        clickText(from, click);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Goes from the board to My Leads and then taps "View". The assertions that follow expect the
     * lead this opens to be Green Park School.
     */
    private MyLeadsImformationActivity firstLead(Activity board) {
        MyLeadsActivity leads = open(board, "My Leads", MyLeadsActivity.class);
        waitFor("the leads", () -> findText(leads.getWindow().getDecorView(), "View") != null);
        return open(leads, "View", MyLeadsImformationActivity.class);
    }

    private List<Object> items(Activity activity, int spinner) {
        Spinner view = activity.findViewById(spinner);
        // A spinner with no adapter yet gives an empty list, so a contains check inside waitFor
        // stays false instead of throwing.
        Object[] items = new Object[view.getAdapter() == null ? 0 : view.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = view.getAdapter().getItem(i);
        return Arrays.asList(items);
    }

    /** Picks an item once the spinner's list has it; the screen's listener runs on the next layout. */
    private void select(Activity activity, int spinner, String item) {
        // Once the wait passes, indexOf cannot return -1, so setSelection always gets a real
        // position.
        waitFor(item, () -> items(activity, spinner).contains(item));
        ((Spinner) activity.findViewById(spinner)).setSelection(items(activity, spinner).indexOf(item));
        // With the real-selection property the listener runs on the next layout. Idling the main
        // looper runs that pass, so the screen's selection handler has finished before select
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the form from the board's "Create Sale", then picks the vendor and the product that
     * every create test needs. Status, name, phone and date are left for each test to set or leave
     * out.
     */
    private SaleEditActivity createSale() {
        SaleEditActivity sale = open(leadBoard(), "Create Sale", SaleEditActivity.class);
        waitFor("the statuses", () -> items(sale, R.id.spinner_status).contains("New Lead")); // Save's first check reads it
        select(sale, R.id.spinner_vendor, "Partner Agency");
        select(sale, R.id.spinner_products, "Facility Management");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a device up for a while: the pickers' tap guard
        return sale;
    }

    private void save(Activity sale, String toast) {
        // Resetting stops a toast from an earlier save with the same text from passing the wait at
        // once, as with the two please_select_date_time saves in a row.
        ShadowToast.reset();
        clickText(sale, "Save");
        waitFor(toast, () -> toast.equals(lastToast()));
    }

    /** Confirms the date and the time the pickers offer (today, now). */
    private void pickDateAndTime(Activity sale) {
        // Each picker's positive button accepts the value it opened on, so the form gets today and
        // the current time.
        sale.findViewById(R.id.date_edit_sale).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sale.findViewById(R.id.time_sale).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the dialogs' listeners posted before the caller saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The second follow-up's row, scrolled into view (a new one sorts after the seeded one due today). */
    private View followUp(Activity board, String nameCity) {
        ((RecyclerView) findText(board.getWindow().getDecorView(), "Sunrise Apartments@Hyderabad").getParent().getParent()).scrollToPosition(1);
        // The line above takes the RecyclerView as the grandparent of the seeded row's text and
        // scrolls to position 1. This waits until the scrolled-in row is bound, and the row
        // returned is the text view's parent, so callers can look up today_date inside it.
        waitFor(nameCity, () -> findText(board.getWindow().getDecorView(), nameCity) != null);
        return (View) findText(board.getWindow().getDecorView(), nameCity).getParent();
    }

    @Test
    public void leadBoardShowsFiguresAndFollowUpsAndDials() {
        // The seeded figures are 3 sales and 1 converted, shown under the admin's name and
        // employee id.
        SalesLeadBoardActivity board = leadBoard();
        assertEquals("Anita Rao", text(board, R.id.security_name));
        assertEquals("Employ ID: NG101", text(board, R.id.user_id_tv_new));
        assertEquals("3", text(board, R.id.sales_count));
        assertEquals("1", text(board, R.id.converted_count));
        // Clearing first makes the next started activity the one the row click starts. It is a
        // dial intent with the lead's number as a tel: URI, not a screen of the app.
        shadowOf(app).clearNextStartedActivities();
        clickText(board, "Sunrise Apartments@Hyderabad");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000011111", dial.getDataString());
    }

    @Test
    public void myLeadsOpenLeadInformation() {
        // The details screen shows the phone with a +91 prefix and the time in 24-hour form.
        MyLeadsImformationActivity info = firstLead(leadBoard());
        View screen = info.getWindow().getDecorView();
        assertNotNull(findText(screen, "Green Park School"));
        assertNotNull(findText(screen, "+91 9000022222"));
        assertNotNull(findText(screen, "Appointment fixed"));
        assertEquals("CCTV Monitoring", text(info, R.id.product_nm));
        assertEquals("14:40", text(info, R.id.my_leads_info_time));
    }

    @Test
    public void createSaleSavesTheLeadAndTheBoardShowsItToday() {
        SaleEditActivity sale = createSale();
        select(sale, R.id.spinner_status, "Needs follow up");
        type(sale, R.id.name_edit, "Lakeview Towers");
        type(sale, R.id.phone_no_edit, "9000044444");
        // The country, state and city spinners are reached only after tapping "Address".
        clickText(sale, "Address");
        select(sale, R.id.spinner_countries, "India");
        select(sale, R.id.spinner_states, "Telangana");
        select(sale, R.id.spinner_cities, "Hyderabad");
        pickDateAndTime(sale);
        save(sale, app.getString(R.string.create_sale_successs));

        // Saving starts the board again, and its sales count goes up from the seeded 3 to 4.
        SalesLeadBoardActivity board = board(nextStarted());
        assertEquals("4", text(board, R.id.sales_count));
        assertEquals("3", text(board, R.id.leads_count));
        assertEquals("Today", ((TextView) followUp(board, "Lakeview Towers@Hyderabad").findViewById(R.id.today_date)).getText().toString());
    }

    @Test
    public void editSaleIsPrefilledAndSavesTheLead() {
        // Edit opens from the lead's details with the fields filled in. The date reads two days
        // ahead in LocalDate's yyyy-MM-dd form.
        SaleEditActivity edit = open(firstLead(leadBoard()), "Edit", SaleEditActivity.class);
        assertEquals("Green Park School", text(edit, R.id.name_edit));
        assertEquals(LocalDate.now().plusDays(2).toString(), text(edit, R.id.date_edit_sale));
        assertEquals("11:00", text(edit, R.id.time_sale));
        assertEquals("Near bus depot", text(edit, R.id.address2_edit));
        // The spinners get their values only after their lists load, so the check waits for all
        // three together.
        waitFor("the lists", () -> "Partner Agency".equals(((Spinner) edit.findViewById(R.id.spinner_vendor)).getSelectedItem())
                && "CCTV Monitoring".equals(((Spinner) edit.findViewById(R.id.spinner_products)).getSelectedItem())
                && "Appointment fixed".equals(((Spinner) edit.findViewById(R.id.spinner_status)).getSelectedItem()));
        clickText(edit, "Address");
        waitFor("the city", () -> "Warangal".equals(((Spinner) edit.findViewById(R.id.spinner_cities)).getSelectedItem()));
        type(edit, R.id.name_edit, "Green Park High School");
        save(edit, app.getString(R.string.edit_success));

        // After the edit the board comes back, and the same first lead now shows the new name with
        // its product unchanged.
        MyLeadsImformationActivity info = firstLead(board(nextStarted()));
        assertNotNull(findText(info.getWindow().getDecorView(), "Green Park High School"));
        assertEquals("CCTV Monitoring", text(info, R.id.product_nm));
    }

    @Test
    public void saveNamesTheFirstMissingOrInvalidField() {
        // Each save fixes only the field that failed before, so every toast names the next check
        // in order: the empty form, a 9-digit phone, an email with no dot after the @, a 5-digit
        // pincode, then the missing date and time.
        SaleEditActivity sale = createSale();
        save(sale, app.getString(R.string.please_provide_all));
        type(sale, R.id.name_edit, "Lakeview Towers");
        type(sale, R.id.phone_no_edit, "900004444");
        save(sale, app.getString(R.string.please_enter_valid));
        type(sale, R.id.phone_no_edit, "9000044444");
        type(sale, R.id.email, "office@lakeview");
        save(sale, app.getString(R.string.invalid_email));
        type(sale, R.id.email, "office@lakeview.example");
        clickText(sale, "Address");
        type(sale, R.id.pincode_edit, "50003");
        save(sale, app.getString(R.string.please_enter_valid_pincode));
        type(sale, R.id.pincode_edit, "500034");
        save(sale, app.getString(R.string.please_select_date_time));
        // another status blanks the date and time; back on a follow-up status they are still asked for
        select(sale, R.id.spinner_status, "Converted");
        select(sale, R.id.spinner_status, "New Lead");
        save(sale, app.getString(R.string.please_select_date_time));
        pickDateAndTime(sale);
        save(sale, app.getString(R.string.create_sale_successs));
        // The row is found by name alone because no city was given.
        followUp(board(nextStarted()), "Lakeview Towers"); // no city given: the name alone
    }

    @Test
    public void countryLoadsItsStatesAndEachStateItsCities() {
        // Each pick replaces the next list instead of adding to it: switching from Telangana to
        // Karnataka leaves only "Select City" and Bengaluru.
        SaleEditActivity sale = createSale();
        clickText(sale, "Address");
        select(sale, R.id.spinner_countries, "India");
        waitFor("the states", () -> items(sale, R.id.spinner_states).equals(List.of("Select State", "Telangana", "Karnataka")));
        select(sale, R.id.spinner_states, "Telangana");
        waitFor("Telangana's cities", () -> items(sale, R.id.spinner_cities).equals(List.of("Select City", "Hyderabad", "Warangal")));
        select(sale, R.id.spinner_states, "Karnataka");
        waitFor("Karnataka's cities", () -> items(sale, R.id.spinner_cities).equals(List.of("Select City", "Bengaluru")));
    }
}
