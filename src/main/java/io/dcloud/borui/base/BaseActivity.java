/*
 * Base class for the app's activities. onCreate sets the layout a subclass returns, binds its
 * views with ButterKnife, then calls initV and initD in that order. It also gives subclasses a
 * loading dialog that is created on first use, a toast for network errors, and a way to clear the
 * task and open the login screen; BaseFragment uses openLogin too. onDestroy dismisses the dialog
 * and unbinds the views.
 */
package io.dcloud.borui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.Util;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, since ButterKnife looks up the views inside
        // it.
        setContentView(getActivityLayout());
        unbinder = ButterKnife.bind(this);
        // initV runs before initD, so data loading can rely on the views already being set up.
        initV();
        initD();
    }

    public abstract int getActivityLayout();

    protected abstract void initV();

    protected abstract void initD();

    public void showLoading() {
        if (loadingDialog == null) {
            // Created once per activity and reused on every later call.
            loadingDialog = Util.createLoadingDialog(this, "加载中...", true, 0);
        }
        // Skipping show when the dialog is already visible means repeated calls open only one
        // dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void goTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void netError(String err) {
        // A null error, or one containing Constants.hostError (such as a failed host lookup), gets
        // the generic no-network toast; any other text is shown as it is.
        if (err == null || err.contains(Constants.hostError)) {
            ToastUtil.showText(this, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(this, err);
        }
    }

    /**
     * 登录过期: 提示 msg, 清空返回栈并打开登录页
     */
    public void startLogin(Activity activity, String msg) {
        openLogin(activity != null ? activity : this, msg);
    }

    static void openLogin(Context context, String msg) {
        // A null context falls back to DWApplication.getContext(), so callers without an activity
        // can still open login.
        if (context == null) {
            context = DWApplication.getContext();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showText(context, msg);
        }
        Intent intent = new Intent(context, BRLoginActivity.class);
        // NEW_TASK is required when the context is not an activity, and CLEAR_TASK removes every
        // activity in the task, so Back cannot return to a screen of the expired session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it does not outlive the activity's
        // window.
        dismissLoading();
        super.onDestroy();
        // unbinder stays null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
