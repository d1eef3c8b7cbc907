package io.dcloud.borui.activity;

import io.dcloud.borui.base.Constants;

/**
 * 《隐私政策》 page, opened from the consent dialog, the login and the registration screens: the
 * agreement page's screen on the policy's address.
 */
public class WebViewActivity extends UserAgreementActivity {

    @Override
    protected String title() {
        return "隐私政策";
    }

    @Override
    protected String url() {
        return Constants.PRIVACY_POLICY_URL;
    }
}
