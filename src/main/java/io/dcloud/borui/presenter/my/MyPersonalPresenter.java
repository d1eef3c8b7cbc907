/*
 * Serves several personal-account screens with one presenter: each constructor fills only the
 * field for its own activity and leaves the others null. Request methods deliver results by
 * null-checking these fields, so results reach whichever screen built the presenter; upload
 * notifies the update-info and nickname screens, UploadFile only the update-info screen, and
 * accountCancel only the cancellation screen. Responses are read in two passes: fastjson first
 * checks for a negative error_code, which sends the user to login, then Gson maps the whole body
 * onto a bean. Subscriptions are not kept, so there is nothing to cancel when a screen closes.
 */
package io.dcloud.borui.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.NewAboutActivity;
import io.dcloud.borui.activity.brmy.AccountCancellationActivity;
import io.dcloud.borui.activity.brmy.BRNickActivity;
import io.dcloud.borui.activity.brmy.UpdateInfoActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.UploadFileBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MyPersonalPresenter implements Contract.BasePresenter {

    private BRNickActivity BRNickActivity;
    private UpdateInfoActivity updateInfoActivity;
    private RxJavaDataImp rxJavaDataImp;
    private NewAboutActivity newAboutActivity;
    private AccountCancellationActivity accountCancellationActivity;

    /**
     * Each constructor sets exactly one screen and a fresh RxJavaDataImp; the screen chosen here
     * decides where the results of every later call are delivered.
     */
    public MyPersonalPresenter(UpdateInfoActivity updateInfoActivity){
        this.updateInfoActivity = updateInfoActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public MyPersonalPresenter(BRNickActivity BRNickActivity){
        this.BRNickActivity = BRNickActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public MyPersonalPresenter(NewAboutActivity newAboutActivity){
        this.newAboutActivity = newAboutActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public MyPersonalPresenter(AccountCancellationActivity accountCancellationActivity){
        this.accountCancellationActivity = accountCancellationActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Left empty; requests start only when a request method is called.
     */
    @Override
    public void start() {

    }

    //注销账户
    public void accountCancel(Map<String, Object> map){
        // Sent with getDatas, while the other calls in this class post.
        rxJavaDataImp.getDatas("https://student.api.school.example/person/cancellation", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    // The body is not checked for emptiness first; for an empty body parseObject
                    // returns null, the next line throws, and the catch reports a network error.
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")){
                        int code = jsonObject.getIntValue("error_code");
                        // Any negative code, not only one value, is treated as a login problem.
                        if (code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (accountCancellationActivity != null){
                                // The login screen is opened from MyApplication.activity, the
                                // application-wide activity, not from this screen.
                                accountCancellationActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    // Reached when error_code is missing or zero or above, so a non-negative error
                    // still goes to onScuess inside the bean.
                    OldGlobalBean oldGlobalBean = new Gson().fromJson(json, OldGlobalBean.class);
                    if(accountCancellationActivity != null){
                        accountCancellationActivity.onScuess(oldGlobalBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Read and parse errors go to the app-wide handler, not to onFaile.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (accountCancellationActivity != null){
                    accountCancellationActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends a single multipart part; only the update-info screen is notified, so a presenter built
     * for another screen gets no callback.
     */
    public void UploadFile(MultipartBody.Part part){
        rxJavaDataImp.uploadFile("1",part,new Observer<ResponseBody>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+ json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")){
                        int code = jsonObject.getIntValue("error_code");
                        // Negative codes open login and return before Gson parsing, so onScuess is
                        // skipped.
                        if (code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (updateInfoActivity != null){
                                updateInfoActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    UploadFileBean uploadFileBean = new Gson().fromJson(json, UploadFileBean.class);
                    if(updateInfoActivity != null){
                        updateInfoActivity.onScuess(uploadFileBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (updateInfoActivity != null){
                    updateInfoActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //修改用户信息
    public void upload(Map<String, Object> map, Map<String, Object> map1){
        // map1 is passed before map, the reverse of this method's parameter order.
        rxJavaDataImp.postData("https://student.api.school.example/blem/u_set", map1, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")){
                        int code = jsonObject.getIntValue("error_code");
                        if (code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (updateInfoActivity != null){
                                updateInfoActivity.startLogin(MyApplication.activity,msg);
                            }
                            // Both screens are checked, but each constructor sets only one of
                            // them, so at most one screen is notified.
                            if (BRNickActivity != null){
                                BRNickActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    // Parsed once and handed to whichever screen is set.
                    OldGlobalBean oldGlobalBean = new Gson().fromJson(json, OldGlobalBean.class);
                    if(updateInfoActivity != null){
                        updateInfoActivity.onScuess(oldGlobalBean);
                    }
                    if(BRNickActivity != null){
                        BRNickActivity.onScuess(oldGlobalBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (updateInfoActivity != null){
                    updateInfoActivity.onFaile(e.getMessage());
                }
                if (BRNickActivity != null){
                    BRNickActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Makes no request and changes no state.
     */
    public void update(){

    }
}
