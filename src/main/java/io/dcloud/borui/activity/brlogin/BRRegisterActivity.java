/*
 * Drives phone-number registration: the user enters a phone number, fetches a verification code,
 * types a password twice and submits. Every request goes through BRLoginPresenter, and the replies
 * come back in onScuess or onFaile. Asking for a code first checks the number's length, then asks
 * the presenter whether the number is registered. Only a not-registered reply triggers the real
 * code request, and a successful one starts a countdown on tvCheckCode. Text watchers on the four
 * inputs keep flags that gate btSubmit, and the submit handler validates again before submitData
 * sends the form. initD creates the presenter, so it must run before any click reaches it.
 */
package io.dcloud.borui.activity.brlogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.frame.util.AndroidUtils;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.UserAgreementActivity;
import io.dcloud.borui.activity.WebViewActivity;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.SingleGetCodeBean;
import io.dcloud.borui.bean.SingleLoginBean;
import io.dcloud.borui.bean.brcourse.HasRegistBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.PasswordUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.UserInfoUtill;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Contract.BaseView so that BRLoginPresenter, constructed with this activity, can pass
 * every reply, of any bean type, to onScuess.
 */
public class BRRegisterActivity extends BaseActivity implements Contract.BaseView{
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.login_eliminate)
    ImageView loginEliminate;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.tvCheckCode)
    TextView tvCheckCode;
    @BindView(R.id.btSubmit)
    TextView btSubmit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.login_policy)
    TextView loginPolicy;
    @BindView(R.id.login_protocol)
    TextView loginProtocol;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.login_cant_get_verification_code)
    TextView loginCantGetVerificationCode;
    @BindView(R.id.login_request)
    TextView loginRequest;
    @BindView(R.id.login_sum)
    TextView loginSum;
    @BindView(R.id.new_pws)
    EditText newPws;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    @BindView(R.id.sure_new_pws)
    EditText sureNewPws;
    @BindView(R.id.sure_ch_pws)
    CheckBox sureChPws;
    @BindView(R.id.login_forget_password_leftarrows)
    ImageView loginForgetPasswordLeftarrows;
    @BindView(R.id.rl)
    RelativeLayout rl;
    private BRLoginPresenter presenter;
    /**
     * accountFilled to sureNewPwsFilled record whether the account, code, password and confirmation
     * fields are each non-empty. btSubmit is enabled only while all four are true.
     */
    private boolean accountFilled, checkCodeFilled, newPwsFilled, sureNewPwsFilled;
    /**
     * pid and pname come from the launching Intent and are passed through unchanged as pid and
     * p_name in submitData. When the extras are absent, pid is 0 and pname is null.
     */
    private int pid;
    private String pname;
    /**
     * Countdown for the resend label. Each successful code request replaces it, and onDestroy
     * cancels it.
     */
    private CountDownTimer mTimer;
    private boolean isverf = false;

    @Override
    protected void initV() {
        // Each watcher is built with its own field, so afterTextChanged can tell by identity which
        // flag to update.
        etAccount.addTextChangedListener(listener(etAccount));
        etCheckCode.addTextChangedListener(listener(etCheckCode));
        newPws.addTextChangedListener(listener(newPws));
        sureNewPws.addTextChangedListener(listener(sureNewPws));
        //密码的显示与查看
        chPws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and switches to the other eye icon;
                // unchecked masks it again.
                if (isChecked) {
                    newPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_hei);
                } else {
                    newPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_nor);
                }
                // Places the cursor after the last character, so typing continues at the end after
                // the display switch.
                newPws.setSelection(newPws.getText().length());
            }
        });
        //密码的显示与查看
        sureChPws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sureNewPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    sureChPws.setBackgroundResource(R.mipmap.yan_hei);
                } else {
                    sureNewPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    sureChPws.setBackgroundResource(R.mipmap.yan_nor);
                }
                sureNewPws.setSelection(sureNewPws.getText().length());
            }
        });
    }

    @Override
    protected void initD() {
        Intent intent = getIntent();
        pid = intent.getIntExtra("pid", 0);
        pname = intent.getStringExtra("pname");
        presenter = new BRLoginPresenter(this);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_register;
    }

    @OnClick({R.id.rl,R.id.tvCheckCode, R.id.btSubmit, R.id.login_policy, R.id.login_protocol, R.id.login_cant_get_verification_code, R.id.login_eliminate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl:
                finish();
                break;
            case R.id.tvCheckCode:
                // Only the length is checked. An empty number and any length other than 11 each
                // get their own toast; for example, 10 digits get the format toast. Any 11
                // characters pass, digits or not.
                String phone = etAccount.getText().toString();
                if (phone.length() == 0) {
                    ToastUtil.showText(this, "请输入手机号");
                    return;
                } else if (phone.length() != 11) {
                    ToastUtil.showText(BRRegisterActivity.this, "手机号格式不正确");
                    return;
                } else {
                    //判断手机号是否已注册
                    isRegist();
                }
                break;
            case R.id.btSubmit:
                // Unless checkbox is ticked, only the agreement toast is shown and no field is
                // validated.
                if (checkbox.isChecked()) {
                    int netWorkStart = NetTwoUtil.getNetWorkStart(BRRegisterActivity.this);
                    Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                    // Status 1 shows the no-network toast, and 0 and 2 go on to validation. Any
                    // other value does nothing at all.
                    if (netWorkStart == 1) {
                        ToastUtil.showText(BRRegisterActivity.this, "网络不可用，请检查网络");
                    } else if (netWorkStart == 0||netWorkStart==2) {
                        String account = etAccount.getText().toString();
                        String checkCode = etCheckCode.getText().toString();
                        String pws = newPws.getText().toString();
                        String surePws = sureNewPws.getText().toString();
                        int length = account.length();
                        // This check runs before the phone check, so a password for which isNum is
                        // true is rejected even when the number is also wrong.
                        if(PasswordUtil.isNum(pws)){
                            ToastUtil.showText(this, "密码不安全请修改密码");
                            return;
                        }
                        if (length != 11) {
                            ToastUtil.showText(this, "请输入正确的手机号");
                        } else {
                            if (TextUtils.isEmpty(checkCode)) {
                                ToastUtil.showText(this, "请输入验证码");
                            } else {
                                // Both entries must pass isValid before they are compared, and
                                // either one failing shows the same hint. Only two equal, valid
                                // passwords reach submitData.
                                if (PasswordUtil.isValid(pws)) {
                                    if (PasswordUtil.isValid(surePws)) {
                                        if (pws.equals(surePws)) {
                                            submitData();
                                        } else {
                                            ToastUtil.showText(this, "两次输入的密码不一致");
                                        }
                                    } else {
                                        ToastUtil.showText(this, "请输入6-16位数字+字母组合密码");
                                    }
                                } else {
                                    ToastUtil.showText(this, "请输入6-16位数字+字母组合密码");
                                }
                            }
                        }
                    }

                } else {
                    Toast.makeText(this, "同意用户协议，隐私协议后方可登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_policy:
                this.goTo(WebViewActivity.class);
                break;
            case R.id.login_protocol:
                this.goTo(UserAgreementActivity.class);
                break;
            case R.id.login_cant_get_verification_code:
                AlertDialog.Builder builder;
                // The dialog is not cancelable, so the listener on logen_btn is the only way in
                // this code to dismiss it.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.login_dialog_verification_code, null);
                builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                Button logen_btn = dialogView.findViewById(R.id.logen_btn);
                logen_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The window is taken after show and given a transparent background, so only the
                // inflated layout's own background shows.
                Window window = dialog.getWindow();
                //设置背景透明
                window.setBackgroundDrawableResource(android.R.color.transparent);
                break;
            case R.id.login_eliminate:
                // Clearing the text also fires the account watcher, which sets accountFilled to
                // false and disables btSubmit.
                etAccount.getText().clear();
                loginEliminate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the phone number with case 1 to request a code. It is called only from onScuess, after
     * the not-registered reply.
     */
    public void getVerf() {
        isverf = true;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", etAccount.getText().toString());
        map.put("case", 1);
        presenter.getVerf(map);
    }

    /**
     * Asks the presenter whether the number already has an account. The HasRegistBean reply is
     * handled in onScuess.
     */
    public void isRegist() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", etAccount.getText().toString());
        presenter.isRegist(map);
    }

    /**
     * Builds the registration request: both password entries, the code, type 2, the extras from
     * the launch Intent, and device details.
     */
    public void submitData() {
        Map<String, Object> map = new HashMap<>();
        // densityDpi is sent as text under device_model (for example, 480 becomes "480"), while
        // device_type carries the string from getDeviceModel.
        int densityDpi = AndroidUtils.getDisplayMetrics(this).densityDpi;
        String densityText = String.valueOf(densityDpi);
        String systemVersion = AndroidUtils.getSystemVersion();
        String versionName = AndroidUtils.getPackageInfo(this).versionName;
        map.put("phone", etAccount.getText().toString());
        map.put("pass", newPws.getText().toString());
        map.put("pass1", sureNewPws.getText().toString());
        map.put("code", etCheckCode.getText().toString());
        map.put("type", 2);
        map.put("pid", pid);
        map.put("p_name", pname);
        map.put("device_id", AndroidUtils.getAndroidId(this));
        map.put("device_type",AndroidUtils.getDeviceModel());
        map.put("device_model", densityText);
        map.put("os_version", systemVersion);
        map.put("app_version", versionName);
        presenter.submitRegist(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks stop updating the label after destruction.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof SingleGetCodeBean) {
            SingleGetCodeBean singleGetCodeBean = (SingleGetCodeBean) object;
            if (singleGetCodeBean.getCode() == 0) {
                // A timer still running from an earlier request stops; the new one replaces it.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // Lasts 61 s with 1 s ticks. seconds is truncated, so the first tick (61000 ms or
                // just under) reads 60 either way, and the label counts down from there.
                mTimer = new CountDownTimer(61 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tvCheckCode != null) {
                            // The label is disabled again on every tick, so it stays unclickable
                            // for the whole countdown.
                            tvCheckCode.setClickable(false);
                            tvCheckCode.setEnabled(false);//不可点击
                            long seconds = millisUntilFinished / 1000;
                            if (seconds == 61) {
                                tvCheckCode.setText("60s后重新获取");
                            } else {
                                tvCheckCode.setText(seconds + "s后重新获取");
                            }

                            tvCheckCode.setTextColor(Color.parseColor("#9E9FA9"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the label gets its original text and colour
                        // back and can be tapped again.
                        if (tvCheckCode != null) {
                            tvCheckCode.setText("获取验证码");
                            tvCheckCode.setTextColor(Color.parseColor("#4dbbff"));
                            tvCheckCode.setClickable(true);
                            tvCheckCode.setEnabled(true);
                        }
                        this.cancel();
                    }
                };
                mTimer.start();
            } else {
                ToastUtil.showText(this, singleGetCodeBean.getMsg());
            }
        } else if (object instanceof HasRegistBean) {
            // The registration check is answered by message text. The first fixed reply leads to
            // getVerf, the second to the already-registered toast, and any other non-empty text is
            // shown as is. An empty message does nothing.
            String msg = ((HasRegistBean) object).getMsg();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.equals("不存在")) {
                    getVerf();
                } else if (msg.equals("已存在")) {
                    ToastUtil.showText(this, "该手机号已注册，请直接登录");
                } else {
                    ToastUtil.showText(this, msg);
                }
            }
        } else if (object instanceof SingleLoginBean) {
            SingleLoginBean singleLoginBean = (SingleLoginBean) object;
            if (singleLoginBean.getCode() == 0) {
                ToastUtil.showText(this, "注册成功");
                // On success the returned data is handed to UserInfoUtill.userInfoGet; this method
                // does not finish the screen itself.
                UserInfoUtill.userInfoGet(this, singleLoginBean.getData());
            } else {
                ToastUtil.showText(this, singleLoginBean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String err) {
        // A failure of any request first clears the loading indicator, then netError reports err.
        dismissLoading();
        netError(err);
    }

    /**
     * v is compared by reference with the four bound fields. A view other than these updates no
     * flag but still re-checks btSubmit.
     */
    private TextWatcher listener(View v) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (v == etAccount) {
                    // The clear icon is visible only while the account field has text.
                    accountFilled = editable.length() > 0;
                    if (accountFilled) {
                        loginEliminate.setVisibility(View.VISIBLE);
                    } else {
                        loginEliminate.setVisibility(View.GONE);
                    }
                } else if (v == etCheckCode) {
                    checkCodeFilled = editable.length() > 0;
                } else if (v == newPws) {
                    // The eye toggle is shown only while there is a password to reveal. The
                    // confirmation field below follows the same rule with sureChPws.
                    newPwsFilled = editable.length() > 0;
                    if (newPwsFilled) {
                        chPws.setVisibility(View.VISIBLE);
                    } else {
                        chPws.setVisibility(View.GONE);
                    }
                } else if (v == sureNewPws) {
                    sureNewPwsFilled = editable.length() > 0;
                    if (sureNewPwsFilled) {
                        sureChPws.setVisibility(View.VISIBLE);
                    } else {
                        sureChPws.setVisibility(View.GONE);
                    }

                }
                // The flags start false, so the layout sets btSubmit's state until the first edit.
                // Example: with account, code and password filled but the confirmation empty,
                // btSubmit stays disabled at alpha 0.5. Typing one confirmation character enables
                // it at full alpha.
                if (accountFilled && checkCodeFilled && newPwsFilled && sureNewPwsFilled) {
                    btSubmit.setEnabled(true);
                    btSubmit.setAlpha(1f);
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.origin_submit));
                } else {
                    btSubmit.setEnabled(false);
                    btSubmit.setAlpha(0.5f);
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.no_origin_submit));
                }
            }
        };
    }
}
