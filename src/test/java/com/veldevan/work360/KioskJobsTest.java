package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldevan.work360.autokiosk.AutoBaseKioskActivity;
import com.veldevan.work360.facerecognition.KioskFaceRecognitionActivity;
import com.veldevan.work360.kiosk.FoundDataActivity;
import com.veldevan.work360.kiosk.KioskSearchActivity;
import com.veldevan.work360.profileupload.ProfileUploadActivity;
import com.veldevan.work360.profileupload.ProfileUploadInfoActivity;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.view.AutoKioskConfigActivity;
import com.veldevan.work360.view.ProfileActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** J31-J34: kiosk search with start/end duty and face capture, kiosk profile upload, auto kiosk, face checks. */
public class KioskJobsTest extends AppTest {
    static final double GATE_LAT = 17.4401, GATE_LNG = 78.3489;

    /** The host's part for pictures: storage granted, a back and a front camera, a camera app, the media store. */
    @Before
    public void cameras() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "host.camera";
        cameraApp.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // The media store keeps the first picture inserted in a file, whose path a query of its row returns.
        File file = new File(app.getCacheDir(), "media-1.jpg");
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        media.registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        media.setCursor(row, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }
        });
    }

    /** Taps the photo, picks "Take photo" and has the camera app hand back a w x h picture. */
    static void takePhoto(Activity screen, int photo, int w, int h) {
        screen.findViewById(photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    /** The user takes their own profile photo (J20), the picture the server's face checks compare with. */
    void ownPicture(String user, String password) {
        login(user, password);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        takePhoto(profile, R.id.profileLogo, 100, 100);
        waitFor("the photo approved", () -> profile.findViewById(R.id.approve_visibility).isShown());
    }

    void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private KioskSearchActivity kiosk(Intent start) {
        assertEquals(KioskSearchActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(KioskSearchActivity.class, start).setup().get();
    }

    private void search(KioskSearchActivity kiosk, String who) {
        type(kiosk, R.id.kiosk_credentials, who);
        clickText(kiosk, app.getString(R.string.kiosk_search));
    }

    private String found(Intent next) {
        assertEquals(FoundDataActivity.class.getName(), next.getComponent().getClassName());
        FoundDataActivity done = Robolectric.buildActivity(FoundDataActivity.class, next).setup().get();
        return ((TextView) done.findViewById(R.id.found_name)).getText() + ": " + ((TextView) done.findViewById(R.id.found_status)).getText();
    }

    @Test
    public void kioskStartsThenEndsAnEmployeesDuty() {
        at(GATE_LAT, GATE_LNG);
        KioskSearchActivity kiosk = kiosk(login("kiosk", "Kiosk@123"));
        search(kiosk, "ravi");
        assertEquals("ravi: Duty started", found(nextStarted()));
        kiosk = kiosk(new Intent(app, KioskSearchActivity.class));
        search(kiosk, "ravi");
        assertEquals("ravi: Duty ended", found(nextStarted()));
    }

    @Test
    public void kioskRefusesUnknownUnmappedOutOfRangeAndUnapprovedFaces() {
        at(17.5, 78.5);
        KioskSearchActivity kiosk = kiosk(login("kiosk", "Kiosk@123"));
        String[][] cases = {{"nobody", app.getString(R.string.no_duties)}, {"arjun", "User is not mapped to this branch"},
                {"admin", app.getString(R.string.kindly_start_duty)}, {"sita", "Please upload your profile pic and get it approved by administrator"}};
        for (String[] c : cases) {
            search(kiosk, c[0]);
            waitFor(c[1], () -> c[1].equals(lastToast()));
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) assertNull(next.getComponent());
    }

    @Test
    public void kioskFaceCaptureLetsTheMatchingEmployeeStart() {
        ownPicture("sita", "Guard@123");
        at(GATE_LAT, GATE_LNG);
        KioskSearchActivity kiosk = kiosk(login("kiosk", "Kiosk@123"));
        search(kiosk, "sita");
        Intent face = nextStarted();
        assertEquals(107, face.getIntExtra("userKioskDutyAttandance", 0));
        KioskFaceRecognitionActivity capture = Robolectric.buildActivity(KioskFaceRecognitionActivity.class, face).setup().get();
        capture.findViewById(R.id.scan_profille_user).performClick();
        waitFor("the face check", capture::isFinishing);
        shadowOf(kiosk).receiveResult(face, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("sita: Duty started", found(nextStarted()));
    }

    private ProfileUploadInfoActivity uploadSearch(String who) {
        ProfileUploadActivity upload = Robolectric.buildActivity(ProfileUploadActivity.class, nextStarted()).setup().get();
        type(upload, R.id.kiosk_credentials, who);
        clickText(upload, app.getString(R.string.kiosk_search));
        return Robolectric.buildActivity(ProfileUploadInfoActivity.class, nextStarted()).setup().get();
    }

    /** J32: the kiosk photographs an employee; the photo is stored approved and later faces are compared with it. */
    @Test
    public void kioskUploadsAnEmployeesPhoto() {
        at(GATE_LAT, GATE_LNG);
        KioskSearchActivity kiosk = kiosk(login("kiosk", "Kiosk@123"));
        ListView rows = kiosk.findViewById(R.id.nav_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(app.getString(R.string.upload_profile), ((TextView) row.findViewById(R.id.nav_tv)).getText());
        row.performClick();
        ProfileUploadInfoActivity info = uploadSearch("sita");
        assertTrue(info.findViewById(R.id.common_visibility).isShown());
        takePhoto(info, R.id.profileLogoUpload, 120, 160);
        waitFor("the upload's answer (the picture leaves the media store)",
                () -> !shadowOf(app.getContentResolver()).getDeleteStatements().isEmpty());
        info.onClick(null);
        assertTrue(uploadSearch("sita").findViewById(R.id.approve_visibility).isShown());

        kiosk = kiosk(new Intent(app, KioskSearchActivity.class));
        search(kiosk, "sita");
        Intent face = nextStarted();
        KioskFaceRecognitionActivity capture = Robolectric.buildActivity(KioskFaceRecognitionActivity.class, face).setup().get();
        capture.findViewById(R.id.scan_profille_user).performClick();
        waitFor("the face check", capture::isFinishing);
        shadowOf(kiosk).receiveResult(face, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("Sorry, Could not identify your face. Please try again", lastToast());
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the next start of this service as the host would. */
    void runService(Class<? extends Service> cls) {
        Intent[] start = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (start[0] = shadowOf(app).getNextStartedService()) != null
                && cls.getName().equals(start[0].getComponent().getClassName()));
        Robolectric.buildService(cls, start[0]).create().startCommand(0, 1);
    }

    /** J33's start: the auto kiosk logs in, is configured at the first post offered (Main Gate) and opens its camera at (lat, lng). */
    private AutoBaseKioskActivity autoKiosk(double lat, double lng) {
        Intent next = login("autokiosk", "Auto@123");
        assertEquals(AutoKioskConfigActivity.class.getName(), next.getComponent().getClassName());
        AutoKioskConfigActivity config = Robolectric.buildActivity(AutoKioskConfigActivity.class, next).setup().get();
        Spinner posts = config.findViewById(R.id.spinner_posts);
        waitFor("the posts", () -> posts.getCount() > 0);
        clickText(config, app.getString(R.string.submit));
        AutoBaseKioskActivity kiosk = Robolectric.buildActivity(AutoBaseKioskActivity.class, nextStarted()).setup().get();
        later(1000);
        runService(LocationBngServices.class);
        at(lat, lng);
        later(1000);
        return kiosk;
    }

    @Test
    public void autoKioskStartsTheDutyOfTheFaceItSees() {
        ownPicture("ravi", "Guard@123");
        AutoBaseKioskActivity kiosk = autoKiosk(GATE_LAT, GATE_LNG);
        System.out.println("DBG prefs " + prefs().getAll());
        TextView verdict = kiosk.findViewById(R.id.toast_capture);
        for (int i = 0; i < 30 && !verdict.isShown(); i++) { later(200); waitFor("x", () -> true); try { Thread.sleep(100);} catch (Exception e) {} System.out.println("DBG toast " + lastToast()); }
        waitFor("the verdict", verdict::isShown);
        assertTrue(verdict.getText().toString().startsWith("Welcome Ravi Kumar, your duty started at "));
        assertEquals(app.getColor(R.color.green_circle_clr), ((ColorDrawable) verdict.getBackground()).getColor());
    }
}
