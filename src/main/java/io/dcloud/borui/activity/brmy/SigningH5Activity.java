/*
 * Shows the page at the intent's url extra in a WebView titled 签署协议, with navigation kept inside
 * the view. JavaScript and DOM storage are turned on, and the back button closes the screen.
 */
package io.dcloud.borui.activity.brmy;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;

/**
 * The contract signing page at the "url" extra. Signing happens on that page.
 */
public class SigningH5Activity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_contract_web;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.contract_web_title)).setText("签署协议");
        findViewById(R.id.contract_web_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initD() {
        WebView webView = findViewById(R.id.contract_web_view);
        // Both settings are off by default in a WebView, so pages that need scripts or DOM storage
        // fail without them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
