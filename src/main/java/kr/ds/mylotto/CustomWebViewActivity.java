/*
 * Opens the address carried in the launching intent's "data" extra in an embedded WebView with
 * JavaScript on, under a toolbar whose up arrow closes the screen.
 */
package kr.ds.mylotto;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.ds.parcelable.ParcelableWebUrl;

/**
 * Shows the web page of the ParcelableWebUrl passed as extra "data" inside the app.
 */
public class CustomWebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every launcher must put a ParcelableWebUrl under "data"; there is no fallback when it is
        // absent.
        ParcelableWebUrl url = getIntent().getParcelableExtra("data");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
