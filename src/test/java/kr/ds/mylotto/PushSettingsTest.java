/*
 * Drives the push path and the settings screen that controls it. Tests reach settings through menu
 * row 7, act as the push service by broadcasting its intents to the app, and inspect the resulting
 * Alert activity and its dialog. setUp gives each test its own build fingerprint and routes the
 * app's AsyncTasks through a counting executor; settle uses that count to wait for server replies
 * and then drains the main looper, so a checkbox read after it reflects the answer. The Alert
 * under test is kept in shown, since click needs it.
 */
package kr.ds.mylotto;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import kr.ds.config.Config;
import kr.ds.parcelable.ParcelableWebUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and push alerts. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    /**
     * Supplies setUp with the running test's name for its per-test fingerprint.
     */
    @Rule public TestName name = new TestName();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tasks handed to the counting executor and not yet finished; zero means no server call is
     * still pending.
     */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * The Alert built by the latest alert call; click reads it, so alert must run first.
     */
    private Alert shown;

    @Before
    public void setUp() {
        // The stand-in keeps push flags per device id for the whole JVM: a device of its own per test.
        ShadowBuild.setFingerprint("push-settings/" + name.getMethodName());
        // Counts the app's AsyncTasks so a test can wait until their answers are shown.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Counted before queuing, so settle cannot see zero between the hand-off and the start
            // of the task.
            running.incrementAndGet();
            // Runs on AsyncTask's serial executor so tasks still go one at a time; the finally
            // decrements even when a task throws, or settle would never see zero.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { r.run(); } finally { running.decrementAndGet(); } });
        });
    }

    private void settle() throws InterruptedException {
        AppTestSupport.waitFor(() -> running.get() == 0);
        // Background work only posts its results; idling the main looper then delivers
        // onPostExecute and other queued UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() throws Exception {
        Intent next = AppTestSupport.waitForStartedActivity(Robolectric.setupActivity(IntroActivity.class));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private CheckBox openSettings() throws Exception {
        MainActivity main = start();
        ListView menu = main.findViewById(R.id.listView_menu);
        // Row 7 is the settings entry.
        menu.performItemClick(menu, 7, 7);
        settle();
        return main.findViewById(R.id.checkBox_push);
    }

    /** Plays a broadcast of the push service as Android delivers it to the app's manifest receiver. */
    private void broadcast(String action, String... extras) {
        // setPackage limits delivery to the app's own receivers.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // extras come as name, value pairs, so their count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Broadcasts reach the receiver through the main looper, so it is idled before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog alert(String pushtype) {
        // A null pushtype is put as a null extra, the case of a push sent without a type.
        broadcast("com.google.android.c2dm.intent.RECEIVE", "text", "새 회차 발표", "pushtype", pushtype);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Alert.class.getName(), intent.getComponent().getClassName());
        // The receiver starts Alert from outside any activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shown = Robolectric.buildActivity(Alert.class, intent).setup().get();
        // Alert shows its content in an AlertDialog, taken here from Robolectric's record of the
        // latest one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent click(AlertDialog dialog, int button) {
        // A wake lock is held while the alert is up and must be released once a button closes it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Null when the button only closes the alert, as with the positive button.
        return shadowOf(shown).getNextStartedActivity();
    }

    @Test
    public void settingsShowServerFlagAgreementAndNoDevPanel() throws Exception {
        // A stored token makes the app skip registration and go straight to the server for this
        // device's flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "reg-settings").commit();
        CheckBox push = openSettings();
        assertTrue(push.isChecked()); // a new device is registered with Y
        View screen = (View) push.getParent();
        assertEquals(View.GONE, screen.findViewById(R.id.devView).getVisibility()); // Config.isDev is false
        screen.findViewById(R.id.linearLayout_agree).performClick();
        Intent agree = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agree.getAction());
        // The agreement link is the three Config parts joined, opened outside the app through
        // ACTION_VIEW.
        assertEquals(Config.URL + Config.URL_XML + Config.URL_AGREE, agree.getDataString());
    }

    @Test
    public void pushRegistersTokenAndMessageOpensAlert() throws Exception {
        start();
        // No token is stored in this test, so starting the app must request one from Play
        // services, giving the configured sender id.
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("com.google.android.gms", register.getPackage());
        assertEquals(Config.SENDER_ID, register.getStringExtra("sender"));

        // The push service's registration reply; its id must end up in the default preferences
        // under token.
        broadcast("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-42");
        assertEquals("reg-42", PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));

        AlertDialog dialog = alert("1");
        assertEquals("새 회차 발표", shadowOf(dialog).getMessage().toString());
        assertEquals("닫기", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button reads as a close button and starts nothing.
        assertNull(click(dialog, AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void alertButtonsOpenIntroOrDownloadPageAndWakeLockTimesOut() throws Exception {
        alert("1"); // left open: the wake lock goes after three seconds
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // idleFor moves the looper clock on: still held at 2900 ms, released by 3000 ms, which
        // pins the timeout to three seconds within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(lock.isHeld());

        AlertDialog more = alert("1");
        assertEquals("자세히보기", more.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Intent intro = click(more, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        // pushtype 2 turns the negative button from details into update, opening the download page
        // instead of IntroActivity.
        AlertDialog update = alert("2");
        assertEquals("업데이트하기", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Intent down = click(update, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CustomDownWebViewActivity.class.getName(), down.getComponent().getClassName());
        // Alert's download page
        assertEquals("http://lotto-app.example/app/lotto/link/down.php",
                down.<ParcelableWebUrl>getParcelableExtra("data").getUrl());

        // With no pushtype the alert falls back to the update button, the same as type 2.
        AlertDialog untyped = alert(null); // a push without pushtype
        assertEquals("업데이트하기", untyped.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(CustomDownWebViewActivity.class.getName(),
                click(untyped, AlertDialog.BUTTON_NEGATIVE).getComponent().getClassName());
    }

    @Test
    public void pushFlagChangesAreKeptByTheServer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "reg-flag").commit();
        CheckBox push = openSettings();
        assertNull(shadowOf(app).getNextStartedService()); // a stored token asks for none
        assertTrue(push.isChecked());
        // Each tap sends the new flag to the server; settle waits for the reply before the box is
        // read.
        push.performClick();
        settle();
        assertFalse(push.isChecked());

        // Reopening builds a fresh MainActivity and asks the server again, so the box shows the
        // stored flag, not local state.
        push = openSettings();
        assertFalse(push.isChecked()); // the server kept N
        push.performClick();
        settle();
        assertTrue(push.isChecked());
        assertTrue(openSettings().isChecked()); // and then Y
    }
}
