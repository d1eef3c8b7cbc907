/*
 * Checks the contract signing prompt that the course and live tabs show to the formal student, the
 * branches behind its button, and the contracts screen with its states and signed files. A prompt
 * is found as any showing dialog that has pop_btn. Contracts in the backend's store are looked up
 * by flow id and changed between steps to steer the server's answers. Screens are built with
 * Robolectric, and waitFor holds the test until answers reach the views.
 */
package io.dcloud.borui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.TestBackend;
import io.dcloud.borui.activity.brmy.ContractActivity;
import io.dcloud.borui.activity.brmy.SigningH5Activity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.activity.jiangyi.ShowPdfActivity;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;
import io.dcloud.borui.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signing prompt on the course and live tabs, and the contracts screen. */
public class ContractTest extends LiveTestBase {

    /**
     * Throws instead of returning null, so a test that names an unknown flow id fails at once with
     * the id as the message.
     */
    private Store.Contract contract(String flowId) {
        for (Store.Contract c : store.contracts) {
            if (c.flow_id.equals(flowId)) {
                return c;
            }
        }
        throw new AssertionError(flowId);
    }

    /** The contract signing dialog that is showing, or null. */
    private static Dialog contractDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // pop_btn marks a signing prompt, and the first showing dialog that has it, in shown
            // order, is returned.
            if (d.isShowing() && d.findViewById(R.id.pop_btn) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void courseTabPromptOpensTheSigningPage() {
        // with the screen off the live tab skips its check, so the one prompt is the course tab's
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        signIn(FORMAL);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the signing prompt", () -> contractDialog() != null);
        Dialog prompt = contractDialog();
        // Exactly one prompt, the course tab's, prefilled with the student's name and phone.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.pop_btn) != null).count());
        assertEquals("张同学", text(prompt, R.id.pop_name_ed));
        assertEquals(FORMAL, text(prompt, R.id.pop_ed));

        prompt.findViewById(R.id.pop_btn).performClick();
        Intent sign = started(SigningH5Activity.class);
        // Pressing the button moves F2 to state 5 at the server and opens the signing page for it,
        // which loads the URL from the intent.
        assertTrue(sign.getStringExtra("url").endsWith("/contract/sign.html?flow_id=F2"));
        assertEquals(5, contract("F2").sign_state);
        SigningH5Activity page = Robolectric.buildActivity(SigningH5Activity.class, sign).setup().get();
        assertEquals(sign.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.contract_web_view)).getLastLoadedUrl());
    }

    @Test
    public void liveTabPromptBranches() {
        signIn(FORMAL);
        host(new BRLiveFragment());
        waitFor("the signing prompt", () -> contractDialog() != null);
        Dialog prompt = contractDialog();
        EditText name = prompt.findViewById(R.id.pop_name_ed);

        // A one-character name is rejected with a toast.
        name.setText("张");
        prompt.findViewById(R.id.pop_btn).performClick();
        assertEquals("请输入合法的姓名格式", ShadowToast.getTextOfLatestToast());

        // signed elsewhere meanwhile: the server has nothing left to sign
        contract("F2").sign_state = 2;
        name.setText("张同学");
        prompt.findViewById(R.id.pop_btn).performClick();
        // With nothing left to sign, the prompt becomes a failure panel, and its button now offers
        // a call to support.
        waitFor("the failure panel", () -> text(prompt, R.id.pop_text).equals("请求失败"));
        assertEquals("暂无待签署的合同", text(prompt, R.id.tv_pop_accord_tip));
        assertEquals("拨打电话联系客服", text(prompt, R.id.pop_btn));

        // one being signed: back on the tab the prompt shows the progress and opens its page
        contract("F2").sign_state = 5;
        contract("F2").sign_url = TestBackend.backend.url() + "/contract/sign.html?flow_id=F2";
        hostActivity.pause().resume();
        // The reload after resume shows a new prompt, told apart from the old one by identity.
        waitFor("the progress prompt", () -> contractDialog() != null && contractDialog() != prompt);
        Dialog progress = contractDialog();
        // One contract in state 5 is counted as being signed, and the button opens its stored
        // sign_url.
        assertEquals("您还有1份正在签署中", text(progress, R.id.pop_succeed_text));
        progress.findViewById(R.id.pop_btn).performClick();
        assertEquals(contract("F2").sign_url, started(SigningH5Activity.class).getStringExtra("url"));
    }

    @Test
    public void contractsScreenListsStatesAndOpensSignedFiles() throws Exception {
        // A further contract in state 5, so the list has a signing row beside the signed and
        // unsigned ones.
        Store.Contract signing = new Store.Contract();
        signing.user_phone = FORMAL;
        signing.class_name = "税务师签署班";
        signing.sign_state = 5;
        signing.flow_id = "F4";
        signing.filled_file_id = "FILE4";
        store.contracts.add(signing);
        signIn(FORMAL);
        // The first load fails, so the retry button is exercised before the list is checked.
        serverDown();
        ContractActivity screen = Robolectric.buildActivity(ContractActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitFor("the failure panel", () -> shows(root, "数据加载失败"));
        serverUp();
        screen.findViewById(R.id.retry).performClick();
        waitFor("the contracts", () -> shows(root, "会计职称全程班"));
        assertTrue(shows(row(root, "会计职称全程班"), "已签署"));
        assertTrue(shows(row(root, "注册会计师基础班"), "待签署"));
        assertTrue(shows(row(root, "税务师签署班"), "签署中"));
        assertFalse(shows(root, "会计职称冲刺班"));

        click(root, "会计职称全程班");
        // A signed contract opens its filled file, FILE1, as a PDF page titled with the class
        // name.
        Intent pdf = started(ShowPdfActivity.class);
        assertEquals("会计职称全程班", pdf.getStringExtra("name"));
        ShowPdfActivity file = Robolectric.buildActivity(ShowPdfActivity.class, pdf).setup().get();
        assertEquals("会计职称全程班", ((TextView) file.findViewById(R.id.contract_web_title)).getText().toString());
        assertTrue(shadowOf((WebView) file.findViewById(R.id.contract_web_view)).getLastLoadedUrl().endsWith("/files/FILE1.pdf"));

        click(root, "注册会计师基础班");
        // String.valueOf turns a null toast text into "null", so the wait does not throw before
        // any toast has shown. Opening an unsigned contract is refused with a message about
        // signing.
        waitFor("the answer for an unsigned contract", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("签署"));
    }

    @Test
    public void aListArrivingAfterTheScreenClosedIsLeftAlone() throws Exception {
        signIn(FORMAL);
        synchronized (store) {  // the server answers once the screen is gone
            Robolectric.buildActivity(ContractActivity.class).setup().pause().stop().destroy();
        }
        for (int i = 0; i < 100; i++) {  // 2 s for the answer to come
            Thread.sleep(20);
            idle();
        }
        // Passes when the answer that arrived after destroy did not end in the network-error
        // toast.
        assertNotEquals("网络异常,请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
