/*
 * Runs the password-reset screen: the user enters an 11-digit phone number, asks for a
 * verification code, types the new password twice and submits. Asking for a code first sends the
 * number to presenter.isRegist. onScuess branches on the type of result it receives: a
 * HasRegistBean reporting the account exists triggers getVerf, a code-0 SingleGetCodeBean starts a
 * 61-second countdown on the code button, and a SingleLoginBean reports the password change.
 * Submitting checks the network state and the fields before submitData hands them to
 * presenter.editPws. Four text watchers share boolean flags that enable the submit button only
 * when all four fields hold text.
 */
package io.dcloud.borui.activity.brlogin;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.frame.util.AndroidUtils;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.SingleGetCodeBean;
import io.dcloud.borui.bean.SingleLoginBean;
import io.dcloud.borui.bean.brcourse.HasRegistBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.PasswordUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.UserInfoUtill;

import java.util.HashMap;
import java.util.Map;

public class BRPwsForgetActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.tvCheckCode)
    TextView tvCheckCode;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.btSubmit)
    Button btSubmit;
    @BindView(R.id.login_forget_password_leftarrows)
    ImageView loginForgetPasswordLeftarrows;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.login_cant_get_verification_code)
    TextView loginCantGetVerificationCode;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.login_eliminate)
    ImageView loginEliminate;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    @BindView(R.id.new_pws)
    EditText newPws;
    @BindView(R.id.sure_ch_pws)
    CheckBox sureChPws;
    @BindView(R.id.sure_new_pws)
    EditText sureNewPws;

    /**
     * At most one countdown runs at a time; it is replaced on each successful code reply and
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    /**
     * Created in initD; isRegist, getVerf and submitData all call it and assume initD has already
     * run.
     */
    private BRLoginPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.login_activity_pwd_forget;
    }

    @Override
    protected void initV() {
        // Each field gets its own watcher from listener(), which identifies the field by reference
        // to update the right flag.
        etAccount.addTextChangedListener(listener(etAccount));//输入框监听
        etCheckCode.addTextChangedListener(listener(etCheckCode));//输入框监听
        newPws.addTextChangedListener(listener(newPws));//输入框监听
        sureNewPws.addTextChangedListener(listener(sureNewPws));//输入框监听
        // Checked shows the new password as plain text and switches the eye icon; unchecked masks
        // it again.
        chPws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_hei);
                } else {
                    newPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_nor);
                }
                // Swapping the transformation method can move the cursor, so it is put back after
                // the last character.
                newPws.setSelection(newPws.getText().length());
            }
        });

        // The confirmation field has its own toggle, so each field can be shown or masked
        // independently.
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
        presenter = new BRLoginPresenter(this);
    }

    /**
     * The handler switches on the clicked view's id; an id in this list that matches no case falls
     * through without effect.
     */
    @OnClick({2131297583, 2131297254, 2131297251, 2131296501, 2131297752, 2131296444, 2131297864})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCheckCode:
                String phone = etAccount.getText().toString();
                // Only the length is checked: 0 asks for a number, and any other length but 11
                // (for example 10) gives the format message. The characters themselves are not
                // inspected.
                int length = phone.length();
                if (length == 0) {
                    ToastUtil.showText(BRPwsForgetActivity.this, "请输入手机号");
                    return;
                } else if (length != 11) {
                    ToastUtil.showText(BRPwsForgetActivity.this, "手机号格式不正确");
                    return;
                }
                // No code is requested yet; the registration check comes first, and its result
                // decides in onScuess whether getVerf runs.
                isRegist();

                break;
            case R.id.login_eliminate:
                // Clearing the text fires the account watcher, which sets accountFilled to false
                // and disables the submit button.
                etAccount.getText().clear();//清空内容
                loginEliminate.setVisibility(View.GONE);//隐藏
                break;
            case R.id.rl:
                //关闭ACTIVITY
                finish();
                break;
            case R.id.btSubmit:
                // Status 1 only shows the no-network toast, 0 and 2 go on to validation, and any
                // other value does nothing.
                int netWorkStart = NetTwoUtil.getNetWorkStart(this);
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                switch (netWorkStart) {
                    case 1:
                        ToastUtil.showText(this, "网络不可用，请检查网络");
                        break;
                    case 0:
                    case 2:
                        String secAccount = etAccount.getText().toString();
                        String secCheckCode = etCheckCode.getText().toString();
                        String secPws = newPws.getText().toString();
                        String sureNewPws1 = sureNewPws.getText().toString();

                        int length1 = secAccount.length();
                        // The checks run in this order and the first failure decides the toast.
                        // For example, a password for which PasswordUtil.isNum is true is refused
                        // even when the phone number is also wrong, while an 11-digit number with
                        // an empty code gives the enter-code message.
                        if (PasswordUtil.isNum(secPws)) {
                            ToastUtil.showText(BRPwsForgetActivity.this, "密码不安全请修改密码");
                            return;
                        } else if (length1 != 11) {
                            ToastUtil.showText(BRPwsForgetActivity.this, "手机号格式不正确");
                            return;
                        } else if (TextUtils.isEmpty(secCheckCode)) {
                            ToastUtil.showText(BRPwsForgetActivity.this, "请输入验证码");
                            return;
                        } else if (!PasswordUtil.isValid(secPws)) {
                            ToastUtil.showText(BRPwsForgetActivity.this, "请输入6-16位数字+字母组合密码");
                            return;
                        } else if (!PasswordUtil.isValid(sureNewPws1)) {
                            ToastUtil.showText(BRPwsForgetActivity.this, "请输入6-16位数字+字母组合密码");
                            return;
                        } else if (!secPws.equals(sureNewPws1)) {
                            ToastUtil.showText(this, "两次输入的密码不一致");
                            return;
                        }
                        submitData();
                        break;
                }
                break;
            case R.id.login_cant_get_verification_code:
                View dialogView = LayoutInflater.from(BRPwsForgetActivity.this).inflate(R.layout.login_dialog_verification_code, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(BRPwsForgetActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setView(dialogView);
                // The back key and taps outside do not close this dialog, so logen_btn is the only
                // way to dismiss it.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                Button logen_btn = (Button) dialogView.findViewById(R.id.logen_btn);
                logen_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();//隐藏
                    }
                });

                dialog.show();
                // The dialog's window is read after show(); the transparent background lets the
                // inflated layout supply the visible shape.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                break;

        }
    }

    /**
     * Sends only the phone number. The reply is handled by the HasRegistBean branch of onScuess.
     */
    public void isRegist() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etAccount.getText().toString());
        presenter.isRegist(params);
    }

    /**
     * Reached only from onScuess after the registration message says the account exists; case is
     * always sent as 0.
     */
    public void getVerf() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etAccount.getText().toString());
        params.put("case", 0);
        presenter.getVerf(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick runs after the screen is gone, and clears the reference.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof SingleGetCodeBean) {
            SingleGetCodeBean singleGetCodeBean = (SingleGetCodeBean) o;

            // Only code 0 counts as success; any other code shows the server's message and leaves
            // the button usable.
            if (singleGetCodeBean.getCode() == 0)
            {
                // A timer still running from an earlier request stops; the new one replaces it.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // 61 000 ms in total with one tick per 1000 ms.
                mTimer = new CountDownTimer(61 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The null check keeps a tick from failing if the bound view field has
                        // been cleared.
                        if (tvCheckCode != null) {
                            // The button stays disabled on every tick, so no new code can be
                            // requested during the countdown.
                            tvCheckCode.setClickable(false);
                            tvCheckCode.setEnabled(false);
                            // Integer division drops the remainder. For example, 45 300 ms gives
                            // 45 and the label reads 45s; a value of 61 is shown as 60, so the
                            // label never shows more than 60.
                            long time = millisUntilFinished / 1000;
                            if (time == 61) {
                                tvCheckCode.setText("60s后重新获取");
                            } else {
                                tvCheckCode.setText(time + "s后重新获取");
                            }
                            tvCheckCode.setTextColor(Color.parseColor("#9E9FA9"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At the end the label, color and clickability are restored so a new code
                        // can be requested.
                        if (tvCheckCode != null) {
                            tvCheckCode.setText("获取验证码");
                            tvCheckCode.setTextColor(Color.parseColor("#4dbbff"));
                            tvCheckCode.setClickable(true);
                            tvCheckCode.setEnabled(true);
                        }
                        this.cancel();
                    }
                }.start();

            } else {
                //不是正常数据,弹出吐丝
                ToastUtil.showText(this, singleGetCodeBean.getMsg());
            }
        } else if (o instanceof SingleLoginBean)
        {
            SingleLoginBean singleLoginBean = (SingleLoginBean) o;
            // On code 0 the returned data is passed to UserInfoUtill.userInfoGet after the success
            // toast; otherwise the server's message is shown.
            if (singleLoginBean.getCode() == 0) {//正常数据
                ToastUtil.showText(this, "密码修改成功");
                UserInfoUtill.userInfoGet(this, singleLoginBean.getData());
            } else {
                ToastUtil.showText(this, singleLoginBean.getMsg());//不是正常数据,弹出吐丝
            }
        }  else if (o instanceof HasRegistBean)
        {
            String msg = ((HasRegistBean) o).getMsg();
            // Only these two exact message texts are recognised: not existing gives the
            // register-first toast, already existing requests a code, and any other message is
            // shown as it is.
            if (msg.equals("不存在")) {
                ToastUtil.showText(this, "该账号未注册，请先注册");
            } else if (msg.equals("已存在")) {
                //获取验证码
                getVerf();
            }else {
                ToastUtil.showText(this, msg);
            }
        }
    }

    /**
     * 提交
     */
    public void submitData() {
        // Both password fields are sent, together with device and app details read through
        // AndroidUtils.
        Map<String, Object> params = new HashMap<>();
        // Holds the display density in dpi. It is sent as device_model, while
        // device_type carries the device model.
        String densityDpi = String.valueOf(AndroidUtils.getDisplayMetrics(this).densityDpi);
        String release = AndroidUtils.getSystemVersion();
        String appVersionName = AndroidUtils.getPackageInfo(this).versionName;
        params.put("phone", etAccount.getText().toString());//账号
        params.put("code", etCheckCode.getText().toString());//验证码
        params.put("pass", newPws.getText().toString());//密码
        params.put("pass1", sureNewPws.getText().toString());//密码
        // type is a fixed 1 for this request.
        params.put("type", 1);
        params.put("device_id", AndroidUtils.getAndroidId(this));
        params.put("device_type", AndroidUtils.getDeviceModel());
        params.put("device_model", densityDpi);
        params.put("os_version", release);
        params.put("app_version", appVersionName);
        presenter.editPws(params);
    }

    @Override
    public void onFaile(String error) {
        // Hides the loading indicator and passes the error text to netError.
        dismissLoading();
        netError(error);
        Log.e("tag", "onFaile: " + error);
    }

    private String getInPutAlias() {
        // A missing or empty stored phone value is returned as null rather than an empty string.
        String inPutAlias = SharedPreferencesUtil.getInstance(this).getSP("phone");
        Log.e("tag", "getInPutAlias: " + inPutAlias);
        return TextUtils.isEmpty(inPutAlias)
                ? null
                : inPutAlias;
    }

    //监听事件逻辑
    private boolean accountFilled, checkCodeFilled, newPwsFilled, sureNewPwsFilled;

    /**
     * Builds a watcher for one field; only afterTextChanged does any work.
     */
    private TextWatcher listener(final View view) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fields are told apart by reference, so the watcher must be registered on the
                // same view it was built for.
                if (view == etAccount) {
                    accountFilled = s.length() > 0;
                } else if (view == etCheckCode) {
                    checkCodeFilled = s.length() > 0;
                } else if (view == newPws) {
                    newPwsFilled = s.length() > 0;
                    // The eye toggle is shown only while its password field holds text.
                    if (newPwsFilled) {
                        chPws.setVisibility(View.VISIBLE);
                    } else {
                        chPws.setVisibility(View.GONE);
                    }
                } else if (view == sureNewPws) {
                    sureNewPwsFilled = s.length() > 0;
                    if (sureNewPwsFilled) {
                        sureChPws.setVisibility(View.VISIBLE);
                    } else {
                        sureChPws.setVisibility(View.GONE);
                    }
                }
                // The button is enabled only when all four flags are true. For example, with
                // account, code and new password filled but the confirmation empty, it stays
                // disabled at alpha 0.5 with the grey background.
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
