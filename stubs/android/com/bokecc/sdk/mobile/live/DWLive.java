// Stand-in for com.bokecc.sdk.mobile.live.DWLive, the video vendor's live SDK (not served): a
// live-room login that answers from the login data it is given, later on the main looper as the
// SDK's network answer would come.
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {

    private static final DWLive instance = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() {
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        final LoginInfo info = loginInfo;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(info.getRoomId()) && !TextUtils.isEmpty(info.getUserId())
                    && !TextUtils.isEmpty(info.getViewerName())) {
                listener.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo());
            } else {
                listener.onException(new DWLiveException("登录失败，直播间信息不完整"));
            }
        });
    }
}
