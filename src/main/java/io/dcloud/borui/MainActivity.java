/*
 * Runs the launch screen, which gates the app on privacy consent and then sends the user to login,
 * the home screen or the interest picker. On first launch the consent dialog is shown, and
 * accepting it starts the same flow a returning user gets right away. That flow shows the hotline,
 * asks for an update check, waits two seconds and then checks for a saved token. With a token, a
 * student-info request is sent, and its answer arrives in onScuess or onFaile, which choose the
 * next screen. Both callbacks read and write the SharedPreferences keys "token", "is_stu" and
 * "yinsi", which tie the steps together across launches.
 */
package io.dcloud.borui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.borui.activity.UserAgreementActivity;
import io.dcloud.borui.activity.WebViewActivity;
import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.UpdateBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.presenter.main.MainFragmentPresenter;
import io.dcloud.borui.util.GsonUtil;
import io.dcloud.borui.util.OSUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.UpdateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends BaseActivity implements Contract.BaseView {

    private int action;
    private boolean isAliasAction;
    private String alias;

    @Override
    public int getActivityLayout() {
        // requestWindowFeature only takes effect before a content view is set, so the no-title and
        // fullscreen flags are applied here, where the layout id is handed out.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_main;
    }

    @BindView(R.id.phone)
    TextView phone;

    @Override
    protected void initV() {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fitsSystemWindows(false)
                .init();

    }

    /**
     * Builds the student-info request from the saved token, which is sent as the raw Authorization
     * value. The answer comes back through onScuess as a BRUserInfoBean, or through onFaile.
     */
    public void getData() {
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        // term_type is 3 when OSUtil reports a tablet and 4 otherwise.
        if (OSUtil.isPad(this)){
            params.put("term_type", 3);
        } else {
            params.put("term_type", 4);
        }
        params.put("is_agree_sign", 1);
        new BRLoginPresenter(this).stuInfo(headers, params);
    }

    /**
     * A "yinsi" value of 0 means consent has not been given yet, so the dialog must come first.
     * Any other value skips it and goes straight on without the app-level init.
     */
    @Override
    protected void initD() {
        if (SharedPreferencesUtil.getInstance(this).getIntSP("yinsi") == 0) {
            getPop();
        } else {
            initPresenter(false);
        }

    }

    private void initPresenter() {
        initPresenter(true);
    }

    /**
     * isInit is true only on the path from the consent button, so MyApplication.initAbs runs in
     * the same launch that consent is given. Later launches pass false.
     */
    private void initPresenter(boolean isInit) {
        if (isInit) {    //同意了隐私政策
            MyApplication.initAbs();
        }
        // A saved "fourphone" number replaces the built-in Constants.PHONE in the hotline text.
        String fourPhone = SharedPreferencesUtil.getInstance(this).getSP("fourphone");
        if (!TextUtils.isEmpty(fourPhone)) {
            phone.setText("售后服务热线:" + fourPhone);
        } else {
            phone.setText("售后服务热线:" + Constants.PHONE);
        }
        // The update check runs only once "yinsi" is 1. The consent button writes that value
        // before calling here, so a freshly consenting user is checked too.
        if (SharedPreferencesUtil.getInstance(this).getIntSP("yinsi") == 1) {
            MainFragmentPresenter mainFragmentPresenter = new MainFragmentPresenter(this);
            mainFragmentPresenter.update();
        }

        // The login check waits two seconds, and onTick does nothing. The update request from
        // above can still answer during this wait.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                haslogin();
            }
        }.start();
    }

    /**
     * Shows a consent dialog that cannot be cancelled, so the user has to press one of its two
     * buttons. Declining closes the activity. Consenting stores "yinsi" = 1 and runs
     * initPresenter(true).
     */
    public void getPop() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.login_new_dialog_agreement, null);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            mBuilder.setView(view);
            mBuilder.setCancelable(false);
            AlertDialog dialog = mBuilder.create();
            Button consentBtn = view.findViewById(R.id.login_Dialog_consent_btn);
            TextView disagreeBtn = view.findViewById(R.id.login_Dialog_disagree_btn);
            // The underline flag replaces all paint flags. Anti-aliasing is then set again on the
            // same paint.
            disagreeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            disagreeBtn.getPaint().setAntiAlias(true);


            TextView dialogText = view.findViewById(R.id.login_Dialog_text);
            SpannableStringBuilder style = new SpannableStringBuilder();
            //设置文字
            style.append("亲爱的用户，感谢您信任并使用知学学堂App,我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。");
            //设置部分文字点击事件
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    TextView tv = (TextView) widget;
                    Log.e("------->", "点击了sss" + tv.getText().toString());
                    Intent intent = new Intent(MainActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));       //设置文字颜色
                    ds.setUnderlineText(true);      //设置下划线
                }
            };
            // Tapping the second bracketed title opens WebViewActivity, styled the same way as the
            // first link.
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    TextView tv = (TextView) widget;
                    Log.e("------->", "点击了xxx" + tv.getText().toString());
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    startActivity(intent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));       //设置文字颜色
                    ds.setUnderlineText(true);      //设置下划线
                }
            };
            //text 显示，不然点击部分字的时候没有效果
            dialogText.setMovementMethod(LinkMovementMethod.getInstance());
            // The offsets are character indexes into the text appended above. 33 to 39 covers the
            // first 《…》 title with its brackets, and 40 to 46 covers the second. Changing the text
            // means recounting both ranges.
            style.setSpan(agreementSpan, 33, 39, 0);       //设置指定位置文字的点击事件
            style.setSpan(privacySpan, 40, 46, 0);

            dialogText.setText(style, TextView.BufferType.SPANNABLE);
            disagreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            // "yinsi" must be written before initPresenter, because that method reads it to decide
            // on the update check.
            consentBtn.setOnClickListener(view1 -> {
                SharedPreferencesUtil.getInstance(MainActivity.this).putSP("yinsi", 1);
                initPresenter();
                dialog.dismiss();
            });
            dialog.show();
            // The window background is made transparent after show, so only the inflated layout's
            // own background is visible.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        } catch (Exception e) {

        }
    }

    /**
     * An empty token sends the user to login and closes this screen. Otherwise the server is asked
     * for the student's profile.
     */
    public void haslogin() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getSP("token"))) {
            startActivity(new Intent(MainActivity.this, BRLoginActivity.class));
            finish();
        } else {
            getData();
        }
    }

    @Override
    public void onScuess(Object body) { // 升级返回
        // Update answer: stores the sign of the version comparison under "update", together with
        // the download URL and the whole info object as JSON.
        if (body instanceof UpdateBean) {
            UpdateBean updateBean = (UpdateBean) body;
            if (updateBean != null) {
                UpdateBean.InfoBean info = updateBean.getInfo();
                String version = info.getHighVer();
                String localVersion = UpdateUtil.getInstance().getVersionName(this);
                String updateUrl = info.getHighVerUrl();
                if (version != null) {
                    // Version names are compared part by part as numbers, a longer number being the
                    // larger: "1.9.0" against "1.10.0" gives 9 before 10, stored as "-1".
                    String[] have = localVersion.split("\\."), high = version.split("\\.");
                    // The part count is the tie-breaker when every shared part is equal. For
                    // example, "2.0" against "2.0.1" leaves update at -1, because there are 2
                    // parts against 3.
                    int update = Integer.compare(have.length, high.length);
                    for (int i = 0; i < Math.min(have.length, high.length); i++) {
                        if (!have[i].equals(high[i])) {
                            // Parts of equal length are compared as strings, so the result can be
                            // any negative or positive number, not just ±1. For "3" against "5",
                            // the value is -2. Only the sign carries meaning.
                            update = have[i].length() != high[i].length() ? Integer.compare(have[i].length(), high[i].length()) : have[i].compareTo(high[i]);
                            break;
                        }
                    }
                    SharedPreferencesUtil.getInstance(this).putSP("update", update + "");
                    SharedPreferencesUtil.getInstance(this).putSP("highVersionsUrl", updateUrl);
                    SharedPreferencesUtil.getInstance(this).putSP(Constants.UPDATEANDROID, GsonUtil.toJsonStr(info));

                }
            }
        } else if (body instanceof BRUserInfoBean) {   // 获取用户信息返回
            BRUserInfoBean brUserInfoBean = (BRUserInfoBean) body;
            int err = brUserInfoBean.getErr();
            String msg = brUserInfoBean.getMsg();
            int error_code = brUserInfoBean.getError_code();
            // A negative error_code opens login and finishes, but the checks below still run on
            // the same answer.
            if (error_code < 0) {  // 授权值过期  重新登录
                startActivity(new Intent(MainActivity.this, BRLoginActivity.class));
                finish();
            }
            // On success the profile fields are cached, and then the next screen is chosen from
            // is_stu, count_order and is_select.
            if (err == 0) {
                BRUserInfoBean.DataBean data = brUserInfoBean.getData();
                if (data != null) {
                    int is_stu = data.getIs_stu(); //  是否学生
                    int is_select = data.getIs_select(); //  1.填写 2.不填写
                    int is_help = data.getIs_help();
                    SharedPreferencesUtil.getInstance(this).putSP("is_help", is_help);
                    String like_pid = data.getLike_pid();//   意向家教类型
                    String token = data.getToken();// token
                    BRUserInfoBean.DataBean.UserBean user = data.getUser();
                    String stu_phone = user.getStu_phone();//   手机号
                    int stu_id = user.getStu_id();    //     用户id
                    int count_order = data.getCount_order();
                    int fagliv = data.getFagliv();
                    SharedPreferencesUtil.getInstance(this).putSP(Constants.SHOWdirect, fagliv + "");
                    // A successful profile also sets "yinsi" to 1, so the consent dialog will not
                    // appear on later launches.
                    SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
                    SharedPreferencesUtil.getInstance(this).putSP("token", token);
                    SharedPreferencesUtil.getInstance(this).putSP("phone", stu_phone);
                    SharedPreferencesUtil.getInstance(this).putSP("stu_id", stu_id + "");
                    SharedPreferencesUtil.getInstance(this).putSP("inte_pid", like_pid + "");
                    List<BRUserInfoBean.DataBean.PListBean> p_list = data.getP_list();

                    //   存入意向家教
                    SharedPreferencesUtil.getInstance(this).putSP("user_info", GsonUtil.toJsonStr(data));
                    String likeListJson = new Gson().toJson(p_list);
                    String like_list = SharedPreferencesUtil.getInstance(this).getSP("like_list");
                    // The trial id comes from the last entry of the interest list. An empty list
                    // leaves the stored value unchanged.
                    if (p_list.size() > 0) {
                        SharedPreferencesUtil.getInstance(this).putSP(Constants.trialPid, p_list.get(p_list.size() - 1).getId() + "");
                    }

                    // The interest list is written only when none is stored, so the first saved
                    // list is kept on later launches.
                    if (TextUtils.isEmpty(like_list)) {
                        SharedPreferencesUtil.getInstance(this).putSP("like_list", likeListJson);
                    }

                    SharedPreferencesUtil.getInstance(this).putSP("is_stu", is_stu + "");

                    Log.e("tag", "onFailess: " + is_stu);
                    // is_stu 1 goes straight home. For is_stu 2, existing orders open home on tab
                    // 3. Otherwise is_select 1 opens the interest picker with type 1, and 2 opens
                    // home. Any other combination leaves this screen open.
                    if (is_stu == 1) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    } else if (is_stu == 2) {
                        if (count_order > 0) {
                            Intent intent = new Intent(this, HomeActivity.class);
                            intent.putExtra("tab", 3);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 1) {
                            Intent intent = new Intent(MainActivity.this, BRInterestedActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 2) {
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }
            } else {
                ToastUtil.showText(this, msg);
                // A refused answer routes like a failed request, unless login was opened above.
                if (error_code >= 0) {
                    onFaile(msg);
                }
            }
        }
    }

    private String getInPutAlias() {
        String phone = SharedPreferencesUtil.getInstance(MainActivity.this).getSP("phone");
        Log.e("tag", "getInPutAlias: " + phone);
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return phone;
    }

    /**
     * Routes without a fresh profile. With a token, the cached "is_stu" and the int "is_select"
     * choose the same screens as onScuess does, but with no order-count check. Without a token, it
     * goes to login.
     */
    @Override
    public void onFaile(String msg) {
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getSP("token"))) {
            String is_stu = SharedPreferencesUtil.getInstance(this).getSP("is_stu");
            Log.e("tag", "onFaile: " + is_stu);
            if (is_stu.equals("1")) {
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                finish();
            } else if (is_stu.equals("2")) {
                int isSelect = SharedPreferencesUtil.getInstance(this).getIntSP("is_select");
                if (isSelect == 1) {
                    Intent intent = new Intent(MainActivity.this, BRInterestedActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                } else if (isSelect == 2) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                }
            }
        } else {
            startActivity(new Intent(MainActivity.this, BRLoginActivity.class));
            finish();
        }
    }

}
