/*
 * Drives a phone-number login screen with two modes: verification-code login (type 2, the mode
 * initD starts in) and password login (type 1), switched by the verf_login view. Text watchers on
 * the two inputs keep shared flags, and the login button is enabled only while both fields hold
 * text. Click handlers check the input and pass parameter maps to BRLoginPresenter, whose results
 * come back through onScuess, which branches on the bean class, or through onFaile. Requesting a
 * code takes two server calls in order: isRegist first, then getVerf only when the reply says the
 * number exists, and a successful code reply starts a 61-second resend countdown.
 */
package io.dcloud.borui.activity.brlogin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.frame.util.AndroidUtils;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.UserAgreementActivity;
import io.dcloud.borui.activity.WebViewActivity;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.SingleGetCodeBean;
import io.dcloud.borui.bean.SingleLoginBean;
import io.dcloud.borui.bean.brcourse.HasRegistBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.OSUtil;
import io.dcloud.borui.util.OtherUtils;
import io.dcloud.borui.util.PasswordUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.UserInfoUtill;
import io.dcloud.borui.view.CenterDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Contract.BaseView so the presenter can report results back through onScuess and
 * onFaile.
 */
public class BRLoginActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Sent as the "type" extra when opening BRInterestedActivity from the register entry.
     */
    private static final int TYPE_REGISTER = 2;
    @BindView(R.id.login_request)
    TextView loginRequest;
    @BindView(R.id.login_wire)
    View loginWire;
    @BindView(R.id.login_forget_password)
    TextView loginForgetPassword;
    @BindView(R.id.login_eliminate)
    ImageView loginEliminate;
    @BindView(R.id.login_wire_codeDemo)
    View loginWireCodeDemo;
    @BindView(R.id.login_codeDemo_ed)
    EditText loginCodeDemoEd;
    @BindView(R.id.get_verf)
    TextView getVerf;
    @BindView(R.id.regist_lin)
    LinearLayout registLin;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.verf_login)
    TextView verfLogin;
    @BindView(R.id.call_phone)
    TextView call_phone;
    @BindView(R.id.login_protocol)
    TextView loginProtocol;
    @BindView(R.id.login_policy)
    TextView loginPolicy;
    @BindView(R.id.login_sum)
    TextView loginSum;
    @BindView(R.id.login_img)
    TextView loginImg;
    @BindView(R.id.login_imgs)
    TextView loginImgs;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    /**
     * Login mode: 1 means password login and 2 means verification-code login. The watchers, the
     * login button and the verf_login toggle all branch on it.
     */
    int type = 1;
    @BindView(R.id.login_ed)
    EditText loginEd;
    @BindView(R.id.login_user)
    TextView loginUser;
    @BindView(R.id.login_register)
    TextView loginRegister;

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private boolean isAliasAction;
    private int action;
    /**
     * Full hotline label: a seven-character prefix followed by the stored "fourphone" value, or
     * Constants.PHONE when nothing is stored. The click spans cut phone numbers out of it by fixed
     * offsets.
     */
    private String  hotline;
    /**
     * Set by the text watchers and read together with codeFilled, so each watcher sees the other
     * field's latest state when deciding whether to enable the login button.
     */
    private boolean phoneFilled;
    private boolean codeFilled;
    private SpannableStringBuilder spannable;

    /**
     * Wires the password-visibility toggle, the text watchers on both inputs and the clickable
     * hotline text.
     */
    @Override
    protected void initV() {
        // Checked shows the password as plain text and unchecked masks it. The cursor is then
        // moved to the end, because swapping the transformation method can move it.
        chPws.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //设置可见
                loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                chPws.setBackgroundResource(R.mipmap.yan_hei);
            } else {
                //设置不可见
                loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                chPws.setBackgroundResource(R.mipmap.yan_nor);
            }
            //将光标置于最后
            loginCodeDemoEd.setSelection(loginCodeDemoEd.getText().length());
        });

        // The same factory serves both fields; the returned watcher compares the view it was given
        // to tell which flag to update.
        loginCodeDemoEd.addTextChangedListener(listener(loginCodeDemoEd));

        loginEd.addTextChangedListener(listener(loginEd));
//获取服务热线
        String fourphone = SharedPreferencesUtil.getInstance(this).getSP("fourphone");
        // An empty or missing stored value falls back to Constants.PHONE.
        if (!TextUtils.isEmpty(fourphone)) {
            hotline = "售后服务热线:"+fourphone;
        } else {
            hotline = "售后服务热线:"+Constants.PHONE;
        }
        // 设置超文本
        spannable = new SpannableStringBuilder(hotline);
        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        call_phone.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // Offsets 7 to 18 cover the 11 characters right after the prefix. For an 11-digit
            // number the label is 18 characters long, so this span fits exactly and no second span
            // is added. If the label is shorter than 18, setSpan throws, the catch logs it, and
            // the text is shown without a link.
            spannable.setSpan(new TextClicks(),
                    7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span is added only when the label is longer than 19 characters. For
            // example, two 11-digit numbers joined by one separator give 7 + 23 = 30 characters,
            // so offsets 19 to 30 cover the second number.
            if (hotline.length()>19) {
                spannable.setSpan(new TextClicks2(),
                        19, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
// 设置文本
        call_phone.setText(spannable);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    /**
     * The first hotline span dials the number it covers, the first one the text shows.
     */
    private class TextClicks extends ClickableSpan {
        /**
         * Left empty so the span skips ClickableSpan's default link colour and underline, and the
         * number looks like the surrounding text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Takes the same 7–18 range the span covers and opens the dialer with it without
                // placing the call. A short label makes substring throw, which is caught and only
                // logged.
                intent.setData(Uri.parse("tel:" + hotline.substring(7, 18)));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The second hotline span dials the second number the text shows. It reads "fourphone" again
     * at click time and falls back to Constants.PHONE when that value is empty.
     */
    private class TextClicks2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            try {
                String fourphone = SharedPreferencesUtil.getInstance(BRLoginActivity.this).getSP("fourphone");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // With no stored value the label was built from Constants.PHONE, so that constant
                // is dialled directly instead of being cut out of the label.
                if (!TextUtils.isEmpty(fourphone)) {
                    intent.setData(Uri.parse("tel:" + hotline.substring(19, 30)));
                } else {
                    intent.setData(Uri.parse("tel:" + Constants.PHONE));
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a watcher whose only work is in afterTextChanged. It updates either phoneFilled or
     * codeFilled, depending on which field it watches, and then recomputes the login button state
     * from both flags.
     */
    private TextWatcher listener(View view) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button for the phone field is visible exactly while the field holds
                // text.
                if (view == loginEd) {
                    phoneFilled = editable.length() > 0;
                    if (phoneFilled) {
                        loginEliminate.setVisibility(View.VISIBLE);
                    } else {
                        loginEliminate.setVisibility(View.GONE);
                    }

                } else if (view == loginCodeDemoEd) {
                    codeFilled = editable.length() > 0;
                    // The visibility eye is shown only in password mode. In code mode,
                    // startVerfCode hides it and it stays hidden.
                    if (type == 1) {
                        if (codeFilled) {
                            chPws.setVisibility(View.VISIBLE);
                        } else {
                            chPws.setVisibility(View.GONE);
                        }
                    }
                }
                // Both fields must be non-empty to enable the button. For example, clearing the
                // phone field sets phoneFilled to false and disables the button even though
                // codeFilled is still true.
                if (phoneFilled && codeFilled) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.origin_submit));

                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.no_origin_submit));
                }

            }
        };
    }

    private boolean isvef = false;
    private CountDownTimer mTimer;

    @Override
    protected void initD() {
        presenter = new BRLoginPresenter(this);
        // The screen opens in verification-code mode.
        startVerfCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching getVerf after the activity is gone, and
        // nulling the field drops the reference.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public int getActivityLayout() {
        return R.layout.login_activity_login;
    }

    private BRLoginPresenter presenter;

    @OnClick({2131296483, 2131297543, 2131296856, 2131298049, 2131297254, 2131297250, 2131297255, 2131297271,
            2131297264, 2131297260})
    public void onViewClicked(View view) {
        // Clicks are handled only when OtherUtils.isFastClick() returns true; otherwise the tap is
        // ignored.
        if (OtherUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.login_eliminate:
                    loginEd.getText().clear();
                    loginEliminate.setVisibility(View.GONE);
                    break;
                case R.id.login_btn:
                    // The agreement checkbox must be ticked before either login path runs;
                    // otherwise only a toast is shown.
                    if (checkbox.isChecked()) {
                        if (type == 1) {
                            getLogin();
                        } else if (type == 2) {
                            getLoginVerf();
                        }
                    } else {
                        Toast.makeText(this, "同意用户协议，隐私协议后方可登录", Toast.LENGTH_SHORT).show();
                    }


                    break;
                case R.id.login_forget_password:
                    startActivity(new Intent(BRLoginActivity.this, BRPwsForgetActivity.class));
                    break;
                //注册
                case R.id.regist_lin:
                    Intent judge = new Intent(BRLoginActivity.this, BRInterestedActivity.class);
                    judge.putExtra("type", TYPE_REGISTER);
                    startActivity(judge);
                    break;
                //获取验证码
                case R.id.get_verf:
                    // A network state of 1 shows a no-network toast. States 0 and 2 go on to
                    // validate the phone, and any other value does nothing.
                    int netWorkStart = NetTwoUtil.getNetWorkStart(this);
                    Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart);
                    if(netWorkStart==1){
                        ToastUtil.showText(this, "网络不可用，请检查网络");
                        break;
                    }else if( netWorkStart==0||netWorkStart==2){
                    String phone = loginEd.getText().toString();
                    if (phone.length() == 0) {
                        ToastUtil.showText(this, "请输入手机号");
                        return;
                    }
                    // Only the length is checked here: exactly 11 characters are required,
                    // whatever they are.
                    if (phone.length() != 11) {
                        ToastUtil.showText(this, "手机号格式不正确");
                        return;
                    }

                    // Does not request a code directly. The code request is made from onScuess
                    // once the registration check reports that the number exists.
                    isRegist();}
                    break;
                //切换验证码登录与密码登录
                case R.id.verf_login:
                    // Toggles the mode: from password mode this switches to code mode, and from
                    // code mode it restores the password-mode inputs below.
                    if (type == 1) {
                        startVerfCode();
                    } else {
                        type = 1;
                        loginCodeDemoEd.setHint("请输入密码");
                        verfLogin.setText("验证码登录");
                        loginEd.setText("");
                        loginCodeDemoEd.setText("");
                        loginEd.clearFocus();
                        loginCodeDemoEd.clearFocus();
                        loginForgetPassword.setVisibility(View.VISIBLE);
                        loginCodeDemoEd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // Limits typed input to ASCII letters and digits and reports a plain text
                        // input type to the keyboard.
                        loginCodeDemoEd.setKeyListener(new DigitsKeyListener() {
                            @Override
                            protected char[] getAcceptedChars() {
                                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                            }

                            @Override
                            public int getInputType() {
                                return InputType.TYPE_CLASS_TEXT;
                            }
                        });

                        // Password mode has no code button, and the field is masked again whatever
                        // the eye toggle showed before.
                        getVerf.setVisibility(View.GONE);
                        loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    }
                    break;
                //用户协议
                case R.id.login_protocol:
                    goTo(UserAgreementActivity.class);
                    break;
                //隐私政策
                case R.id.login_policy:
                    // Same network-state rule as the code request: 1 shows a toast, 0 or 2 opens
                    // the policy page, and other values do nothing.
                    int netWorkStart0 = NetTwoUtil.getNetWorkStart(this);
                    Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart0);
                    if(netWorkStart0==1){
                        ToastUtil.showText(this, "网络不可用，请检查网络");
                        break;
                    }else if( netWorkStart0==0||netWorkStart0==2){
                    goTo(WebViewActivity.class);}
                    break;

            }
        }
    }

    /**
     * Switches to code mode and clears both fields. The watchers then set both flags false, which
     * disables the login button. The code field takes numbers, is shown unmasked, and the eye
     * toggle is hidden.
     */
    private void startVerfCode() {
        type = 2;
        loginCodeDemoEd.setHint("请输入验证码");
        verfLogin.setText("账号密码登录");
        loginEd.setText("");
        loginCodeDemoEd.setText("");
        loginEd.clearFocus();
        loginCodeDemoEd.clearFocus();
        loginForgetPassword.setVisibility(View.GONE);
        loginCodeDemoEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        getVerf.setVisibility(View.VISIBLE);
        chPws.setVisibility(View.GONE);
        loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }


    /**
     * 手机验证
     */
    public void getVerf() {

        isvef = true;
        // "case" is sent as 0 together with the phone. The reply arrives in onScuess as a
        // SingleGetCodeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", loginEd.getText().toString());
        map.put("case", 0);
        presenter.getVerf(map);
    }

    /**
     * 查询手机号是否已注册
     */
    public void isRegist() {
        // The reply arrives in onScuess as a HasRegistBean and is judged by its message text.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", loginEd.getText().toString());
        presenter.isRegist(map);
    }

    /**
     * Password login. If PasswordUtil.isNum accepts the password, only the unsafe-password dialog
     * is shown and no login request is sent. Its confirm button opens the forget-password screen,
     * and its proceed button does nothing.
     */
    public void getLogin() {
        String phone = loginEd.getText().toString();
        String pws = loginCodeDemoEd.getText().toString();
        int size = phone.length();
        boolean answer = PasswordUtil.isNum(pws);
        if (answer) {
            PasswordUtil.showUnsafePasswordDialog(BRLoginActivity.this, new CenterDialog.ClickListenerInterface() {
                @Override
                public void doSure() {

                    Intent intent = new Intent(BRLoginActivity.this, BRPwsForgetActivity.class);
                    startActivity(intent);

                }

                @Override
                public void doProceed() {
                }
            });
        } else {
            // The phone length is checked only after the unsafe-password check, so an all-number
            // password gets the dialog even with a malformed phone.
            if (size != 11) {
                ToastUtil.showText(this, "手机号格式不正确");
                return;
            }
            // Only a password accepted by PasswordUtil.isValid reaches the server; otherwise the
            // format toast is shown and nothing is sent.
            if (PasswordUtil.isValid(pws)) {
                showLoading();
                String android_id = AndroidUtils.getAndroidId(this);
                String device_type = AndroidUtils.getDeviceModel();
                String device_id =  android_id;
                // device_model carries the screen density rather than a model name; for example,
                // densityDpi 480 is sent as "480".
                String device_model = String.valueOf(AndroidUtils.getDisplayMetrics(this).densityDpi);
                 String os_version =  AndroidUtils.getSystemVersion();
                String app_version = AndroidUtils.getPackageInfo(this).versionName;
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                map.put("type", 1);
                map.put("password", pws);
                // term_type is 3 on a device OSUtil reports as a pad and 4 otherwise.
                if (OSUtil.isPad(BRLoginActivity.this)) {
                    map.put("term_type", 3);
                } else {
                    map.put("term_type", 4);
                }
                // Sent as 1 because the agreement checkbox had to be ticked to get here.
                map.put("is_agree_sign", 1);
                map.put("device_id", device_id);
                map.put("device_type", device_type);
                map.put("device_model", device_model);//屏幕密度
                map.put("os_version", os_version);
                map.put("app_version", app_version);

                Log.i("获取device信息", android_id + "***"
                        + device_type + "***"
                        + device_model + "***"
                        + os_version + "***"
                        + app_version + "");
                presenter.passwordLogin(map);
            } else {
                ToastUtil.showText(this, "请输入6-16位数字+字母组合密码");
            }
        }
    }

    /**
     * Code login. It requires an 11-character phone and a non-empty code, then sends the phone,
     * the code and the same device fields as password login, without type, term_type or
     * is_agree_sign.
     */
    public void getLoginVerf() {
        String phone = loginEd.getText().toString();
        String pws = loginCodeDemoEd.getText().toString();
        if (phone.length() != 11) {
            ToastUtil.showText(this, "手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(pws)) {
            ToastUtil.showText(this, "验证码不能为空");
            return;
        }
        String device_model = String.valueOf(AndroidUtils.getDisplayMetrics(this).densityDpi);
        String os_version =  AndroidUtils.getSystemVersion();
        String app_version = AndroidUtils.getPackageInfo(this).versionName;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", pws);//验证码
        map.put("device_id", AndroidUtils.getAndroidId(this));//终端ID
        map.put("device_type", AndroidUtils.getDeviceModel());
        map.put("device_model", device_model);
        map.put("os_version", os_version);
        map.put("app_version", app_version);
        Log.i("获取device_id", AndroidUtils.getAndroidId(this));
        Log.i("获取device_type", AndroidUtils.getDeviceModel());
        presenter.verfCodeLogin(map);
    }

    /**
     * Shared callback for every presenter call. It dismisses loading first and then dispatches on
     * the result's runtime class. A result of any other class is ignored.
     */
    @Override
    public void onScuess(Object des) {
        dismissLoading();
        // A code of 0 means success, and the returned data goes to UserInfoUtill.userInfoGet. Any
        // other code shows the server message.
        if (des instanceof SingleLoginBean) {
            SingleLoginBean bean = (SingleLoginBean) des;
            if (bean.getCode() == 0) {//登录成功
                UserInfoUtill.userInfoGet(this, bean.getData());
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }

        } else if (des instanceof SingleGetCodeBean) {
            SingleGetCodeBean bean = (SingleGetCodeBean) des;
            if (bean.getCode() == 0) {
                // A 61-second countdown with a one-second interval that locks the code button and
                // shows the remaining seconds.
                mTimer = new CountDownTimer(61 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (getVerf != null) {
                            getVerf.setClickable(false);
                            getVerf.setEnabled(false);
                            long seconds = millisUntilFinished / 1000;
                            // A tick at exactly 61000 ms would read 61 seconds, so the label is
                            // clamped to 60. Later ticks show the value directly, for example
                            // 59500 ms as "59s".
                            if (seconds == 61) {
                                getVerf.setText("60s" + "后重新获取");
                            } else {
                                getVerf.setText(seconds + "s后重新获取");
                            }
                            getVerf.setTextColor(Color.parseColor("#9E9FA9"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getVerf != null) {
                            getVerf.setText("获取验证码");
                            getVerf.setTextColor(Color.parseColor("#4dbbff"));
                            getVerf.setClickable(true);
                            getVerf.setEnabled(true);
                        }
                        // Re-enables the code button so a new code can be requested once the
                        // countdown finishes.
                        cancel();
                    }
                };
                mTimer.start();
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (des instanceof HasRegistBean) {
            HasRegistBean hasRegistBean = (HasRegistBean) des;
            String msg = hasRegistBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                // A message containing "不存在" (does not exist) asks the user to register, one
                // containing "已存在" (already exists) goes on to request the code, and any other
                // non-empty message is shown as-is. An empty message does nothing.
                if (msg.contains("不存在")) {
                    ToastUtil.showText(this, "该账号未注册，请先注册");
                } else if (msg.contains("已存在")) {
                    getVerf();
                } else {
                    ToastUtil.showText(this, msg);
                }
            }
        }
    }

    /**
     * Returns the stored "phone" value, or null when it is empty or missing.
     */
    private String getInPutAlias() {
        String subject = SharedPreferencesUtil.getInstance(this).getSP("phone");
        Log.e("tag", "getInPutAlias: " + subject);
        return TextUtils.isEmpty(subject) ? null : subject;
    }

    /**
     * Dismisses loading and hands the error text to netError from BaseActivity.
     */
    @Override
    public void onFaile(String des) {
        dismissLoading();
        Log.e("tag", "onFaile: " + des);
        netError(des);
    }
}
