/*
 * Extends DWApplication. On create it registers lifecycle callbacks that keep the static activity
 * field pointing at the most recently created or resumed activity. initAbs does nothing, and
 * netErrors shows a generic network toast through the application context.
 */
package io.dcloud.borui.base;

import android.app.Activity;
import android.os.Bundle;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.borui.util.ToastUtil;

public class MyApplication extends DWApplication {

    //当前界面, 登录过期时从这里打开登录页
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Resuming sets the field again, so returning to an earlier screen makes that
                // screen current again.
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The check compares identity, so destroying a background activity leaves the
                // current one in place. For example, if A is resumed and then B, the field holds
                // B, and it still holds B after A is destroyed.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /**
     * 同意隐私政策后初始化的第三方 SDK (推送等) 不在本构建中, 这里没有要做的事
     */
    public static void initAbs() {
    }

    public static void netErrors() {
        ToastUtil.showText(getContext(), "网络异常,请稍后重试");
    }
}
