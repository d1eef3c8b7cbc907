/*
 * Drives the phone-number change screen through three server calls: sending a verification code,
 * checking that code, and submitting the new number. Each call sends its request through
 * RxJavaDataImp and reads the raw response in an anonymous observer, which reports to the
 * ChangePhoneActivity given to the constructor. All observers register their subscriptions in one
 * shared CompositeDisposable, so calling stop when the screen closes stops results of requests
 * still in flight from reaching the activity. Once stop has run the container stays disposed, and
 * requests started after that are no longer tracked.
 */
package io.dcloud.borui.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.ChangePhoneActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.my.ChangePhoneBean;
import io.dcloud.borui.bean.my.ChangePhoneNewBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.util.NetworkDecryptionHeadUtill;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ChangePhonePresenter implements Contract.BasePresenter {
    private ChangePhoneActivity changePhoneActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Shared by all three requests; each onSubscribe adds its subscription here so that stop can
     * cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;

    public ChangePhonePresenter(ChangePhoneActivity changePhoneActivity) {
        this.changePhoneActivity = changePhoneActivity;
        this.mCompositeDisposable = new CompositeDisposable();
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Left empty, so nothing is requested until getCode, submit or submitNew is called.
     */
    @Override
    public void start() {

    }

    // 销毁代码 解绑
    public void stop() {
        if(mCompositeDisposable != null) {
            // Disposing cancels every tracked subscription and marks the container disposed for
            // good, which is what the isDisposed checks in each onSubscribe look at.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }
    //发送验证码
    public void getCode(Map<String, Object> maps, boolean isOld){
        // Writes the fixed cid into the caller's map itself, so the map passed in is changed.
        // isOld does not go into the request; it is only handed back on success.
        maps.put("cid","4003");
        // Built from the activity and passed to postDatas together with maps.
        Map<String, Object> map = NetworkDecryptionHeadUtill.getMap(changePhoneActivity);
        rxJavaDataImp.postDatas("https://student.api.school.example/stu_v2/account/sign_send_code", map, maps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Skips registration once stop has run, because adding to a disposed
                // CompositeDisposable would dispose the new subscription at once.
                if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so the text is kept in json and reused below.
                    String json = responseBody.string();
                    Log.e("tag", "onNext:red "+json );
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        // A body without a code key falls through with no callback, so the
                        // activity hears neither success nor failure.
                        if (jsonObject.containsKey("code")) {
                            // A code value that fastjson does not parse as an Integer throws here
                            // and is handled by the catch below.
                            int code = (int) jsonObject.get("code");
                            String msg = jsonObject.getString("msg");
                            // -5 sends the user to login, and only 0 reports success, passing
                            // isOld back unchanged. Other codes and an empty body report a failure.
                            if (code == -5) {
                                changePhoneActivity.startLogin(changePhoneActivity,msg);
                                return;
                            } else if (code == 0) {
                                changePhoneActivity.onScuess(isOld);
                            } else {
                                changePhoneActivity.onFaile(msg);
                            }
                        }
                    } else {
                        changePhoneActivity.onFaile(json);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures such as a timeout arrive here rather than in onNext, and
                // their message is shown through onFaile.
                Log.i("error",e.getMessage()+"ggg==========");
                changePhoneActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //校验验证码
    public void submit(Map<String, Object> map, Map<String, Object> map1){
        // Both maps are passed through unchanged; unlike getCode, no cid is added here.
        rxJavaDataImp.postDatas("https://student.api.school.example/stu_v2/account/verify_code", map, map1, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("code")) {
                            int code = (int) jsonObject.get("code");
                            String msg = jsonObject.getString("msg");
                            // Only -5 is handled on this path. Every other code, failures
                            // included, is parsed into ChangePhoneBean and passed to onScuess, so
                            // the activity must read the result from the bean.
                            if (code == -5) {
                                changePhoneActivity.startLogin(changePhoneActivity,msg);
                                return;
                            }
                        }
                    }
                    // Also reached for an empty body, where Gson returns null, so onScuess can
                    // receive null.
                    ChangePhoneBean changePhoneBean = new Gson().fromJson(json, ChangePhoneBean.class);
                    if(changePhoneActivity != null){
                        changePhoneActivity.onScuess(changePhoneBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(changePhoneActivity != null){
                        changePhoneActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(changePhoneActivity != null){
                    changePhoneActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //更换手机号
    public void submitNew(Map<String, Object> map, Map<String, Object> map1){
        // Same flow as submit, with the result parsed into ChangePhoneNewBean instead.
        rxJavaDataImp.postDatas("https://student.api.school.example/stu_v2/account/change_phone", map, map1, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("code")) {
                            int code = (int) jsonObject.get("code");
                            String msg = jsonObject.getString("msg");
                            // A -5 code stops here, before Gson parsing, so onScuess is not
                            // called.
                            if (code == -5) {
                                changePhoneActivity.startLogin(changePhoneActivity,msg);
                                return;
                            }
                        }
                    }
                    // Any other code, or a body without one, is parsed and passed on, leaving the
                    // activity to judge success from the bean.
                    ChangePhoneNewBean changePhoneNewBean = new Gson().fromJson(json, ChangePhoneNewBean.class);
                    if(changePhoneActivity != null){
                        changePhoneActivity.onScuess(changePhoneNewBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(changePhoneActivity != null){
                        changePhoneActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(changePhoneActivity != null){
                    changePhoneActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
