/*
 * Robolectric tests that hand the app pushes the way its hosts do. A Firebase message is built as
 * a Bundle and passed straight to MyFirebaseMessagingService. A push arrives as a broadcast with
 * the receive action, and the home screen stores the user's realtime database node in
 * FIREBASE_PREF. The results are read back from the shadows: queued services and activities,
 * posted notification 0, and the intent behind a notification's full-screen or content
 * PendingIntent. Timed components are checked by advancing the clock with later just short of and
 * just past their limits. sounds runs before every test so that code playing the alarm finds a
 * tone and playable media.
 */
package com.veldevan.work360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.veldevan.work360.broadcastreceivers.LocationCheckReceiver;
import com.veldevan.work360.fcm.MyFirebaseMessagingService;
import com.veldevan.work360.kiosk.KioskSearchActivity;
import com.veldevan.work360.servces.AlarmService;
import com.veldevan.work360.servces.BoundaryCheckService;
import com.veldevan.work360.servces.EmergencyService;
import com.veldevan.work360.servces.LocationBngServices;
import com.veldevan.work360.servces.LogoutServerCall;
import com.veldevan.work360.servces.LogoutService;
import com.veldevan.work360.view.AdminHomeActivity;
import com.veldevan.work360.view.EmergencyDialogActivity;
import com.veldevan.work360.view.IntialActivity;
import com.veldevan.work360.view.LoginActivity;
import com.veldevan.work360.view.MyDutiesActivity;
import com.veldevan.work360.view.PaySlipsActivity;
import com.veldevan.work360.view.SaleryActivity;
import com.veldevan.work360.view.SplashActivity;
import com.veldevan.work360.view.visitors.LocationCheckActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Pushes as Firebase, the push broadcast and the realtime database hand them; components nothing in the app starts. */
public class PushAndComponentJobsTest extends AppTest {

    /** The host's sounds: a default alarm tone, and media that plays. */
    @Before
    public void sounds() {
        // Gives the system alarm setting a media URI, so that looking up the default alarm tone
        // finds one.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, "content://media/internal/audio/media/1");
        // Every media source reports a 3000 ms length with no preparation delay, so players
        // prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(tune -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Drains the started-service queue into short class names such as ".servces.AlarmService";
        // after a call, only services started later are returned.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getShortClassName());
        return started;
    }

    /** The screen a notification opens, as the host starts it. */
    private static Intent opens(Notification n) {
        // Prefers the full-screen intent, which the alarms use, and otherwise falls back to the
        // content intent of an ordinary notification.
        return shadowOf(n.fullScreenIntent != null ? n.fullScreenIntent : n.contentIntent).getSavedIntent();
    }

    /** What the backend replacement logged on a duty (traces, events...). */
    private JsonArray dutyLog(int dutyId, String kind) {
        return backendRow("duties", dutyId).getAsJsonArray(kind);
    }

    /** Firebase hands a notification message to the app's messaging service. */
    private void fcm(String title, String body, String clickAction) {
        Bundle message = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, so RemoteMessage
        // exposes its title, body and click action.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        if (clickAction != null) message.putString("gcm.n.click_action", clickAction);
        // A new service is built and created for each message, and onMessageReceived is called
        // directly on the test thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    private Notification posted() {
        // Returns the notification posted with id 0, or null when none has been posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void fcmEmergencyOpensTheDialogOtherMessagesPostANotification() {
        login("ravi", "Guard@123");
        fcm("Emergency alert!", "Fire at gate 2", null);
        // This message posts no notification; it starts the dialog with the body passed as
        // EMERGENCY_MSG.
        Intent dialog = nextStarted();
        assertEquals(EmergencyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Fire at gate 2", dialog.getStringExtra("EMERGENCY_MSG"));
        assertNull(posted());
        fcm("Duties", "New duty tomorrow", "OPEN_DUTIES_SCREEN");
        // Each later message replaces notification 0, so posted() always reads the latest one.
        assertEquals("New duty tomorrow", posted().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MyDutiesActivity.class.getName(), opens(posted()).getComponent().getClassName());
        fcm("Inbox", "New poll", "OPEN_INBOX_SCREEN");
        assertEquals(AdminHomeActivity.class.getName(), opens(posted()).getComponent().getClassName());
    }

    @Test
    public void fcmSendsKioskTabletsToTheirScreenAndDropsMessagesWithoutAction() {
        login("kiosk", "Kiosk@123");
        // On a kiosk account, a message without a click action posts nothing.
        fcm("Duties", "New duty", null);
        assertNull(posted());
        // On a kiosk account, the duties action opens the kiosk search screen instead of
        // MyDutiesActivity.
        fcm("Duties", "New duty", "OPEN_DUTIES_SCREEN");
        assertEquals(KioskSearchActivity.class.getName(), opens(posted()).getComponent().getClassName());
        fcm("Update", "A new version", "OPEN_STORE");
        assertEquals(SplashActivity.class.getName(), opens(posted()).getComponent().getClassName());
    }

    /** Firebase's queue of topic joins ("S!topic,") and leaves ("U!topic,") not yet sent; one queue serves the whole JVM. */
    private static String topicOperations() {
        try {
            // TopicsStore keeps its single instance behind a static weak reference; both fields
            // are read reflectively.
            Field ref = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
            Field prefs = ref.getDeclaringClass().getDeclaredField("sharedPreferences");
            ref.setAccessible(true);
            prefs.setAccessible(true);
            Object store = ref.get(null) == null ? null : ((WeakReference<?>) ref.get(null)).get();
            // Gives "" when no store exists yet or it was collected; otherwise the queue of
            // operations, such as "S!uid-1002-101,".
            return store == null ? "" : ((SharedPreferences) prefs.get(store)).getString("topic_operation_queue", "");
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test, rather than reading as an empty queue.
            throw new AssertionError(e);
        }
    }

    /** Home joins the personal topic, reads the user's node of the realtime database and keeps it; a kiosk screen leaves those topics again. */
    @Test
    public void homeFollowsTheTopicsOfTheUsersDatabaseNode() throws Exception {
        // The queue is shared across the JVM, so only the text after this offset belongs to this
        // test.
        int earlier = topicOperations().length();
        show(AdminHomeActivity.class, login("admin", "Admin@123"));
        SharedPreferences firebase = app.getSharedPreferences("FIREBASE_PREF", Context.MODE_PRIVATE);
        // The node arrives asynchronously; the test waits until the home screen has stored it as
        // JSON.
        waitFor("the user's node", () -> !firebase.getString("PREF_FIREBASE_OBJECT", "").isEmpty());
        JSONObject node = new JSONObject(firebase.getString("PREF_FIREBASE_OBJECT", ""));
        assertEquals("org-1002,unit-1,platinum", node.getString("subscribe_topics"));
        assertEquals("old-roster", node.getString("unsubscribe_topics"));
        assertEquals("uid-1002-101", node.getString("user_id"));
        show(KioskSearchActivity.class, login("kiosk", "Kiosk@123"));
        // The kiosk login overwrites the stored node with "", rather than removing it.
        assertEquals("", firebase.getString("PREF_FIREBASE_OBJECT", null));
        // Leaving the topic happens later, so the test waits for it, while the join must already
        // be queued.
        waitFor("the personal topic left", () -> topicOperations().substring(earlier).contains("U!uid-1002-101,"));
        assertTrue(topicOperations().substring(earlier).contains("S!uid-1002-101,"));
    }

    /** The push broadcast as the host delivers it to the manifest's receiver. */
    private void push(String title, String message) {
        // The manifest's receiver matches this action, with the title and message as extras.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("custom_title", title).putExtra("custom_message", message));
        // Idling the main looper delivers the broadcast before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An emergency push rings the alarm, whose full-screen notification opens the dialog with the message. */
    @Test
    public void emergencyBroadcastRingsAndOpensTheDialog() {
        login("ravi", "Guard@123");
        push("Emergency", "Fire at gate 2");
        // run starts the service that the push queued; its foreground notification carries the
        // full-screen intent to the dialog.
        Notification alarm = shadowOf(run(EmergencyService.class).get()).getLastForegroundNotification();
        show(EmergencyDialogActivity.class, opens(alarm));
        assertEquals("Fire at gate 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.emergency_text)).getText().toString());
    }

    /** The admin's on-demand location request is answered with a trace at once; a logout push logs the user out. */
    @Test
    public void locationRequestTracesAndLogoutPushLogsOut() throws Exception {
        home("supervisor", "Super@123"); // duty 3 at Reception is running
        at(17.4405, 78.3495);
        // The request message makes the push start AlarmService, which sends one trace and stops
        // itself.
        push("Admin", "location_request");
        ServiceController<AlarmService> onDemand = run(AlarmService.class);
        waitFor("the trace sent", () -> shadowOf(onDemand.get()).isStoppedBySelf());
        // The first trace on duty 3 is logged with error 0; the logout later adds a second trace
        // with error 8.
        assertEquals(0, dutyLog(3, "traces").get(0).getAsJsonObject().get("error").getAsInt());
        push("Admin", "logout");
        run(LogoutServerCall.class);
        assertEquals(IntialActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout starts the initial screen and clears the logged-in flag.
        assertFalse(prefs().getBoolean("PREF_ADMIN_LOGGED_IN", false));
        assertEquals(8, dutyLog(3, "traces").get(1).getAsJsonObject().get("error").getAsInt());
    }

    @Test
    public void pushesNeedALoggedInUserAndSpareKioskTabletsTheAlarm() {
        push("Emergency", "location_request");
        // With no one logged in, the push starts no service at all.
        assertEquals(List.of(), startedServices());
        login("kiosk", "Kiosk@123");
        // Drains the services the login started, so the next check sees only the push's effect.
        startedServices();
        push("Emergency", "location_request");
        // Only AlarmService starts, with no EmergencyService for a kiosk account.
        assertEquals(List.of(".servces.AlarmService"), startedServices());
    }

    /** SaleryActivity lists the payslip months and opens the slip of the one chosen. */
    @Test
    public void salaryScreenOpensThePayslipOfAMonth() {
        login("admin", "Admin@123");
        SaleryActivity salary = show(SaleryActivity.class, new Intent(app, SaleryActivity.class));
        Spinner months = salary.findViewById(R.id.spinner_slips);
        waitFor("the months", () -> months.getCount() > 0);
        // Clicking before any month has loaded would pass no month, so the test waits for the
        // spinner first.
        salary.findViewById(R.id.view_click).performClick();
        Intent slip = nextStarted();
        assertEquals(PaySlipsActivity.class.getName(), slip.getComponent().getClassName());
        // The slip opens for the spinner's selected item, which is the first month by default.
        assertEquals(months.getItemAtPosition(0), slip.getStringExtra("monthyear"));
    }

    /** DialogPopup rings until answered, or 20 s. */
    @Test
    public void dialogPopupClosesWhenAnsweredOrAfterTwentySeconds() {
        Activity answered = show(DialogPopup.class, new Intent(app, DialogPopup.class));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.yes_tv).performClick();
        // Answering yes closes the popup's activity at once.
        assertTrue(answered.isFinishing());
        Activity ignored = show(DialogPopup.class, new Intent(app, DialogPopup.class));
        // At 19 s the unanswered popup is still open, and by 20.5 s it has closed, which puts the
        // timeout at 20 s.
        later(19000);
        assertFalse(ignored.isFinishing());
        later(1500);
        assertTrue(ignored.isFinishing());
    }

    /** LogoutService rings with a full-screen notification to the login screen, and stops itself after 45 s. */
    @Test
    public void logoutServiceRingsThenStops() {
        // Created and started with flags 0 and start id 1, as the host would start it.
        ServiceController<LogoutService> ring = Robolectric.buildService(LogoutService.class, new Intent(app, LogoutService.class)).create().startCommand(0, 1);
        assertEquals(LoginActivity.class.getName(), opens(shadowOf(ring.get()).getLastForegroundNotification()).getComponent().getClassName());
        // Running at 44 s and stopped by 45.5 s, which fits the 45 s limit.
        later(44000);
        assertFalse(shadowOf(ring.get()).isStoppedBySelf());
        later(1500);
        assertTrue(shadowOf(ring.get()).isStoppedBySelf());
    }

    /** LocationCheckReceiver finds the logged-in user at the post of a duty not yet started and rings BoundaryCheckService, whose screen stops it. */
    @Test
    public void locationCheckAtThePostRingsTheStartReminder() {
        home("admin", "Admin@123"); // duty 1 at the main gate, not started
        // An explicit broadcast to the receiver, which starts the location service that run brings
        // up on the next line.
        app.sendBroadcast(new Intent(app, LocationCheckReceiver.class));
        run(LocationBngServices.class);
        at(17.4401, 78.3489);
        // After the location is set, 3.1 s pass before the receiver's check has started
        // BoundaryCheckService.
        later(3100);
        ServiceController<BoundaryCheckService> ring = run(BoundaryCheckService.class);
        // Lists BoundaryCheckService as running, so the screen's running-service check finds it
        // and asks to stop it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BoundaryCheckService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        show(LocationCheckActivity.class, opens(shadowOf(ring.get()).getLastForegroundNotification()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        // The yes button must stop the service; a null here means it was left ringing.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
    }
}
