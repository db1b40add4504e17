/*
 * Checks MainActivity as reached through IntroActivity: the first screen and toolbar title, the
 * update or network-error toast, which fragment each menu row shows, and the QR row's
 * scan-then-browse flow. Every test goes through start, which asserts that the intro hands off to
 * MainActivity and finishes, then builds MainActivity from that very intent. shown reads whatever
 * fragment sits in content_frame at that moment, so assertions check the actual screen swap.
 */
package kr.ds.mylotto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kr.ds.fragment.Fragment_1;
import kr.ds.fragment.Fragment_2;
import kr.ds.fragment.Fragment_3;
import kr.ds.fragment.Fragment_5;
import kr.ds.fragment.Fragment_6;
import kr.ds.fragment.Fragment_7;
import kr.ds.fragment.InfoFragment;
import kr.ds.parcelable.ParcelableWebUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the menu, the QR ticket check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() throws Exception {
        Activity intro = Robolectric.setupActivity(IntroActivity.class);
        Intent next = AppTestSupport.waitForStartedActivity(intro);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startShowsFirstScreenAndUpdateToast() throws Exception {
        MainActivity main = start();
        assertEquals("당첨번호", main.getSupportActionBar().getTitle());
        assertTrue(shown(main) instanceof Fragment_1);
        // The update toast can come after setup, so the test polls until the latest toast matches
        // it instead of checking once.
        AppTestSupport.waitFor(() -> main.getString(R.string.update).equals(AppTestSupport.latestToast()));
        // Eight menu rows, one per entry of the screens table in menuEntriesShowTheirScreens.
        assertEquals(8, ((ListView) main.findViewById(R.id.listView_menu)).getAdapter().getCount());
    }

    @Test
    public void offlineStartShowsNetworkError() throws Exception {
        // With no active network the app sees no connection at start; the first screen must still
        // appear alongside the error toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = start();
        assertEquals(main.getString(R.string.network_error), AppTestSupport.latestToast());
        assertTrue(shown(main) instanceof Fragment_1);
    }

    @Test
    public void menuEntriesShowTheirScreens() throws Exception {
        MainActivity main = start();
        ListView menu = main.findViewById(R.id.listView_menu);
        // Index i is the menu row; row 3 is null because it starts the QR scanner as an activity
        // instead of swapping a fragment, which qrEntryScansAndOpensTheAddress covers.
        Class<?>[] screens = {Fragment_1.class, Fragment_2.class, Fragment_3.class, null,
                Fragment_5.class, Fragment_6.class, Fragment_7.class, InfoFragment.class};
        // Walks from the last row back to the first, so row 0's Fragment_1, already shown at
        // start, is checked only after other screens have replaced it.
        for (int i = screens.length - 1; i >= 0; i--) {
            if (screens[i] == null) {
                continue;
            }
            menu.performItemClick(menu, i, i);
            // An always-true condition, used so that waitFor's pass lets queued work such as the
            // fragment commit run before content_frame is read.
            AppTestSupport.waitFor(() -> true);
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void qrEntryScansAndOpensTheAddress() throws Exception {
        MainActivity main = start();
        ListView menu = main.findViewById(R.id.listView_menu);
        // Row 3 is the QR entry: it asks QrActivity for a result rather than changing the
        // fragment.
        menu.performItemClick(menu, 3, 3);
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(QrActivity.class.getName(), scan.intent.getComponent().getClassName());
        QrActivity scanner = Robolectric.buildActivity(QrActivity.class, scan.intent).setup().get();
        assertTrue(AppTestSupport.texts(scanner.getWindow().getDecorView()).contains("QR 코드 입력 해주시기 바랍니다."));
        // Empties the queue so that getNextStartedActivity below sees only what the scan results
        // start.
        shadow.clearNextStartedActivities();

        // A cancelled scan must start nothing.
        shadow.receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A successful scan carries the decoded text under ZXing's result key; MainActivity must
        // open it unchanged in CustomWebViewActivity as a ParcelableWebUrl under the extra data.
        Intent scanned = new Intent().putExtra(Intents.Scan.RESULT, "http://lotto-app.example/qr?v=0914");
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, scanned);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://lotto-app.example/qr?v=0914",
                web.<ParcelableWebUrl>getParcelableExtra("data").getUrl());
    }
}
