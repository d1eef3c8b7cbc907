/*
 * Runs a change-password screen for the phone number stored under the "phone" preference key.
 * Three text watchers share filled flags that enable submit only when the code, new password and
 * confirmation all hold text. Requesting a code sends the phone to the presenter, and a successful
 * reply starts a 60-second countdown that locks the button. Submitting validates both passwords
 * locally, then sends them with device and app details. Both results come back through onScuess,
 * told apart by their bean type.
 */
package io.dcloud.borui.activity.brmy;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.frame.util.AndroidUtils;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.SingleGetCodeBean;
import io.dcloud.borui.bean.SingleLoginBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.util.KeyboardUtil;
import io.dcloud.borui.util.PasswordUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.UserInfoUtill;

import java.util.HashMap;
import java.util.Map;

public class BRUpdatePwsActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.ed_verf)
    EditText edVerf;
    @BindView(R.id.get_verf)
    TextView getVerf;
    @BindView(R.id.new_pws)
    EditText newPws;
    @BindView(R.id.sure_new_pws)
    EditText sureNewPws;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    @BindView(R.id.sure_ch_pws)
    CheckBox sure_ch_pws;
    private BRLoginPresenter basePresenter;
    private String spPhones;
    private boolean verfFilled, newPwsFilled, sureNewPwsFilled;

    @Override
    protected void initD() {
        // The presenter reports back through this activity's BaseView callbacks, and both getVerf
        // and updatepws depend on it being created here.
        basePresenter = new BRLoginPresenter(this);
        // The stored phone number is sent with every request on this screen, so both the code
        // request and the password change target this account.
        spPhones = SharedPreferencesUtil.getInstance(this).getSP("phone");
        phone.setText("当前手机号:" + spPhones);


        // Each field gets its own watcher so that afterTextChanged can tell which filled flag to
        // update.
        edVerf.addTextChangedListener(listener(edVerf));
        newPws.addTextChangedListener(listener(newPws));
        sureNewPws.addTextChangedListener(listener(sureNewPws));

        chPws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    newPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_hei);
                } else {
                    newPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    chPws.setBackgroundResource(R.mipmap.yan_nor);
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                newPws.setSelection(newPws.getText().length());
            }
        });

        sure_ch_pws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sureNewPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    sure_ch_pws.setBackgroundResource(R.mipmap.yan_hei);
                } else {
                    sureNewPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    sure_ch_pws.setBackgroundResource(R.mipmap.yan_nor);
                }
                sureNewPws.setSelection(sureNewPws.getText().length());
            }
        });
    }

    @Override
    protected void initV() {
        toolbarTitle.setText("修改密码");
    }

    @OnClick({R.id.im_back, R.id.get_verf, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.get_verf:
                getVerf();
                break;
            case R.id.submit:
                // The keyboard is closed whether or not validation passes, because updatepws
                // returns silently after showing a toast.
                updatepws();
                KeyboardUtil.closeKeybord(submit, this);
                break;
        }
    }

    /**
     * Only the yes button can close the dialog, since cancel is turned off. Pressing it dismisses
     * the dialog and then closes the activity.
     */
    public void showChangedDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_diaglog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        TextView yesBt = view.findViewById(R.id.yes_btn);
        TextView text = view.findViewById(R.id.title);
        yesBt.setOnClickListener(view2 -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void getVerf() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", spPhones);
        // The server receives the fixed "case" value 0 with the phone number.
        map.put("case", 0);
        basePresenter.getVerf(map);
    }

    private CountDownTimer mTimer;

    /**
     * The checks run in a fixed order and stop at the first failure: an all-digit confirmation,
     * then each password against PasswordUtil.isValid, then equality. Only when all pass does the
     * request map get built.
     */
    public void updatepws() {
        String pws = newPws.getText().toString();
        String surePws = sureNewPws.getText().toString();
        if (PasswordUtil.isNum(surePws)) {
            ToastUtil.showText(this, "密码不安全请修改密码");
            return;
        }
        if (!PasswordUtil.isValid(pws)) {
            ToastUtil.showText(this, "请输入6-16位数字+字母组合密码");
            return;
        }
        if (!PasswordUtil.isValid(surePws)) {
            ToastUtil.showText(this, "请输入6-16位数字+字母组合密码");
            return;
        }
        if (!pws.equals(surePws)) {
            ToastUtil.showText(this, "两次输入的密码不一致");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The device and app details are collected only after validation succeeds and are sent
        // alongside the credentials.
        String densityDpi = String.valueOf(AndroidUtils.getDisplayMetrics(this).densityDpi);
        String version = AndroidUtils.getSystemVersion();
        PackageInfo packageInfo = AndroidUtils.getPackageInfo(this);
        String appVersion = packageInfo.versionName;
        map.put("phone", spPhones);
        map.put("code", edVerf.getText().toString());
        map.put("pass", pws);
        map.put("pass1", surePws);
        map.put("device_id", AndroidUtils.getAndroidId(this));
        map.put("device_type", AndroidUtils.getDeviceModel());
        map.put("device_model", densityDpi);
        map.put("os_version", version);
        map.put("app_version", appVersion);
        basePresenter.editPws(map);
    }

    /**
     * Both requests report here, so the response type decides the branch. A nonzero code in either
     * branch shows the server message as a toast.
     */
    @Override
    public void onScuess(Object object) {
        if (object instanceof SingleLoginBean) {
            SingleLoginBean bean = (SingleLoginBean) object;
            String msg = bean.getMsg();
            int code = bean.getCode();
            if (code == 0) {
                // The dialog appears only when the message equals this exact text. User info is
                // still refreshed for any zero code.
                if (msg.equals("密码修改成功")) {
                    showChangedDialog();
                }
                UserInfoUtill.userInfoGet(this, bean.getData());
            } else {
                ToastUtil.showText(this, msg);
            }

        } else if (object instanceof SingleGetCodeBean) {
            SingleGetCodeBean bean = (SingleGetCodeBean) object;
            int code = bean.getCode();
            if (code == 0) {
                // The countdown lasts 60 s and ticks once a second. The button stays disabled
                // while it runs, so no second timer can be started through it.
                mTimer = new CountDownTimer(60 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The check on getVerf keeps a pending tick from touching the view after
                        // unbind has cleared the field.
                        if (getVerf != null) {
                            getVerf.setClickable(false);
                            getVerf.setEnabled(false);
                            // The label shows whole seconds plus one. The first tick at about
                            // 60000 ms gives 61, which is shown as 60. A tick at 59500 ms gives 59
                            // + 1 = 60.
                            if (millisUntilFinished / 1000 + 1 == 61) {
                                getVerf.setText("60s后重新获取");
                            } else {
                                getVerf.setText(millisUntilFinished / 1000 + 1 + "s" + "后重新获取");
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
                        // This restores the button's text, colour and clickability so another code
                        // can be requested.
                        cancel();
                    }
                };

                mTimer.start();
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }

    /**
     * All three watchers write to the shared filled flags. Submit is enabled only when all three
     * are true.
     */
    private TextWatcher listener(View view) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (view == edVerf) {
                    verfFilled = editable.length() > 0;
                    String verfText = edVerf.getText().toString();
                } else if (view == newPws) {
                    newPwsFilled = editable.length() > 0;
                    // The visibility toggle appears on any edit. The else branch below hides it
                    // again once the field is empty.
                    chPws.setVisibility(View.VISIBLE);
                    String pwdText = newPws.getText().toString();
                } else if (view == sureNewPws) {
                    sureNewPwsFilled = editable.length() > 0;
                    sure_ch_pws.setVisibility(View.VISIBLE);
                    String surePwdText = sureNewPws.getText().toString();
                }
                if (verfFilled && newPwsFilled && sureNewPwsFilled) {
                    submit.setEnabled(true);
                    submit.setBackground(getResources().getDrawable(R.drawable.origin_submit));
                } else {
                    submit.setEnabled(false);
                    submit.setBackground(getResources().getDrawable(R.drawable.no_origin_submit));
                    // The toggles are hidden only on this path, which is the one every emptied
                    // field takes, because an empty field makes the three-way check false.
                    if (!newPwsFilled) {
                        chPws.setVisibility(View.GONE);
                    }
                    if (!sureNewPwsFilled) {
                        sure_ch_pws.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks or onFinish callbacks from reaching the
        // destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_update_pws;
    }

}
