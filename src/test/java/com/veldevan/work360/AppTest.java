package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldevan.work360.backend.BackendServer;
import com.veldevan.work360.util.AppConstants;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend replacement runs on the port BuildConfig.SERVER_URL names, the
 * host's part is played (Firebase's init provider, granted permissions, the battery's sticky
 * broadcast a device always has), and the app is driven through its own screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.HostCamera.class)
public abstract class AppTest {
    protected Application app;
    protected BackendServer backend;
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void startHostAndBackend() {
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        backend = BackendServer.start(URI.create(BuildConfig.SERVER_URL).getPort());
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        see(1);
    }

    /** A new process: screens left by earlier tests in this JVM don't observe the app's shared LiveData. */
    private static void freshProcess() {
        try {
            for (Field f : AppConstants.class.getFields())
                if (f.getType() == MutableLiveData.class) f.set(null, new MutableLiveData<>());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Screens stay started until the host stops them, and app-wide flags (camera, logout) reach every started one. */
    @After
    public void stopScreensAndBackend() {
        Collections.reverse(shown);
        for (ActivityController<?> screen : shown) screen.pause().stop().destroy();
        lastRequestEnded();
        backend.stop();
    }

    /**
     * APICall's requests run one at a time on AsyncTask's serial executor. One caught by the server's stop gets no
     * answer until its 45 s timeout, and the next test's calls queue behind it: let the last one end first.
     */
    protected static void lastRequestEnded() {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        try {
            last.get(45, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A row of the backend's data, as it stands now (changes to it take effect at once). */
    protected JsonObject backendRow(String table, int id) {
        try {
            Field f = BackendServer.class.getDeclaredField("db");
            f.setAccessible(true);
            for (JsonElement d : ((JsonObject) f.get(backend)).getAsJsonArray(table))
                if (d.getAsJsonObject().get("id").getAsInt() == id) return d.getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("VIVID_PREF", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until cond holds: APICall, Retrofit and Firebase answer from other threads. */
    protected void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next of the app's own screens started, waiting for it (the host's permission dialogs are passed over). */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view showing exactly this text, or its row when the row takes the click (list and drawer rows). */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs a seeded user in through the login screen; returns the screen the app routed to. The login screen finishes, and the host destroys it. */
    protected Intent login(String user, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.login_user, user);
        type(login.get(), R.id.login_password, password);
        clickText(login.get(), app.getString(R.string.login));
        Intent next = nextStarted();
        login.pause().stop().destroy();
        return next;
    }

    /** Logs in and opens home; waits until its work tab stored this user's duties. */
    protected AdminHomeActivity home(String user, String password) {
        prefs().edit().remove("PREF_DUTIES").commit();
        AdminHomeActivity home = show(AdminHomeActivity.class, login(user, password));
        later(1000);
        waitFor("the duty of the day", () -> prefs().getString("PREF_DUTIES", null) != null);
        return home;
    }

    /** Opens the screen the intent names as the host does; it stays until the test ends. */
    protected <T extends Activity> T show(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** Runs the next start of this service the app asked for, as the host does. */
    protected <T extends Service> ServiceController<T> run(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to start", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            return false;
        });
        return Robolectric.buildService(cls, found[0]).create().startCommand(0, 1);
    }

    /** The device's GPS fix: a place and height, from a mock provider or not. */
    protected void fix(double lat, double lng, double alt, boolean mock) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(alt);
        l.setTime(System.currentTimeMillis());
        l.setMock(mock);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    protected void at(double lat, double lng) {
        fix(lat, lng, 0, false);
    }

    /** Clicks the drawer row with this label. */
    protected static void tapDrawer(Activity screen, String label) {
        ListView list = screen.findViewById(R.id.nav_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) row.findViewById(R.id.nav_tv)).getText())) row.performClick();
        }
    }

    /** Clicks the drawer row labelled with this string and opens the screen it starts. */
    protected <T extends Activity> T drawer(Activity home, int row, Class<T> screen) {
        tapDrawer(home, app.getString(row));
        return show(screen, nextStarted());
    }

    /** The host's camera: takePicture hands the JPEG of the sight in front of it. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        static Bitmap sight;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            sight.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** Puts a sight before the host's cameras: a drawn picture of coloured discs, its own for each seed. */
    protected static void see(int seed) {
        Bitmap sight = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sight);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        Random random = new Random(seed);
        for (int k = 0; k < 8; k++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawCircle(random.nextInt(320), random.nextInt(240), 20 + random.nextInt(40), paint);
        }
        HostCamera.sight = sight;
    }

    /** The host's part for pictures: storage granted, a back and a front camera, a camera app. */
    protected void cameras() {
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
    }

    /** Opens the face screen as asked and taps capture; returns it once it has finished with the server's verdict. */
    protected Activity capture(Class<? extends Activity> screen, Intent ask) {
        Activity face = show(screen, ask);
        face.findViewById(R.id.scan_profille_user).performClick();
        waitFor("the verdict", face::isFinishing);
        return face;
    }

    /** Taps the photo, picks "Take photo" and has the host's camera app hand back a w x h thumbnail of the sight in "data". */
    protected void takePhoto(Activity screen, int photo, int w, int h) {
        screen.findViewById(photo).performClick();
        waitFor("the photo dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(HostCamera.sight, w, h, true)));
    }

    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
