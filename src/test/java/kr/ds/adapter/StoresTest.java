/*
 * Drives the app as a user does, from IntroActivity into MainActivity and then menu entry 2, and
 * checks the stores list against rows of stubs/data/stores.csv filtered by round and rank. The
 * expected rows are rebuilt by expected() in the same "n. name | auto | address | " form that
 * rows() reads off the adapter's views. All waiting goes through AppTestSupport, which polls the
 * main looper until a condition holds or ten seconds pass. The later tests follow a tapped store
 * into CustomMapActivity and from its info window into CustomWebViewActivity, and cover the error
 * toasts for an empty round and an unknown address.
 */
package kr.ds.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kr.ds.fragment.Fragment_3;
import kr.ds.handler.Content3Handler;
import kr.ds.mylotto.AppTestSupport;
import kr.ds.mylotto.CustomMapActivity;
import kr.ds.mylotto.CustomWebViewActivity;
import kr.ds.mylotto.IntroActivity;
import kr.ds.mylotto.MainActivity;
import kr.ds.mylotto.R;
import kr.ds.parcelable.ParcelableMapData;
import kr.ds.parcelable.ParcelableWebUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Winning stores (Fragment_3) and a store on the map (CustomMapActivity). In this
 * package so the unknown-address case can add a row to the list Content3BaseAdapter shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Blank lines and lines starting with "#" are skipped, and each kept line is trimmed and split
     * on commas along with their surrounding spaces, so " 15 , 1 , name " becomes {"15", "1",
     * "name"}.
     */
    private static List<String[]> csv(String name) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/data", name))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s*,\\s*"));
        }
        return rows;
    }

    private static int latestRound() throws Exception {
        // The highest round in the first column of draws.csv; getAsInt throws if the file has no
        // data rows.
        return csv("draws.csv").stream().mapToInt(f -> Integer.parseInt(f[0])).max().getAsInt();
    }

    /** stores.csv rows of a round and rank: {round, rank, name, auto, address, lat, lng}. */
    private static List<String[]> stores(int round, int rank) throws Exception {
        // Round and rank are compared as parsed ints, so a padded value such as "01" still matches
        // rank 1.
        return csv("stores.csv").stream()
                .filter(f -> Integer.parseInt(f[0]) == round && Integer.parseInt(f[1]) == rank).toList();
    }

    /** The rows the list shows, as "title | auto | address | " each. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter is re-read on every pass and a null adapter yields an empty list, so
        // waitForRows can poll before the fragment sets one.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, and texts() joins its
            // visible, non-empty TextViews.
            out.add(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static List<String> expected(List<String[]> stores) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++) {
            String[] s = stores.get(i);
            // The list numbers rows from 1, so the first store of a round reads, for example, "1.
            // name | auto | address | ".
            out.add((i + 1) + ". " + s[2] + " | " + s[3] + " | " + s[4] + " | ");
        }
        return out;
    }

    /** Starts the app as a user does and chooses 당첨 판매점 (entry 2) from the menu. */
    private MainActivity openStores() throws Exception {
        Activity intro = Robolectric.setupActivity(IntroActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.waitForStartedActivity(intro)).setup().get();
        ListView menu = main.findViewById(R.id.listView_menu);
        // Position 2 of the navigation menu is the stores screen; the same value is passed as the
        // row id.
        menu.performItemClick(menu, 2, 2);
        // The stores list exists only once the fragment has replaced the content frame, so later
        // lookups of R.id.listview would otherwise return null.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.listview) != null);
        return main;
    }

    private static void waitForRows(ListView list, List<String> want) throws Exception {
        // Fails through waitFor's AssertionError if the shown rows never equal want within ten
        // seconds.
        AppTestSupport.waitFor(() -> want.equals(rows(list)));
    }

    @Test
    public void storesOpenOnFirstPrizeAndTabsAndRoundRequery() throws Exception {
        MainActivity main = openStores();
        ListView list = main.findViewById(R.id.listview);
        int latest = latestRound();
        // The screen opens on the latest round and first prize, with no user choice needed.
        waitForRows(list, expected(stores(latest, 1)));

        main.findViewById(R.id.button_tab2).performClick();
        waitForRows(list, expected(stores(latest, 2)));

        Spinner spinner = main.findViewById(R.id.spinner_num);
        // The round spinner lists the latest round first, which is why index 1 below selects the
        // round before it.
        assertEquals(String.valueOf(latest), spinner.getAdapter().getItem(0));
        spinner.setSelection(1); // the round before the latest, second prize still chosen
        waitForRows(list, expected(stores(latest - 1, 2)));

        main.findViewById(R.id.button_tab1).performClick();
        waitForRows(list, expected(stores(latest - 1, 1)));
    }

    @Test
    public void roundWithoutStoresKeepsTheShownStoresTappable() throws Exception {
        MainActivity main = openStores();
        ListView list = main.findViewById(R.id.listview);
        List<String[]> first = stores(latestRound(), 1);
        waitForRows(list, expected(first));
        ((Spinner) main.findViewById(R.id.spinner_num)).setSelection(latestRound() - 1); // round 1: none
        AppTestSupport.waitFor(() -> main.getString(R.string.error).equals(AppTestSupport.latestToast()));
        // An empty answer only raises the error toast; the previously shown stores stay in the
        // list.
        assertEquals(expected(first), rows(list));

        // Tapping a kept row must still open the map with that store's data.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent map = AppTestSupport.waitForStartedActivity(main);
        // The map intent carries the store as a ParcelableMapData extra named "data", whose name
        // is the store's third CSV column.
        assertEquals(first.get(0)[2], map.<ParcelableMapData>getParcelableExtra("data").getmName());
    }

    private static View described(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Views are found by content description, not by shown text, and only the first match is
        // returned; null means none matched.
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void tappedStoreOpensMapWithMarkerInfoWindowAndSearch() throws Exception {
        MainActivity main = openStores();
        ListView list = main.findViewById(R.id.listview);
        List<String[]> first = stores(latestRound(), 1);
        waitForRows(list, expected(first));
        String[] store = first.get(0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent map = AppTestSupport.waitForStartedActivity(main);
        assertEquals(CustomMapActivity.class.getName(), map.getComponent().getClassName());
        ActivityController<CustomMapActivity> controller =
                Robolectric.buildActivity(CustomMapActivity.class, map).setup();
        // The map screen is recreated before any check, so the title, marker and info window must
        // come back from the intent alone.
        controller.recreate();
        CustomMapActivity screen = controller.get();
        assertEquals(store[2], screen.getSupportActionBar().getTitle());

        View frame = screen.findViewById(R.id.map);
        ImageView marker = (ImageView) described(frame, "marker m0");
        // Latitude and longitude are parsed as float and widened, so the marker position is
        // compared at float precision.
        assertEquals(new LatLng(Float.parseFloat(store[5]), Float.parseFloat(store[6])),
                ((Marker) marker.getTag()).getPosition());
        // The marker's image must be made from R.drawable.s_cion_01.
        assertEquals(R.drawable.s_cion_01, shadowOf(marker.getDrawable()).getCreatedFromResId());

        marker.performClick();
        // The info window view exists only after the marker is clicked.
        FrameLayout info = (FrameLayout) described(frame, "info window m0");
        assertEquals(store[2], ((TextView) info.findViewById(R.id.textView_name)).getText().toString());
        assertEquals(store[4], ((TextView) info.findViewById(R.id.textView_address)).getText().toString());

        info.performClick();
        // Clicking the info window starts the web view screen straight away, so the next started
        // activity is read without waiting.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.<ParcelableWebUrl>getParcelableExtra("data").getUrl();
        // Only the text from "query=" to the end of the URL is compared, so the encoded store name
        // must be the URL's last part.
        assertEquals("query=" + URLEncoder.encode(store[2], "utf-8"), url.substring(url.indexOf("query=")));
    }

    @Test
    public void titleLosesItsNumberAndUnknownAddressShowsError2() throws Exception {
        MainActivity main = openStores();
        // The stores fragment sits in the content frame after openStores, which gives direct
        // access to splitFunction.
        Fragment_3 fragment = (Fragment_3) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Everything after the first "." joined and trimmed; no "." leaves nothing.
        assertEquals("행운복권방", fragment.splitFunction("1. 행운복권방"));
        // Splitting "12. Foo.Bar " on "." gives "12", " Foo" and "Bar "; the last two join to "
        // FooBar ", which trims to "FooBar".
        assertEquals("FooBar", fragment.splitFunction("12. Foo.Bar "));
        assertEquals("", fragment.splitFunction("행운복권방"));

        ListView list = main.findViewById(R.id.listview);
        // Rows must be loaded first, so the added row lands after real stores.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Content3BaseAdapter adapter = (Content3BaseAdapter) list.getAdapter();
        Content3Handler unknown = new Content3Handler();
        unknown.setTitle("9. 없는가게");
        unknown.setAddress("없는시 없는구 없는로 1"); // in no row of stores.csv
        // Adding to mData and notifying makes the adapter show the extra row without any request.
        adapter.mData.add(unknown);
        adapter.notifyDataSetChanged();
        int last = adapter.getCount() - 1;
        // The extra row is the last one, so its position and id are both getCount() - 1.
        list.performItemClick(adapter.getView(last, null, list), last, last);
        AppTestSupport.waitFor(() -> main.getString(R.string.error2).equals(AppTestSupport.latestToast()));
        // An address with no matching store shows error2 and starts no map screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
