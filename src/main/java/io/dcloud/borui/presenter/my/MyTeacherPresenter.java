/*
 * Loads the teacher list and posts a course comment, reporting both results to the one
 * BRMyTeacherActivity given to the constructor. The two observers follow one flow: read the body,
 * send the user to login on any negative error_code, otherwise map the body with Gson and pass the
 * bean to onScuess. Transport failures go to onFaile, while read and parse errors go to the
 * app-wide network error handler. Subscriptions are not tracked, so responses that arrive after
 * the screen closes still call into it.
 */
package io.dcloud.borui.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.BRMyTeacherActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.my.MyTeacherBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyTeacherPresenter implements Contract.BasePresenter {
    private BRMyTeacherActivity mBRMyTeacherActivity;
    private RxJavaDataImp rxJavaDataImp;

    public MyTeacherPresenter(BRMyTeacherActivity brMyTeacherActivity) {
        this.mBRMyTeacherActivity = brMyTeacherActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }


    @Override
    public void start() {

    }

    // 我的老师列表
    public void postCode(Map<String, Object> map){
        // Uses the postDatas overload that takes a single map.
        rxJavaDataImp.postDatas("https://student.api.school.example/blem/t_list",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: " + json);
                    // An empty body makes parseObject return null, so the next line throws and the
                    // catch reports a network error.
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int code = jsonObject.getIntValue("error_code");
                        // Any negative code opens login and returns before the bean is built.
                        if (code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (mBRMyTeacherActivity != null) {
                                mBRMyTeacherActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // Reached when error_code is missing or zero or above, so the bean is
                    // delivered even when it carries a server-side failure.
                    MyTeacherBean myTeacherBean = new Gson().fromJson(json, MyTeacherBean.class);
                    mBRMyTeacherActivity.onScuess(myTeacherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // The transport error message is shown through onFaile.
                mBRMyTeacherActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sent through postDatanns with both maps; the reply is read as the generic OldGlobalBean, not
     * a comment-specific bean.
     */
    public void postComment(Map<String, Object> maps,HashMap<String, Object> params){
        rxJavaDataImp.postDatanns("https://student.api.school.example/course/comment", maps,params,new Observer<ResponseBody>() {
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
                        if (code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (mBRMyTeacherActivity != null) {
                                mBRMyTeacherActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }

                    // Reached when error_code is missing or non-negative, and the screen decides
                    // from the bean whether the comment was accepted.
                    OldGlobalBean oldGlobalBean = new Gson().fromJson(json, OldGlobalBean.class);
                    mBRMyTeacherActivity.onScuess(oldGlobalBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and parse errors reach the app-wide handler, not the screen.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                mBRMyTeacherActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
