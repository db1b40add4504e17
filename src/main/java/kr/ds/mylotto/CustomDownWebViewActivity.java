package kr.ds.mylotto;

/**
 * The app's download page, opened from a push alert; shown like any other web page.
 */
public class CustomDownWebViewActivity extends CustomWebViewActivity {
}
