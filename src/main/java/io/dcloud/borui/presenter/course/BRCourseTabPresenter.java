/*
 * Fetches the lesson list with the caller's headers and parameters and reports it to the view. A
 * server code below zero sends the user to login through the view's startLogin. Any other
 * parseable answer is turned into BRCourseTabBean and passed to onScuess, and a failed request
 * goes to onFaile.
 */
package io.dcloud.borui.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/*
    说明:
    课程课节列表 P层
 */
public class BRCourseTabPresenter implements Contract.BasePresenter {

    private Contract.BaseView view;
    private RxJavaDataImp rxJavaDataImp;

    public BRCourseTabPresenter(Contract.BaseView view) {
        this.view = view;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void starts(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.getData("http://student.api.example/stu-center/index/lesson_list", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: 课节" + string);
                    // An empty body ends here with no callback, so the view hears neither success
                    // nor failure.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Example: {"code":-1,"msg":"m"} hands m to startLogin and returns; {"code":0}
                    // or no code at all goes on to the Gson parse.
                    if (jsonObject.containsKey("code")) {
                        if (jsonObject.getIntValue("code") < 0) {
                            String msg = jsonObject.getString("msg");
                            // A view that is neither BaseActivity nor BaseFragment gets no
                            // callback at all for this case.
                            if (view instanceof BaseActivity) {
                                ((BaseActivity) view).startLogin(MyApplication.activity, msg);
                            } else if (view instanceof BaseFragment) {
                                ((BaseFragment) view).startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    BRCourseTabBean courseTabBean = new Gson().fromJson(string, BRCourseTabBean.class);
                    view.onScuess(courseTabBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors and non-2xx statuses arrive here as the throwable's message.
                view.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }
}
