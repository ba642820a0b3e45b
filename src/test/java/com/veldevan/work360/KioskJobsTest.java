/*
 * Robolectric tests that drive the kiosk tablet's screens end to end. A kiosk login opens
 * KioskSearchActivity, and a search there either refuses with a toast or opens a face capture.
 * When it opens a capture, faceAtKiosk hands the capture's result back through receiveResult,
 * because Robolectric does not deliver activity results by itself, and a result then lands on
 * FoundDataActivity. Before the auto kiosk camera screens capture anything, they need
 * configureAutoKiosk, then LocationBngServices running, then a location. Tests that expect a face
 * to match first call ownPicture or upload a photo, so that the server has an approved picture to
 * compare with.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldevan.work360.autokiosk.AutoBaseKioskActivity;
import com.veldevan.work360.autokiosk.AutoKioskActivity;
import com.veldevan.work360.facerecognition.FaceRecognitionActivity;
import com.veldevan.work360.facerecognition.FaceRecognitionFromAttadanceActivity;
import com.veldevan.work360.facerecognition.KioskFaceRecognitionActivity;
import com.veldevan.work360.kiosk.FoundDataActivity;
import com.veldevan.work360.kiosk.KioskSearchActivity;
import com.veldevan.work360.profileupload.ProfileUploadActivity;
import com.veldevan.work360.profileupload.ProfileUploadInfoActivity;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.AutoKioskConfigActivity;
import com.veldevan.work360.view.ProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Kiosk search with start/end duty and face capture, kiosk profile upload, auto kiosk, face checks; the AutoKioskActivity the host may start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KioskJobsTest extends AppTest {
    /**
     * The location that every duty-starting test stands at; tests use 17.5, 78.5 as the
     * away-from-post location that gets the refusal toasts.
     */
    static final double GATE_LAT = 17.4401, GATE_LNG = 78.3489;

    /**
     * Runs before each test, so every screen that opens the camera finds the cameras set up by the
     * base class.
     */
    @Before
    public void hostCameras() {
        cameras();
    }

    /**
     * Pairs the class with the next intent the app started, so it is only used right after an
     * action that starts an activity.
     */
    private <T extends Activity> T show(Class<T> screen) {
        return show(screen, nextStarted());
    }

    /** The user takes their own profile photo: the picture the server's face checks compare with. */
    private void ownPicture(String user, String password) {
        // The login makes the profile belong to this user; the intent login returns is not used,
        // and ProfileActivity is opened with its own intent.
        login(user, password);
        ProfileActivity profile = show(ProfileActivity.class, new Intent(app, ProfileActivity.class));
        takePhoto(profile, R.id.profileLogo, 100, 100);
        // The approval marker shows once the server has accepted the photo; the face checks in
        // later steps depend on it.
        waitFor("the photo approved", () -> profile.findViewById(R.id.approve_visibility).isShown());
    }

    private void search(KioskSearchActivity kiosk, String who) {
        // The search field is filled first, because the button is found by its label and only then
        // clicked.
        type(kiosk, R.id.kiosk_credentials, who);
        clickText(kiosk, app.getString(R.string.kiosk_search));
    }

    private static String found(FoundDataActivity done) {
        // Joins the name and status views with ": ", giving strings such as "ravi: Duty started"
        // for direct comparison.
        return ((TextView) done.findViewById(R.id.found_name)).getText() + ": " + ((TextView) done.findViewById(R.id.found_status)).getText();
    }

    private static String verdict(Activity face) {
        // The result code and the face-result extra joined by a space, for example "1000 true"
        // from the home screen's capture or "333 false" for an unmatched face.
        return shadowOf(face).getResultCode() + " " + shadowOf(face).getResultIntent().getStringExtra("INTENT_FACE_RESULT");
    }

    /** The kiosk searches the employee, who faces the camera it opens; the verdict goes back to the kiosk. */
    private void faceAtKiosk(KioskSearchActivity kiosk, String who) {
        search(kiosk, who);
        // The started intent is kept so that the same intent can key the result handed back to the
        // kiosk.
        Intent ask = nextStarted();
        Activity face = capture(KioskFaceRecognitionActivity.class, ask);
        // Delivers the face screen's code and intent to the kiosk's result handler, as if the
        // capture had finished in front of it.
        shadowOf(kiosk).receiveResult(ask, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    @Test
    public void kioskStartsThenEndsAnEmployeesDuty() {
        // Ravi's shift began at midnight: start hours 0 and 1 go through their own branch
        backendRow("duties", 4).addProperty("start", LocalDate.now().atStartOfDay().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
        at(GATE_LAT, GATE_LNG);
        // The intent that login returns is the kiosk search screen that the kiosk account lands
        // on.
        search(show(KioskSearchActivity.class, login("kiosk", "Kiosk@123")), "ravi");
        FoundDataActivity done = show(FoundDataActivity.class);
        assertEquals("ravi: Duty started", found(done));
        // The next button must start a fresh KioskSearchActivity; the show on the following line
        // takes it from the started intents.
        clickText(done, app.getString(R.string.kiosk_next));
        // A second search of the same employee, whose duty is now running, ends it instead of
        // starting another.
        search(show(KioskSearchActivity.class), "ravi");
        assertEquals("ravi: Duty ended", found(show(FoundDataActivity.class)));
    }

    @Test
    public void kioskRefusesUnknownUnmappedOutOfRangeAndUnapprovedFaces() {
        // Away from the gate, so that location is never the reason a search succeeds.
        at(17.5, 78.5);
        KioskSearchActivity kiosk = show(KioskSearchActivity.class, login("kiosk", "Kiosk@123"));
        // Each pair is a search term and the exact toast it must produce: an unknown user, a user
        // of another branch, one who has not started duty, and one without an approved photo.
        String[][] cases = {{"nobody", app.getString(R.string.no_duties)}, {"arjun", "User is not mapped to this branch"},
                {"admin", app.getString(R.string.kindly_start_duty)}, {"sita", "Please upload your profile pic and get it approved by administrator"}};
        for (String[] c : cases) {
            search(kiosk, c[0]);
            // Each case waits for its own toast before the next search replaces it.
            waitFor(c[1], () -> c[1].equals(lastToast()));
        }
        // Drains every started intent; each must be implicit, so none of the four refusals opened
        // an app screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) assertNull(next.getComponent());
    }

    @Test
    public void kioskFaceCaptureLetsTheMatchingEmployeeStart() {
        ownPicture("sita", "Guard@123");
        at(GATE_LAT, GATE_LNG);
        KioskSearchActivity kiosk = show(KioskSearchActivity.class, login("kiosk", "Kiosk@123"));
        // With see(2), the first capture at the kiosk is refused, and the kiosk stays on the
        // search screen.
        see(2);
        faceAtKiosk(kiosk, "sita");
        assertEquals("Sorry, Could not identify your face. Please try again", lastToast());
        // After see(1), the same search and capture match Sita's approved photo, and
        // FoundDataActivity reports her duty started.
        see(1);
        faceAtKiosk(kiosk, "sita");
        assertEquals("sita: Duty started", found(show(FoundDataActivity.class)));
    }

    /** The host's media store for one picture: the row the app inserts is written to a file, whose path a query of the row returns. */
    private void mediaStore() throws Exception {
        // The file that receives the bytes the app writes into the media row, and whose path the
        // row's query returns.
        File file = new File(app.getCacheDir(), "media-1.jpg");
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Any output stream opened on the row writes into the cache file.
        shadowOf(app.getContentResolver()).registerOutputStream(row, new FileOutputStream(file));
        // The cursor returned for the row: it has exactly one row, and every column in it reads as
        // the file path.
        shadowOf(app.getContentResolver()).setCursor(row, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Every column name maps to index 0, so whichever column the app asks for,
                // getString returns the path.
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
    }

    private ProfileUploadInfoActivity uploadSearch(String who) {
        // Takes ProfileUploadActivity from the next started intent, so each call must follow an
        // action that started it.
        ProfileUploadActivity upload = show(ProfileUploadActivity.class);
        type(upload, R.id.kiosk_credentials, who);
        clickText(upload, app.getString(R.string.kiosk_search));
        return show(ProfileUploadInfoActivity.class);
    }

    /** The kiosk photographs an employee; the photo is stored approved and later faces are compared with it. */
    @Test
    public void kioskUploadsAnEmployeesPhoto() throws Exception {
        mediaStore();
        at(GATE_LAT, GATE_LNG);
        KioskSearchActivity kiosk = show(KioskSearchActivity.class, login("kiosk", "Kiosk@123"));
        ListView rows = kiosk.findViewById(R.id.nav_list);
        // Builds the first drawer row straight from the adapter; clicking it must start
        // ProfileUploadActivity for uploadSearch to show.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(app.getString(R.string.upload_profile), ((TextView) row.findViewById(R.id.nav_tv)).getText());
        row.performClick();
        ProfileUploadInfoActivity info = uploadSearch("sita");
        // Before the upload, the info screen shows common_visibility; after it, a new search shows
        // approve_visibility instead.
        assertTrue(info.findViewById(R.id.common_visibility).isShown());
        takePhoto(info, R.id.profileLogoUpload, 120, 160);
        // The app deletes the media row once the server has answered, so a recorded delete
        // statement marks the end of the upload.
        waitFor("the upload's answer (the picture leaves the media store)",
                () -> !shadowOf(app.getContentResolver()).getDeleteStatements().isEmpty());
        // Called with no view; it must start a new ProfileUploadActivity, because uploadSearch
        // shows the next started intent.
        info.onClick(null);
        assertTrue(uploadSearch("sita").findViewById(R.id.approve_visibility).isShown());

        // Sita never took her own photo here, so the match rests only on the picture the kiosk
        // uploaded.
        faceAtKiosk(show(KioskSearchActivity.class, new Intent(app, KioskSearchActivity.class)), "sita");
        assertEquals("sita: Duty started", found(show(FoundDataActivity.class)));
    }

    /** The auto kiosk's start: it logs in and is configured at the first post offered (Main Gate). */
    private Intent configureAutoKiosk() {
        AutoKioskConfigActivity config = show(AutoKioskConfigActivity.class, login("autokiosk", "Auto@123"));
        Spinner posts = config.findViewById(R.id.spinner_posts);
        // Submitting before the posts arrive would leave the spinner empty; waiting lets submit
        // take the first post.
        waitFor("the posts", () -> posts.getCount() > 0);
        clickText(config, app.getString(R.string.submit));
        // The screen that the submit starts: the auto kiosk's camera screen.
        return nextStarted();
    }

    /** Back on the configuration leaves it instead of opening it again. */
    @Test
    public void autoKioskConfigurationBackLeavesIt() {
        AutoKioskConfigActivity config = show(AutoKioskConfigActivity.class, login("autokiosk", "Auto@123"));
        config.findViewById(R.id.back_img_auto).performClick();
        assertTrue(config.isFinishing());
        // Drains the started intents; each must be implicit, so back opened no app screen again.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            assertNull(next.getComponent());
    }

    /** The kiosk's camera screen opens at (lat, lng): the location service it restarts runs as the host would. */
    private AutoBaseKioskActivity autoKiosk(double lat, double lng) {
        AutoBaseKioskActivity kiosk = show(AutoBaseKioskActivity.class, configureAutoKiosk());
        later(1000);
        // The location is set only after the service runs, and the waits around it let the
        // screen's timed steps pass in that order.
        run(LocationBngServices.class);
        at(lat, lng);
        later(1600);
        return kiosk;
    }

    @Test
    public void autoKioskStartsTheDutyOfTheFaceItSees() {
        ownPicture("ravi", "Guard@123");
        see(2);
        AutoBaseKioskActivity kiosk = autoKiosk(GATE_LAT, GATE_LNG);
        assertEquals("Kiosk configuration details updated successfully", lastToast()); // no capture before the location is known
        TextView verdict = kiosk.findViewById(R.id.toast_capture);
        // The first verdict fails under see(2), and the green welcome only appears after see(1)
        // and a further 9 s for the next capture.
        waitFor("the verdict", verdict::isShown);
        assertEquals("Face not recognised, please try again", verdict.getText().toString());
        see(1);
        later(9000);
        waitFor("the next verdict", () -> verdict.getText().toString().startsWith("Welcome Ravi Kumar, your duty started at "));
        // A welcome paints the verdict view with the green circle colour as a ColorDrawable.
        assertEquals(app.getColor(R.color.green_circle_clr), ((ColorDrawable) verdict.getBackground()).getColor());
    }

    @Test
    public void autoKioskAwayFromItsPostUploadsNothing() {
        // Away from the post, the configuration toast is replaced by the assigned-post toast.
        AutoBaseKioskActivity kiosk = autoKiosk(17.5, 78.5);
        assertEquals("Kindly start/end duty at your assigned post", lastToast());
        later(1000);
        // A second later there is still no verdict, so no face was captured or sent.
        assertFalse(kiosk.findViewById(R.id.toast_capture).isShown());
    }

    /** AutoKioskActivity, which no screen opens, started by the host on a configured kiosk: its camera captures once the surface is up. */
    @Test
    public void autoKioskActivityStartedByTheHostTakesAttendanceToo() {
        ownPicture("ravi", "Guard@123");
        configureAutoKiosk();
        // A plain intent with no extras, as the host would start it; it relies on the
        // configuration configureAutoKiosk saved.
        AutoKioskActivity kiosk = show(AutoKioskActivity.class, new Intent(app, AutoKioskActivity.class));
        run(LocationBngServices.class);
        at(GATE_LAT, GATE_LNG);
        later(1100);
        SurfaceView surface = kiosk.findViewById(R.id.surfaceView);
        // Robolectric's SurfaceView never creates a surface, so every registered callback is told
        // by hand that the surface is ready, and that starts the capture.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        later(600);
        TextView verdict = kiosk.findViewById(R.id.toast_capture);
        waitFor("the verdict", verdict::isShown);
        assertTrue(verdict.getText().toString().startsWith("Welcome Ravi Kumar, your duty started at "));
    }

    /** The face screens capture, ask the server and answer the screen that asked with its verdict. */
    @Test
    public void faceScreensAnswerTheScreenThatAsked() {
        ownPicture("sita", "Guard@123");
        AdminHomeActivity home = show(AdminHomeActivity.class, login("sita", "Guard@123"));
        later(1000);
        // The card's text must be loaded before it is clicked, because the last step compares it
        // with end_duty.
        waitFor("the work card", () -> home.findViewById(R.id.text_duty_new) != null && ((TextView) home.findViewById(R.id.text_duty_new)).length() > 0);
        TextView card = home.findViewById(R.id.text_duty_new);
        at(17.4405, 78.3495);
        home.findViewById(R.id.start_new_duty).performClick();
        later(1300);
        // Starting duty first asks for confirmation in a dialog; its submit button starts the face
        // screen for a result.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.submit_frgt_pwd) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_frgt_pwd).performClick();
        // Taken from the home screen's for-result queue, so the answer can be routed back to home
        // with the same intent.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity face = capture(FaceRecognitionActivity.class, ask);
        assertEquals("1000 true", verdict(face));
        shadowOf(home).receiveResult(ask, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // The home screen turns the card to the end-duty label only after it receives a true
        // verdict.
        waitFor("the duty started", () -> app.getString(R.string.end_duty).contentEquals(card.getText()));

        // as the supervisor's attendance screen asks: Sita's face matches her photo, Ravi (no photo) does not
        Intent attendance = new Intent(app, FaceRecognitionFromAttadanceActivity.class).putExtra("status", 0);
        // Both calls put extras on the same intent, so the second overwrites user 107 and duty 5
        // with 106 and 4 while status 0 stays.
        assertEquals("333 true", verdict(capture(FaceRecognitionFromAttadanceActivity.class, attendance.putExtra("userIdDutyAttandance", 107).putExtra("dutyId", 5))));
        assertEquals("333 false", verdict(capture(FaceRecognitionFromAttadanceActivity.class, attendance.putExtra("userIdDutyAttandance", 106).putExtra("dutyId", 4))));
    }
}
