/*
 * Shows a web page in a WebView under a title bar with a back button. initV sets the title from
 * title() and initD loads url(), so a subclass changes the page by overriding just those two
 * methods.
 */
package io.dcloud.borui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;

/**
 * 《用户协议》 page, opened from the consent dialog, the login and the registration screens.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.web_title)).setText(title());
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initD() {
        WebView webView = findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url());
    }

    protected String title() {
        return "用户协议";
    }

    protected String url() {
        return Constants.USER_AGREEMENT_URL;
    }
}
