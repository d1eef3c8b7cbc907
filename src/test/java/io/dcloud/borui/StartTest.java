/*
 * Drives MainActivity, the first screen, through the consent dialog, the timed wait and the route
 * chosen from a stored token, then checks the login, home, tab and agreement screens it leads to.
 * Each test prepares preferences or accounts through sp(), signedIn and account, builds
 * MainActivity with start(), and advances the main looper by hand, so timed steps fire only when
 * the test says. Routing is checked with started(...), which these tests use to take the intent of
 * the activity a screen opened, of the expected class. Some tests call onScuess directly with a
 * Gson-parsed answer instead of waiting for a request.
 */
package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import io.dcloud.borui.activity.UserAgreementActivity;
import io.dcloud.borui.activity.WebViewActivity;
import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.activity.brlogin.BRRegisterActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.UpdateBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class StartTest extends AccountScreens {

    /**
     * setup() runs create, start and resume, so whatever the activity shows or posts in those
     * steps, such as the consent dialog or the timed redirect, is already in place when this
     * returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void decliningConsentClosesTheAppAndAsksAgainNextTime() {
        MainActivity main = start();
        // The newest shown dialog is taken as the consent dialog, and the check of its text
        // confirms it.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(((TextView) consent.findViewById(R.id.login_Dialog_text)).getText().toString().contains("《用户协议》和《隐私政策》"));

        consent.findViewById(R.id.login_Dialog_disagree_btn).performClick();
        // Declining finishes the activity and leaves yinsi at 0, which the next launch reads in
        // order to ask again.
        assertTrue(main.isFinishing());
        assertEquals(0, sp().getIntSP("yinsi"));

        // A second launch in the same test; assertNotSame proves that a new dialog was built
        // rather than the old one being found again.
        start();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void agreeingStoresConsentShowsHotlineAndOpensLoginAfterTwoSeconds() {
        MainActivity main = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_Dialog_consent_btn).performClick();

        // Agreeing stores 1 under yinsi right away, before any timer runs.
        assertEquals(1, sp().getIntSP("yinsi"));
        assertEquals("售后服务热线:" + Constants.PHONE, text(main.getWindow().getDecorView(), R.id.phone));
        // Time is advanced in two halves. After 1 s nothing has started, and after the second 1 s
        // login has, so the redirect falls between 1 and 2 s after consent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(main).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        started(BRLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedTokenOfFormalStudentGoesHome() {
        signedIn(FORMAL);
        // With an account signed in, the 2 s wait ends in a request to /person/stu_info whose
        // answer picks the screen. Here is_stu comes back as 1 and the stored token is kept.
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        started(HomeActivity.class);
        assertTrue(sent("/person/stu_info"));
        assertEquals("1", sp().getSP("is_stu"));
        assertEquals(account(FORMAL).token, sp().getSP("token"));
    }

    @Test
    public void storedTokenOfTrialStudentWithoutInterestOpensInterestChoice() {
        signedIn(TRIAL);
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A trial account that has not chosen an interest lands on the interest choice, with type
        // 1.
        assertEquals(1, started(BRInterestedActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void expiredTokenLeadsToLogin() {
        // Consent is already given and the token is one the backend does not know, so the app
        // shows the expiry toast and returns to login.
        sp().putSP("yinsi", 1);
        sp().putSP("token", "expired");
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        started(BRLoginActivity.class);
        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestFallsBackToTheStoredStudentKind() {
        signedIn(FORMAL);
        sp().putSP("is_stu", "1");
        String api = System.getProperty("borui.api");
        // TestBackend.stop clears borui.api, so the saved URL is set back. The app still has an
        // address, but nothing answers there and the request fails.
        TestBackend.stop();
        System.setProperty("borui.api", api);
        try {
            start();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            started(HomeActivity.class);
        } finally {
            // Cleared here because TestBackend.backend is already null, and a later stop() only
            // clears the property while a backend is set.
            System.clearProperty("borui.api");
        }
    }

    @Test
    public void anOlderInstalledVersionIsStoredAsNeedingTheUpdate() {
        MainActivity main = start();
        // The installed version is changed after setup, so it is in place when onScuess compares
        // it with highVer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        main.onScuess(new Gson().fromJson("{info:{highVer:'1.10.0',highVerUrl:'u'}}", UpdateBean.class));
        // 1.9.0 against 1.10.0 orders the other way when compared as plain text ('9' after '1'),
        // so a negative stored value shows that the parts are compared as numbers (9 < 10).
        assertTrue(Integer.parseInt(sp("update")) < 0);
    }

    @Test
    public void aRefusedUserInfoAnswerFallsBackToTheStoredStudentKind() {
        signedIn(FORMAL);
        sp().putSP("is_stu", "1");
        MainActivity main = start();
        // An answer with err set goes the same way as a failed request: the stored is_stu of 1
        // still sends the student home, and MainActivity finishes.
        main.onScuess(new Gson().fromJson("{err:1,error_code:0,msg:'系统繁忙'}", BRUserInfoBean.class));
        started(HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeOpensTheTabItsCallerAsksFor() {
        signedIn(FORMAL);
        // The tab extra is not a page index: 2 opens page 0 and 3 opens page 1, and the course tab
        // button returns to page 0.
        HomeActivity fromTrack = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 2)).setup().get();
        assertEquals(0, ((ViewPager) fromTrack.findViewById(R.id.home_pager)).getCurrentItem());

        HomeActivity withOrders = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 3)).setup().get();
        ViewPager pager = withOrders.findViewById(R.id.home_pager);
        assertEquals(1, pager.getCurrentItem());
        withOrders.findViewById(R.id.home_tab_course).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void agreementAndPolicyOpenFromConsentLoginAndRegistration() {
        start();
        TextView consentText = ShadowDialog.getLatestDialog().findViewById(R.id.login_Dialog_text);
        Spanned spanned = (Spanned) consentText.getText();
        // Every clickable span in the consent text is clicked in turn, and the text it covers
        // decides the page: 《用户协议》 expects UserAgreementActivity, and any other span expects the
        // privacy policy in WebViewActivity.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            span.onClick(consentText);
            boolean agreement = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("《用户协议》");
            assertPageOpens(agreement ? UserAgreementActivity.class : WebViewActivity.class);
        }

        // The login and registration screens expose the same two links, login_protocol and
        // login_policy, and both are checked.
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        click(login, R.id.login_protocol);
        assertPageOpens(UserAgreementActivity.class);
        click(login, R.id.login_policy);
        assertPageOpens(WebViewActivity.class);

        BRRegisterActivity register = Robolectric.buildActivity(BRRegisterActivity.class).setup().get();
        click(register, R.id.login_protocol);
        assertPageOpens(UserAgreementActivity.class);
        click(register, R.id.login_policy);
        assertPageOpens(WebViewActivity.class);
    }

    /**
     * Builds the page from the intent that was just started, then checks both the URL its WebView
     * loaded and its title. Both are chosen by the page class.
     */
    private void assertPageOpens(Class<? extends Activity> page) {
        Intent intent = started(page);
        Activity shown = Robolectric.buildActivity(page, intent).setup().get();
        String url = page == UserAgreementActivity.class ? Constants.USER_AGREEMENT_URL : Constants.PRIVACY_POLICY_URL;
        assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(page == UserAgreementActivity.class ? "用户协议" : "隐私政策", text(shown.getWindow().getDecorView(), R.id.web_title));
    }
}
