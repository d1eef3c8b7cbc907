/*
 * Sets the title text and the back control in initV, then in initD loads the page into the WebView
 * with the built-in zoom controls turned on.
 */
package io.dcloud.borui.activity.jiangyi;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;

/**
 * Shows a contract file: the page at the "url" extra, titled with the "name" extra.
 */
public class ShowPdfActivity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_contract_web;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.contract_web_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.contract_web_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initD() {
        WebView webView = findViewById(R.id.contract_web_view);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps links that the page follows inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
