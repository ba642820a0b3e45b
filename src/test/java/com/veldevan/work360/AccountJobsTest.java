/*
 * Robolectric tests that walk through the account screens as a user would. Each screen is built
 * from the intent the previous screen started, and the screen it covers is paused and stopped
 * first. Helpers chain a cold start through the splash screen, a sign-in through the login screen,
 * and the admin home that waits for its duty list. Each test then checks routing, stored
 * preferences, toasts or rows read through backendRow. After each test the top screen is stopped
 * and every built screen destroyed.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.veldevan.work360.autokiosk.AutoBaseKioskActivity;
import com.veldevan.work360.kiosk.KioskSearchActivity;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.servces.LogoutServerCall;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.AutoKioskConfigActivity;
import com.veldevan.work360.view.ChooseLanguage;
import com.veldevan.work360.view.ForgotPasswordActivity;
import com.veldevan.work360.view.IntialActivity;
import com.veldevan.work360.view.LoginActivity;
import com.veldevan.work360.view.SplashActivity;
import com.veldevan.work360.view.changepass.ChangePassword;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Launch routing, login, re-login, forgot password, terms, logout, expiry, language, theme, password. */
public class AccountJobsTest extends AppTest {

    /** The screen on top: the host stops a screen when the next one covers it. */
    private ActivityController<?> top;
    /**
     * Every screen built in the current test, so that endProcess can destroy them all.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    /** The process ends: no screen of this test observes the shared state of the next one. */
    @After
    public void endProcess() {
        // The top screen is paused and stopped first, so it ends as the host would end it before
        // destruction.
        if (top != null) top.pause().stop();
        for (ActivityController<?> c : built) c.destroy();
    }

    private <T extends Activity> T cover(Class<T> screen, Intent intent) {
        // A wrong route fails here, instead of building a screen the app never started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The covered screen goes through pause and stop before the next one is set up.
        if (top != null) top.pause().stop();
        // setup takes the activity through create, start and resume, as a launch does.
        ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        // The new controller becomes the top and is also recorded for destruction.
        built.add(top = next);
        return next.get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Opens whatever screen the last one started, and fails if it is not the expected one.
        return cover(screen, nextStarted());
    }

    private Intent launch() {
        // Clears leftover started intents, so the returned intent is the one the splash screen
        // starts.
        shadowOf(app).clearNextStartedActivities();
        cover(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Advances the main looper clock by 4 s, so work the splash screen posted with a delay of
        // up to that runs before the started intent is read.
        later(4);
        return nextStarted();
    }

    private void later(int seconds) {
        // Runs every main-looper task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Logs in through the login screen and opens the screen it routes to. */
    private <T extends Activity> T signIn(String user, String password, Class<T> routed) {
        // Fails unless the login routes to the expected screen, then opens it.
        return cover(routed, signInIntent(user, password));
    }

    private Intent signInIntent(String user, String password) {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_user, user);
        type(login, R.id.login_password, password);
        // Login is pressed by its caption, so the button's text, not its id, is what the test
        // relies on.
        clickText(login, app.getString(R.string.login));
        return nextStarted();
    }

    @Override
    protected AdminHomeActivity home(String user, String password) {
        // Admin users are expected to land on the admin home.
        AdminHomeActivity home = signIn(user, password, AdminHomeActivity.class);
        later(1);
        // Waits until a duty list is stored, so tests that read the duty start from it.
        waitFor("the duty of the day", () -> prefs().getString("PREF_DUTIES", null) != null);
        return home;
    }

    private Dialog dialog(int button) {
        // Dialogs can appear after asynchronous replies, so this waits until the latest one is
        // showing and holds the button.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(int button) {
        dialog(button).findViewById(button).performClick();
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void firstRunAsksForLocationThenRoutes() {
        // With coarse location denied, the splash screen has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = cover(SplashActivity.class, new Intent(app, SplashActivity.class));
        confirm(R.id.cancel_act);
        // The first requested permission must be coarse location.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Feeds back the grant under request code 1212, as the system does after the user allows
        // it.
        splash.onRequestPermissionsResult(1212, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        later(4);
        // With no one logged in, the splash screen routes to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void kioskAndAutoKioskUsersAreRoutedByScope() {
        signIn("kiosk", "Kiosk@123", KioskSearchActivity.class);
        // A kiosk user is flagged as kiosk.
        assertTrue(prefs().getBoolean("PREF_ADMIN_KIOSK", false));
        // A fresh start routes a stored kiosk login the same way the login did.
        cover(KioskSearchActivity.class, launch());
        // AUTO_KIOSK holds "KIOSK" as a substring, but only the exact entry counts
        signIn("autokiosk", "Auto@123", AutoKioskConfigActivity.class);
        // An auto-kiosk user is not flagged as kiosk but as auto kiosk. With no unit id it goes to
        // the configuration screen.
        assertFalse(prefs().getBoolean("PREF_ADMIN_KIOSK", true));
        assertTrue(prefs().getBoolean("PREF_ADMIN_KIOSK_AUTO", false));
        cover(AutoKioskConfigActivity.class, launch());
        // Once a unit id is stored, the same user goes straight to the auto kiosk screen.
        prefs().edit().putInt("AUTO_KIOSK_UNIT_ID", 1).commit();
        cover(AutoBaseKioskActivity.class, launch());
    }

    @Test
    public void loginStoresTokenSendsDeviceAndSavesProfile() throws Exception {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_user, "admin");
        type(login, R.id.login_password, "wrong");
        clickText(login, app.getString(R.string.login));
        // A wrong password shows the server's message.
        waitFor("the server's message", () -> "Invalid username or password".equals(lastToast()));
        // Every started intent is drained, and none may name a screen, so the failed login opened
        // nothing.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertFalse(prefs().getBoolean("PREF_ADMIN_LOGGED_IN", false));
        home("admin", "Admin@123");
        // The user id is the token's first audience.
        assertEquals("101", new com.auth0.android.jwt.JWT(prefs().getString("TOKEN", "")).getAudience().get(0));
        // The device details reached the user's row.
        assertTrue(backendRow("users", 101).getAsJsonObject("device").has("deviceModel"));
        // The profile was saved, including the user's name for Firebase.
        assertEquals("Anita Rao", prefs().getString("FIREBASE_USER_NAME", null));
        assertTrue(prefs().getBoolean("PREF_ADMIN_LOGGED_IN", false));
    }

    @Test
    public void offDutyLogoutThenReloginFromIntialAndLogoutAgain() {
        // This user is off duty, so the plain logout dialog appears.
        AdminHomeActivity home = home("gold", "Gold@123");
        tapDrawer(home, app.getString(R.string.menu_logout));
        confirm(R.id.submit_frgt_pwd);
        // Logging out leads to the welcome-back screen.
        IntialActivity intial = open(IntialActivity.class);
        assertFalse(prefs().contains("TOKEN"));
        // The location service is among the stopped services.
        assertTrue(stopped(LocationBngServices.class));
        // The welcome-back screen shows the name from the logout row.
        assertEquals("Vikram Shah", ((TextView) intial.findViewById(R.id.intial_name)).getText().toString());
        // the app started again lands on the welcome-back screen
        intial = cover(IntialActivity.class, launch());
        // Only the password is typed, because the user field is filled from the logout row.
        type(intial, R.id.login_password, "Gold@123");
        clickText(intial, app.getString(R.string.login));
        home = open(AdminHomeActivity.class);
        later(1);
        waitFor("the duty of the day", () -> prefs().getString("PREF_DUTIES", null) != null);
        // A second logout must open the welcome-back screen again, which needs the first logout
        // row to have been removed on re-login.
        tapDrawer(home, app.getString(R.string.menu_logout));
        confirm(R.id.submit_frgt_pwd);
        open(IntialActivity.class);
    }

    private boolean stopped(Class<?> service) {
        // Drains the stopped-service queue and returns true on the first match, consuming the
        // entries before it.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; )
            if (i.getComponent().getClassName().equals(service.getName())) return true;
        return false;
    }

    @Test
    public void onDutyLogoutSendsTheTraceFirst() throws Exception {
        AdminHomeActivity home = home("supervisor", "Super@123");
        // Duty status 1 makes the logout show the warning dialog and its own button.
        assertEquals(1, prefs().getInt("PREF_DUTY_STATUS", 0));
        tapDrawer(home, app.getString(R.string.menu_logout));
        confirm(R.id.submit_frgt_pwd_warn);
        Intent service;
        while (!(service = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(LogoutServerCall.class.getName())) ;
        // The token stays until the logout service has run.
        assertTrue(prefs().contains("TOKEN"));
        // The logout service is run by hand with start id 1.
        Robolectric.buildService(LogoutServerCall.class, service).create().startCommand(0, 1);
        open(IntialActivity.class);
        // The on-duty logout leaves a trace on the duty whose first error is 8.
        assertEquals(8, backendRow("duties", 3).getAsJsonArray("traces").get(0).getAsJsonObject().get("error").getAsInt());
        // The token is removed only after the trace is sent.
        assertFalse(prefs().contains("TOKEN"));
    }

    @Test
    public void kioskAndAutoKioskDrawersLogOut() {
        KioskSearchActivity kiosk = signIn("kiosk", "Kiosk@123", KioskSearchActivity.class);
        tapDrawer(kiosk, app.getString(R.string.menu_logout));
        confirm(R.id.submit_frgt_pwd);
        IntialActivity intial = open(IntialActivity.class);
        assertFalse(prefs().contains("TOKEN"));
        // Choosing another user leads to the plain login screen.
        clickText(intial, app.getString(R.string.other_user));
        open(LoginActivity.class);
        // With a unit id stored, the auto-kiosk user skips configuration.
        prefs().edit().putInt("AUTO_KIOSK_UNIT_ID", 1).commit();
        AutoBaseKioskActivity auto = signIn("autokiosk", "Auto@123", AutoBaseKioskActivity.class);
        // Lets two seconds of posted work run before the drawer is used.
        later(2);
        tapDrawer(auto, app.getString(R.string.menu_logout));
        confirm(R.id.submit_frgt_pwd);
        open(IntialActivity.class);
        assertFalse(prefs().contains("TOKEN"));
    }

    @Test
    public void forgotPasswordPostsTheFormAndShowsTheResult() throws Exception {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        clickText(login, app.getString(R.string.forgot_password));
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.reset_password_credentials, "nobody");
        clickText(forgot, app.getString(R.string.submit));
        // An unknown credential is refused with the valid-email message.
        waitFor("the refusal", () -> app.getString(R.string.valid_email).equals(lastToast()));
        // A known phone number is accepted.
        type(forgot, R.id.reset_password_credentials, "9000000102");
        clickText(forgot, app.getString(R.string.submit));
        waitFor("the reset", () -> app.getString(R.string.reset_pass).equals(lastToast()));
        // The forgot-password screen closes after a successful reset.
        assertTrue(forgot.isFinishing());
        // The reset is recorded on that user's row.
        assertTrue(backendRow("users", 102).has("passwordResetRequested"));
    }

    @Test
    public void termsPageOpensAndReturnsToLogin() {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        clickText(login, app.getString(R.string.terms_conditions));
        TermsConditionsActivity terms = open(TermsConditionsActivity.class);
        // The terms screen loads the privacy page in its web view.
        assertEquals("https://www.vendor.example/privacy-policy.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl());
        terms.findViewById(R.id.back_img).performClick();
        // The back image starts the login screen again.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unauthorizedReplySendsTheUserBackToLogin() {
        // The routed intent is kept unopened, so the stored token can be damaged before the home
        // screen makes any call.
        Intent routed = signInIntent("admin", "Admin@123");
        String token = prefs().getString("TOKEN", "");
        // Replacing the last four characters changes the token's signature part, so the server
        // rejects it.
        prefs().edit().putString("TOKEN", token.substring(0, token.length() - 4) + "AAAA").commit();
        cover(AdminHomeActivity.class, routed);
        later(1);
        // The rejected call sends the user to the login screen.
        open(LoginActivity.class);
        // The token and the logged-in flag are cleared.
        assertFalse(prefs().contains("TOKEN"));
        assertFalse(prefs().getBoolean("PREF_ADMIN_LOGGED_IN", false));
    }

    @Test
    public void languageIsStoredAndAppliedToTheFollowingScreens() {
        // The default locale is restored in finally, so a language chosen here does not affect
        // other tests.
        Locale before = Locale.getDefault();
        try {
            AdminHomeActivity home = home("admin", "Admin@123");
            tapDrawer(home, app.getString(R.string.choose_language));
            ChooseLanguage choose = open(ChooseLanguage.class);
            ((Spinner) choose.findViewById(R.id.spinner_lang)).setSelection(2); // English, Telugu, Hindi
            clickText(choose, app.getString(R.string.submit));
            // The chosen code is stored in a separate preference file, not in VIVID_PREF.
            assertEquals("hi", app.getSharedPreferences("PREF_LANG_CHANGE", Context.MODE_PRIVATE).getString("PREF_LANUAGE_CODE", null));
            // the home that follows is in Hindi, its layout's captions too; its drawer row opens the language screen again
            AdminHomeActivity hindi = open(AdminHomeActivity.class);
            // The home screen's captions now come from the Hindi resources.
            assertNotNull(findText(hindi.getWindow().getDecorView(), " इस महीने की ड्यूटी"));
            // The drawer row is found by its Hindi label.
            tapDrawer(hindi, "भाषा चुनें");
            choose = open(ChooseLanguage.class);
            ((Spinner) choose.findViewById(R.id.spinner_lang)).setSelection(2); // Hindi, English, Telugu
            // The submit caption is Hindi too, and index 2 of the reordered list is Telugu.
            clickText(choose, "जमा करें");
            open(AdminHomeActivity.class);
            // the next start begins in the device's language; the stored one is applied again
            Configuration config = app.getResources().getConfiguration();
            // Resets the configuration to English, as on a new start in the device's language.
            config.setLocale(Locale.ENGLISH);
            app.getResources().updateConfiguration(config, null);
            // After a fresh start the drawer shows the Telugu label, so the stored language was
            // applied again.
            tapDrawer(cover(AdminHomeActivity.class, launch()), "భాష ఎంచుకోండి");
            open(ChooseLanguage.class);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Drawn with real pixels: home's background follows the mode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeSwitchRestartsHomeInThatMode() {
        try {
            AdminHomeActivity home = home("admin", "Admin@123");
            // The dark-mode drawer entry sets the default night mode.
            tapDrawer(home, app.getString(R.string.dark_mode));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            // The home screen restarts in dark mode.
            home = open(AdminHomeActivity.class);
            View root = home.getWindow().getDecorView(), frame = home.findViewById(R.id.content_frame);
            // Draws the window into a bitmap, because the background is checked as real pixels.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            int[] at = new int[2];
            frame.getLocationInWindow(at);
            // Samples a pixel just inside the bottom-left corner of the content frame. For a frame
            // at (0, 200) that is 1000 px tall, this is pixel (1, 1198), and its luminance must be
            // below 0.1.
            assertTrue(Color.luminance(screen.getPixel(at[0] + 1, at[1] + frame.getHeight() - 2)) < 0.1f);
            ListView list = home.findViewById(R.id.nav_list);
            // The second-last drawer row now offers the light mode.
            assertEquals(app.getString(R.string.white_mode), ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list).findViewById(R.id.nav_tv)).getText().toString());
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            launch();
            // A fresh start applies the stored dark mode again, overriding the reset just before
            // it.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // Light mode is restored even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void changePassword(ChangePassword screen, String old, String next) {
        type(screen, R.id.current_tv, old);
        type(screen, R.id.newpassword_tv, next);
        type(screen, R.id.comform_tv, next);
        // Submit is pressed by its English caption.
        clickText(screen, "Submit");
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        AdminHomeActivity home = home("ravi", "Guard@123");
        tapDrawer(home, app.getString(R.string.change_psd));
        ChangePassword change = open(ChangePassword.class);
        changePassword(change, "Wrong@123", "Guard@456");
        confirm(R.id.submit_frgt_pwd);
        // A wrong current password is refused after the confirmation.
        waitFor("the wrong-password message", () -> app.getString(R.string.wrong_psd).equals(lastToast()));
        // The refused current password is cleared from its field.
        assertEquals(0, ((TextView) change.findViewById(R.id.current_tv)).length());
        changePassword(change, "Guard@123", "Guard@456");
        confirm(R.id.submit_frgt_pwd);
        // A successful change leads to the welcome-back screen.
        IntialActivity intial = open(IntialActivity.class);
        type(intial, R.id.login_password, "Guard@123");
        clickText(intial, app.getString(R.string.login));
        // The old password no longer works.
        waitFor("the old password refused", () -> "Invalid username or password".equals(lastToast()));
        type(intial, R.id.login_password, "Guard@456");
        clickText(intial, app.getString(R.string.login));
        // The new password signs in to the admin home.
        open(AdminHomeActivity.class);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_user, "admin");
        clickText(login, app.getString(R.string.login));
        // A missing password is refused on the login screen itself.
        assertEquals(app.getString(R.string.enter_credentials), lastToast());
        AdminHomeActivity home = home("ravi", "Guard@123");
        tapDrawer(home, app.getString(R.string.change_psd));
        ChangePassword change = open(ChangePassword.class);
        changePassword(change, "", "Guard@456");
        // The checks run in order: first an empty current password.
        assertEquals(app.getString(R.string.pls_enter_current_psd), lastToast());
        changePassword(change, "Guard@123", "abc");
        // Then a new password shorter than six characters.
        assertEquals(app.getString(R.string.six_char_psd), lastToast());
        type(change, R.id.newpassword_tv, "Guard@456");
        // Then a confirmation that differs, since the confirmation still holds "abc".
        clickText(change, "Submit");
        assertEquals(app.getString(R.string.new_confirm_psd), lastToast());
    }

    @Test
    public void tokenClaimsAreReadAsTheServerIssuesThem() {
        LoginActivity login = cover(LoginActivity.class, new Intent(app, LoginActivity.class));
        // With no token stored, the user id and organisation id read as "0".
        assertEquals("0", login.getUserID());
        assertEquals("0", login.getOrgID());
        signIn("autokiosk", "Auto@123", AutoKioskConfigActivity.class);
        // The covered login screen reads the new token's claims: user 104 in organisation 1002.
        assertEquals("104", login.getUserID());
        assertEquals("1002", login.getOrgID());
    }
}
