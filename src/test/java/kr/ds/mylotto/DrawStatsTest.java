/*
 * Drives the app from IntroActivity into MainActivity, opens menu entries 0, 1, 4 and 5 (winning
 * numbers, number frequency, range chart, weekly ranking), and checks each screen against figures
 * recomputed from stubs/data/draws.csv. Expected rows, bar percents and pie sweeps all come from
 * counts(), so the screens must match that integer arithmetic exactly. Changes that set a new list
 * adapter are awaited through requery, round dialogs are driven through pick, and failing
 * simulates an unreachable server by pointing the HTTP proxy port at 1. The controller field lets
 * tests recreate the activity and read its strings.
 */
package kr.ds.mylotto;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import kr.ds.adapter.Content2BaseAdapter;
import kr.ds.adapter.Content6BaseAdapter;
import kr.ds.adapter.ContentBaseAdapter;
import kr.ds.handler.Content2Handler;
import kr.ds.handler.Content6Handler;
import kr.ds.handler.ContentHandler;
import kr.ds.parser.AppParser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Winning numbers, number frequency, range chart, weekly ranking. */
@RunWith(RobolectricTestRunner.class)
public class DrawStatsTest {

    /** Ball drawables of the bands 1-10, 11-20, 21-30, 31-40, 41-45. */
    private static final int[] BANDS = {R.drawable.num1_10, R.drawable.num10_20, R.drawable.num20_30,
            R.drawable.num30_40, R.drawable.num40_45};
    /**
     * Ball views in row order, six numbers then the bonus, so BALLS[k] shows column k + 1 of a
     * draw row.
     */
    private static final int[] BALLS = {R.id.textView_num1, R.id.textView_num2, R.id.textView_num3,
            R.id.textView_num4, R.id.textView_num5, R.id.textView_num6, R.id.textView_bonus_num};

    /** stubs/data/draws.csv: round k at index k - 1 (14 rounds): round, 6 numbers, bonus, 5 prizes, date. */
    private static List<String[]> draws() throws Exception {
        // Same parsing as the stores test: blank and "#" lines are skipped, and fields are split
        // on commas with their spaces removed.
        List<String[]> draws = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data/draws.csv"))) {
            if (!line.isBlank() && !line.startsWith("#")) draws.add(line.trim().split("\\s*,\\s*"));
        }
        return draws;
    }

    /** How often each number was drawn in rounds lo..hi (index = number). */
    private static int[] counts(List<String[]> draws, int lo, int hi, boolean bonus) {
        // Size 46 lets a drawn number index its own slot; slot 0 stays zero.
        int[] count = new int[46];
        for (int round = lo; round <= hi; round++) {
            // Columns 1 to 6 are the numbers and column 7 the bonus; round k is row k - 1, so
            // counts(draws, 14, 14, true) counts the seven balls of round 14.
            for (int i = 1; i <= (bonus ? 7 : 6); i++) count[Integer.parseInt(draws.get(round - 1)[i])]++;
        }
        return count;
    }

    /**
     * Kept so tests can recreate the activity and read its strings after open returns.
     */
    private ActivityController<MainActivity> controller;

    private Fragment open(int entry) throws Exception {
        // IntroActivity starts MainActivity itself; its started intent is reused so MainActivity
        // gets the same extras.
        controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.waitForStartedActivity(
                Robolectric.setupActivity(IntroActivity.class))).setup();
        MainActivity main = controller.get();
        ListView menu = main.findViewById(R.id.listView_menu);
        menu.performItemClick(menu, entry, entry);
        // A condition that is already true makes waitFor idle the main looper exactly once,
        // running posted fragment work.
        AppTestSupport.waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Each row as the list's adapter draws it: its texts, then its bar's progress if it has one. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ProgressBar bar = row.findViewById(R.id.progressBar);
            // A frequency row reading "7 | 3 | " with a bar at 21 becomes "7 | 3 | 21", the same
            // form frequency() builds.
            rows.add(AppTestSupport.texts(row) + (bar == null ? "" : bar.getProgress()));
        }
        return rows;
    }

    /**
     * Unlike Runnable, a Step may throw, so actions such as pick can be passed as lambdas.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Does action, then waits until the list has a new adapter (a new answer). */
    private static void requery(ListView list, Step action) throws Exception {
        ListAdapter old = list.getAdapter();
        action.run();
        // Only a new adapter instance ends the wait, so a screen that refilled its old adapter
        // would make this time out.
        AppTestSupport.waitFor(() -> list.getAdapter() != old);
    }

    /** Taps the round view id and clicks item index of the round dialog it opens. */
    private static void pick(View screen, int id, int index) throws Exception {
        screen.findViewById(id).performClick();
        // Idles once so the dialog opened by the click is shown before it is read.
        AppTestSupport.waitFor(() -> true);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getChildAt(index) needs the dialog list laid out, which holds only for indexes among the
        // visible rows.
        items.performItemClick(items.getChildAt(index), index, index);
    }

    private static String rounds(View screen) {
        return ((TextView) screen.findViewById(R.id.textViewStartNum)).getText() + "~"
                + ((TextView) screen.findViewById(R.id.textViewEndNum)).getText();
    }

    /**
     * getDeclaredField looks only at the runtime class, so the field must be declared on that
     * class itself and not on a superclass.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String prices(String[] draw) {
        StringBuilder text = new StringBuilder();
        // Prize columns are 8 to 12, so rank 1 reads draw[8] and rank 5 reads draw[12].
        for (int rank = 1; rank <= 5; rank++) text.append(rank).append("등 : ").append(draw[7 + rank]).append("원 | ");
        return text.toString();
    }

    private static int rowColor(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.linearLayout_bg).getBackground()).getColor();
    }

    @Test
    public void winningNumbersPricesTapAndPagesUntilAnEmptyOne() throws Exception {
        List<String[]> draws = draws();
        Fragment fragment = open(0);
        View screen = fragment.getView();
        ListView list = screen.findViewById(R.id.listview);
        View panel = screen.findViewById(R.id.linearLayout_price);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // The first page holds ten rounds, the newest first.
        assertEquals(10, list.getAdapter().getCount());
        // The price panel starts on the latest round, row 13 of the data (round 14).
        assertEquals(prices(draws.get(13)), AppTestSupport.texts(panel));

        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping row 1 (round 13) shows its prices and colours that row colorPrimaryDark while
        // row 0 goes back to white.
        assertEquals(prices(draws.get(12)), AppTestSupport.texts(panel));
        assertEquals(screen.getContext().getColor(R.color.colorPrimaryDark), rowColor(list, 1));
        assertEquals(screen.getContext().getColor(R.color.white), rowColor(list, 0));

        // a page's rows reach the list on the UI thread, as its load ends
        list.setSelection(list.getAdapter().getCount() - 1);
        AppTestSupport.waitFor(() -> (Integer) field(fragment, "page") == 2);
        // For about a second the row count may stay 10 only while mLoading is still true, so rows
        // must never arrive after the flag has cleared.
        for (int i = 0; i < 20; i++, Thread.sleep(50)) {
            assertTrue(list.getAdapter().getCount() == 10 || !(Boolean) field(list, "mLoading"));
        }
        // page 2 brings rounds 4..1, page 3 is empty, and no page is asked after it
        for (int i = 0; i < 4; i++) {
            // Each pass scrolls to the end and waits for the load flag to clear, giving page 3 and
            // its empty answer a chance to be requested.
            list.setSelection(list.getAdapter().getCount() - 1);
            AppTestSupport.waitFor(() -> !(Boolean) field(list, "mLoading"));
        }
        assertEquals(3, field(fragment, "page"));
        assertEquals(14, list.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            String[] d = draws.get(13 - i);
            View row = list.getAdapter().getView(i, null, list);
            // A row reads "round회 차 | date | six numbers | + | bonus | ", with the date from
            // column 13.
            assertEquals(d[0] + "회 차 | " + d[13] + " | " + String.join(" | ", List.of(d).subList(1, 7))
                    + " | + | " + d[7] + " | ", AppTestSupport.texts(row));
            for (int k = 0; k < 7; k++) {
                // The band is (n - 1) / 10, so 10 gives 0, 11 gives 1 and 45 gives 4.
                int band = (Integer.parseInt(d[k + 1]) - 1) / 10;
                assertEquals(BANDS[band], shadowOf(row.findViewById(BALLS[k]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void parserFillsEachFieldFromItsTag() throws Exception {
        List<String[]> draws = draws();
        List<ContentHandler> parsed = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            // A new parser per page keeps each page's results apart before they are appended.
            AppParser parser = new AppParser(new ContentHandler());
            parser.ContentParser("http://lotto-app.example/app/lotto/2014-08-01-list.php?page=" + page);
            parsed.addAll(parser.getContentLoad());
        }
        // Three pages together bring all 14 rounds.
        assertEquals(draws.size(), parsed.size());
        for (int i = 0; i < parsed.size(); i++) {
            ContentHandler h = parsed.get(i);
            // The parser returns rounds newest first, so parsed item i matches data row size - 1 -
            // i.
            assertArrayEquals(draws.get(draws.size() - 1 - i), new String[] {h.getNum(), h.getNum1(),
                    h.getNum2(), h.getNum3(), h.getNum4(), h.getNum5(), h.getNum6(), h.getBonus_num(),
                    h.getPrice1(), h.getPrice2(), h.getPrice3(), h.getPrice4(), h.getPrice5(), h.getDate()});
        }
        AppParser notXml = new AppParser(new ContentHandler());
        notXml.ContentParser("http://lotto-app.example/app/lotto/missing.php"); // a 404 text page
        // A reply that isn't the expected XML leaves the result list empty instead of throwing.
        assertTrue(notXml.getContentLoad().isEmpty());
    }

    @Test
    public void ballColourBandsChangeAfter10_20_30_40() {
        Context context = RuntimeEnvironment.getApplication();
        // Adapters with empty lists are built only to call setNumBackground on loose views.
        ContentBaseAdapter winning = new ContentBaseAdapter(context, new ArrayList<>());
        Content2BaseAdapter frequency = new Content2BaseAdapter(context, new ArrayList<>());
        // Each band's first and last number are checked, so an off-by-one boundary shows up.
        for (int n : new int[] {1, 10, 11, 20, 21, 30, 31, 40, 41, 45}) {
            TextView ball = winning.setNumBackground(new TextView(context), String.valueOf(n));
            TextView row = frequency.setNumBackground(new TextView(context), String.valueOf(n));
            assertEquals("ball " + n, BANDS[(n - 1) / 10], shadowOf(ball.getBackground()).getCreatedFromResId());
            assertEquals("row " + n, BANDS[(n - 1) / 10], shadowOf(row.getBackground()).getCreatedFromResId());
        }
        Content2Handler noNumber = new Content2Handler(); // frequency and ranking rows with a percent only
        noNumber.setPersent("40");
        // A null parent is passed, so the row must inflate without one; the bar still takes its
        // progress from the percent string.
        View row = new Content2BaseAdapter(context, new ArrayList<>(List.of(noNumber))).getView(0, null, null);
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
        Content6Handler noRankNumber = new Content6Handler();
        noRankNumber.setPersent("40");
        row = new Content6BaseAdapter(context, new ArrayList<>(List.of(noRankNumber))).getView(0, null, null);
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
    }

    /** Frequency rows of rounds lo..hi: number, count, bar percent (count * 100 / rounds), by number or
     * by count (most first; the stable sort keeps ties by number). */
    private static List<String> frequency(List<String[]> draws, int lo, int hi, boolean bonus, boolean byCount) {
        int[] count = counts(draws, lo, hi, bonus);
        List<Integer> order = new ArrayList<>();
        for (int n = 1; n <= 45; n++) order.add(n);
        // Sorts by count, highest first.
        if (byCount) order.sort((a, b) -> count[b] - count[a]);
        List<String> rows = new ArrayList<>();
        // The percent is integer division by the number of rounds, so a count of 3 over 14 rounds
        // gives 300 / 14 = 21.
        for (int n : order) rows.add(n + " | " + count[n] + " | " + count[n] * 100 / (hi - lo + 1));
        return rows;
    }

    @Test
    public void numberFrequencyForPickedRoundsBonusAndSort() throws Exception {
        List<String[]> draws = draws();
        View screen = open(1).getView();
        ListView list = screen.findViewById(R.id.listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // The range starts as all rounds, 1 to 14.
        assertEquals("1~14", rounds(screen));
        assertEquals(frequency(draws, 1, 14, false, false), rows(list));

        requery(list, () -> pick(screen, R.id.textViewStartNum, 4)); // 1, 2, ...: round 5
        assertEquals(frequency(draws, 5, 14, false, false), rows(list));
        requery(list, () -> pick(screen, R.id.textViewEndNum, 2)); // 14, 13, ...: round 12
        assertEquals("5~12", rounds(screen));
        assertEquals(frequency(draws, 5, 12, false, false), rows(list));

        // Ticking the bonus box counts the seventh ball as well and loads a new answer.
        requery(list, () -> screen.findViewById(R.id.checkBoxBonus).performClick());
        assertEquals(frequency(draws, 5, 12, true, false), rows(list));
        // The sort box reorders the rows by count and also comes back as a new adapter.
        requery(list, () -> screen.findViewById(R.id.checkBoxNumMax).performClick());
        assertEquals(frequency(draws, 5, 12, true, true), rows(list));
    }

    @Test
    public void roundDialogComesBackWithItsRoundsAfterRotation() throws Exception {
        open(1);
        ListView list = controller.get().findViewById(R.id.listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // Opens the end-round dialog and leaves it open across the recreate below.
        controller.get().findViewById(R.id.textViewEndNum).performClick();
        AppTestSupport.waitFor(() -> true);
        controller.recreate();
        View screen = controller.get().findViewById(R.id.listview).getRootView();
        AppTestSupport.waitFor(() -> "1~14".equals(rounds(screen)));
        // After recreation the round dialog is shown again and still lists all 14 rounds.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(14, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(2), 2, 2); // 14, 13, ...: round 12
        // Choosing from the restored dialog still updates the screen's range.
        AppTestSupport.waitFor(() -> "1~12".equals(rounds(screen)));
    }

    /** Runs step with every request failing, as when the server can't be reached, until the error shows. */
    private void failing(Step step) throws Exception {
        // Clearing earlier toasts makes the wait below see only a toast raised during step.
        ShadowToast.reset();
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            step.run();
            // A failure must surface as the R.string.error toast.
            AppTestSupport.waitFor(() -> controller.get().getString(R.string.error).equals(AppTestSupport.latestToast()));
        } finally {
            // Restored in finally so a failing wait does not leave later requests pointed at the
            // unused port.
            System.setProperty("http.proxyPort", System.getProperty("standin.port"));
        }
    }

    @Test
    public void frequencyAndChartShowTheErrorWhenTheServerFails() throws Exception {
        failing(() -> open(1));
        // A failed load still leaves the list shown.
        assertTrue(controller.get().findViewById(R.id.listview).isShown());
        failing(() -> open(4));
        assertTrue(controller.get().findViewById(R.id.linearLayoutGraphView).isShown());

        // Opened again with the server reachable, so the chart can draw before the failing
        // re-pick.
        View screen = open(4).getView();
        ViewGroup graph = screen.findViewById(R.id.linearLayoutGraphView);
        AppTestSupport.waitFor(() -> graph.getChildCount() == 1);
        // A failed re-pick shows the error but keeps the chart area shown.
        failing(() -> pick(screen, R.id.textViewEndNum, 4));
        assertTrue(graph.isShown());
    }

    /** Fill sweeps of the pie drawn by chart, in drawing order. */
    private static List<String> drawnSweeps(View chart) {
        // The chart is drawn into a 1080 by 1080 bitmap so ShadowCanvas records its arcs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> sweeps = new ArrayList<>();
        for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) {
            ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(i);
            // Only filled arcs count, so outline strokes drawn over the slices are ignored.
            if (arc.paint.getStyle() == Paint.Style.FILL) sweeps.add(String.format("%.2f", arc.sweepAngle));
        }
        return sweeps;
    }

    /** Sweeps of the bands 1-10 .. 41-45 (empty bands left out) for the numbers of rounds lo..hi. */
    private static List<String> bandSweeps(List<String[]> draws, int lo, int hi) {
        int[] count = counts(draws, lo, hi, false);
        int[] band = new int[5];
        // Band totals come from the per-number counts; band 0 sums numbers 1 to 10.
        for (int n = 1; n <= 45; n++) band[(n - 1) / 10] += count[n];
        List<String> sweeps = new ArrayList<>();
        // Each round adds six numbers, so 14 rounds give 84 numbers and a band with 21 of them
        // sweeps 21 * 360 / 84 = 90.00 degrees.
        for (int b : band) if (b > 0) sweeps.add(String.format("%.2f", b * 360f / ((hi - lo + 1) * 6)));
        return sweeps;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // records the drawn arcs; native graphics isn't on every host
    public void rangeChartForAllRoundsThenPickedEnd() throws Exception {
        List<String[]> draws = draws();
        View screen = open(4).getView();
        ViewGroup graph = screen.findViewById(R.id.linearLayoutGraphView);
        AppTestSupport.waitFor(() -> graph.getChildCount() == 1);
        assertEquals("1~14", rounds(screen));
        // The chart is the graph area's only child.
        assertEquals(bandSweeps(draws, 1, 14), drawnSweeps(graph.getChildAt(0)));

        View old = graph.getChildAt(0);
        pick(screen, R.id.textViewEndNum, 4); // 14, 13, ...: round 10
        // The new chart must replace the old one, not be added beside it.
        AppTestSupport.waitFor(() -> graph.getChildCount() == 1 && graph.getChildAt(0) != old);
        assertEquals("1~10", rounds(screen));
        assertEquals(bandSweeps(draws, 1, 10), drawnSweeps(graph.getChildAt(0)));
    }

    /** Ranking rows: the top most drawn numbers of the latest weeks of the 14 rounds. */
    private static List<String> ranking(List<String[]> draws, int top, int weeks) {
        // The last weeks rounds end at 14, so 5 weeks means rounds 10 to 14.
        List<String> rows = frequency(draws, 15 - weeks, 14, false, true).subList(0, top);
        // The first space becomes "번 ", so "7 | 3 | 60" at rank 1 reads "1위 7번 | 3 | 60".
        for (int i = 0; i < top; i++) rows.set(i, (i + 1) + "위 " + rows.get(i).replaceFirst(" ", "번 "));
        return rows;
    }

    @Test
    public void weeklyRankingTabsAndPeriod() throws Exception {
        List<String[]> draws = draws();
        View screen = open(5).getView();
        ListView list = screen.findViewById(R.id.listview);
        Spinner period = screen.findViewById(R.id.spinner_num);
        // periods: every 5 weeks up to the 14 draws (5, 10); the first is selected on open
        AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list).equals(ranking(draws, 10, 5)));
        assertEquals("최근 5 주차 | ", AppTestSupport.texts(period));

        // Tab 2 shows the top five of the same period.
        requery(list, () -> screen.findViewById(R.id.button_tab2).performClick());
        assertEquals(ranking(draws, 5, 5), rows(list));
        // Spinner index 1 is the 10-week period.
        requery(list, () -> period.setSelection(1));
        assertEquals("최근 10 주차 | ", AppTestSupport.texts(period));
        assertEquals(ranking(draws, 5, 10), rows(list));
    }
}
