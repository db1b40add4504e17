package kr.ds.mylotto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import kr.ds.custom.BookMarkDB;
import kr.ds.custom.StaticValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My numbers (Fragment_7) — pick, save, list, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyNumbersTest {

    private static final String SAVED = "번호 저장 되었습니다.";

    /** Starts the app as a user does and chooses 나의 번호 (menu entry 6); waits for grid and spinner. */
    private MainActivity openMyNumbers() throws Exception {
        Activity intro = Robolectric.setupActivity(IntroActivity.class);
        Intent next = AppTestSupport.waitForStartedActivity(intro);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView menu = main.findViewById(R.id.listView_menu);
        menu.performItemClick(menu, 6, 6);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.spinner_num) != null
                && ((Spinner) main.findViewById(R.id.spinner_num)).getCount() > 0
                && main.findViewById(R.id.linearLayout_num).findViewWithTag(44) != null);
        return main;
    }

    /** Taps the grid's balls; each ball's tag is its index, so number n has tag n - 1. */
    private static void pick(MainActivity main, int... numbers) {
        for (int n : numbers) {
            main.findViewById(R.id.linearLayout_num).findViewWithTag(n - 1).performClick();
        }
    }

    private static void click(MainActivity main, int id) throws InterruptedException {
        main.findViewById(id).performClick();
        AppTestSupport.waitFor(() -> true);
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.listview);
    }

    /** List row i as shown: round, date, then the six balls. */
    private static String[] row(MainActivity main, int i) throws InterruptedException {
        ListView list = list(main);
        AppTestSupport.waitFor(() -> list.getChildCount() > i);
        return AppTestSupport.texts(list.getChildAt(i)).split(" \\| ");
    }

    private static String nums(String[] row) {
        return String.join(",", Arrays.copyOfRange(row, 2, 8));
    }

    private static int stored(MainActivity main, String round, String nums) {
        BookMarkDB db = new BookMarkDB(main).open();
        try (Cursor c = db.BookMarkConfirm(round, nums, StaticValue.DB_TYPE_SELF)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void pickSaveListAndKeepAfterRestart() throws Exception {
        MainActivity main = openMyNumbers();
        Spinner spinner = main.findViewById(R.id.spinner_num);
        // num+1.php answers latest+1; draws.csv's latest round is 14, so the spinner lists 15..1.
        assertEquals(15, spinner.getCount());
        assertEquals("15", spinner.getItemAtPosition(0));
        assertEquals("1", spinner.getItemAtPosition(14));
        assertEquals(0, list(main).getAdapter().getCount());

        spinner.setSelection(2); // round 13
        AppTestSupport.waitFor(() -> true);
        pick(main, 42, 3, 25, 11, 38, 19);
        click(main, R.id.button_save);
        assertEquals(SAVED, AppTestSupport.latestToast());
        assertEquals(1, stored(main, "13", "3,11,19,25,38,42"));
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("13회 차", row(main, 0)[0]);
        assertTrue(row(main, 0)[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // the save date

        click(main, R.id.button_reset);
        spinner.setSelection(0); // round 15
        AppTestSupport.waitFor(() -> true);
        pick(main, 45, 1, 2, 3, 4, 5);
        Thread.sleep(1000); // save dates go by the second
        click(main, R.id.button_save);
        assertEquals(2, list(main).getAdapter().getCount());
        // newest first: the set just saved heads the list
        assertEquals("15회 차", row(main, 0)[0]);
        assertEquals("1,2,3,4,5,45", nums(row(main, 0)));

        MainActivity again = openMyNumbers();
        assertEquals(2, list(again).getAdapter().getCount());
        assertEquals("15회 차", row(again, 0)[0]);
        assertEquals("13회 차", row(again, 1)[0]);
    }

    @Test
    public void sixPicksAtMostUnpickAndRepick() throws Exception {
        MainActivity main = openMyNumbers();
        pick(main, 10, 1, 2, 3, 4, 5, 7); // the seventh, 7, is refused
        pick(main, 1);                     // unpicks 1 (picked after 10)
        click(main, R.id.button_save);
        assertEquals(main.getString(R.string.error1), AppTestSupport.latestToast());
        pick(main, 7);                     // a free place again: 7 is taken now
        click(main, R.id.button_save);
        assertEquals(SAVED, AppTestSupport.latestToast());
        // the spinner's first entry, 15 (latest round 14 in draws.csv, plus one)
        assertEquals(1, stored(main, "15", "2,3,4,5,7,10"));
        assertEquals("2,3,4,5,7,10", nums(row(main, 0)));
    }

    @Test
    public void sameSetSameRoundStoredOnceAndDeleteRemovesOnlyItsRow() throws Exception {
        MainActivity main = openMyNumbers();
        Spinner spinner = main.findViewById(R.id.spinner_num);
        pick(main, 6, 16, 26, 36, 41, 45);
        click(main, R.id.button_save);                      // round 15
        spinner.setSelection(1);                            // round 14
        AppTestSupport.waitFor(() -> true);
        Thread.sleep(1000);                                 // save dates go by the second
        click(main, R.id.button_save);                      // same set, other round: stored
        int toasts = ShadowToast.shownToastCount();
        click(main, R.id.button_save);                      // same set, same round: refused silently
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, stored(main, "14", "6,16,26,36,41,45"));
        assertEquals(2, list(main).getAdapter().getCount());

        assertEquals("15회 차", row(main, 1)[0]);              // saved first, so second
        list(main).getChildAt(1).findViewById(R.id.imageView_del).performClick();
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("14회 차", row(main, 0)[0]);
        assertEquals(0, stored(main, "15", "6,16,26,36,41,45"));
        assertEquals(1, stored(main, "14", "6,16,26,36,41,45"));
    }
}
