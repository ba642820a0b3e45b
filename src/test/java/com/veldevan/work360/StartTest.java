/*
 * Launches the splash screen and checks where it routes: with nothing stored it goes to login, and
 * after an admin login it goes to the admin home. launch clears earlier started activities, builds
 * the splash, moves the paused main-looper clock on four seconds so the splash's delayed step
 * runs, and returns the intent that step started. Native graphics mode lets drawing the login
 * screen into a bitmap produce real pixels, which are written out as a PNG. The home test also
 * counts the screen's two broadcast receivers before and after it is destroyed.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.LoginActivity;
import com.veldevan.work360.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The launcher routes by stored state. Also the README's start command (saves the screen reached). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    private Intent launch() {
        shadowOf(app).clearNextStartedActivities();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Too short a span and the route would not yet have been started when nextStarted is
        // called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return nextStarted();
    }

    @Test
    public void freshInstallGoesToLoginAndSavesTheScreen() throws IOException {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = login.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, twice the base density, so the
        // decor view, and the bitmap drawn from it, is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the directory the tests run from. PNG is lossless, so
        // Bitmap.compress ignores the quality value 100.
        File out = new File("target/screen-start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void loggedInAdminGoesHome() {
        // Logging in stores the state that makes the next launch route to the admin home.
        assertEquals(AdminHomeActivity.class.getName(), login("admin", "Admin@123").getComponent().getClassName());
        Intent home = launch();
        assertEquals(AdminHomeActivity.class.getName(), home.getComponent().getClassName());
        // the screen lets go of its two receivers when it is destroyed
        ActivityController<AdminHomeActivity> screen = Robolectric.buildActivity(AdminHomeActivity.class, home).setup();
        List<BroadcastReceiver> mine = List.of(screen.get().getGpsReceiver(), screen.get().getGpsOffReceiver());
        // Two registrations after setup and none after destroy show that the screen unregisters
        // both receivers.
        assertEquals(2, receivers(mine));
        screen.pause().stop().destroy();
        assertEquals(0, receivers(mine));
    }

    private long receivers(List<BroadcastReceiver> these) {
        // Counts the registrations whose receiver is one of the given objects, so receivers the
        // app registered elsewhere are not counted.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> these.contains(w.getBroadcastReceiver())).count();
    }
}
