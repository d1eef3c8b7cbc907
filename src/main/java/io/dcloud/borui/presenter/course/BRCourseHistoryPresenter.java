package io.dcloud.borui.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.brcourse.BRCourseTrackNewBean;
import io.dcloud.borui.bean.brcourse.ForbiddenBean;
import io.dcloud.borui.fragment.brcourse.BRCourseTrackFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/*
    说明:
    课程历史、轨迹、禁用查询 P层
 */
public class BRCourseHistoryPresenter implements Contract.BasePresenter {

    private io.dcloud.borui.adapter.brcourse.BRCourseHistoryTwoAdapter BRCourseHistoryTwoAdapter;
    private io.dcloud.borui.adapter.brcourse.BRCourseCollQuesAdapter BRCourseCollQuesAdapter;
    private RxJavaDataImp rxJavaDataImp;
    private io.dcloud.borui.fragment.brcourse.BRCourseTrackFragment BRCourseTrackFragment;


    public BRCourseHistoryPresenter(io.dcloud.borui.adapter.brcourse.BRCourseHistoryTwoAdapter BRCourseHistoryTwoAdapter) {
        this.BRCourseHistoryTwoAdapter = BRCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRCourseHistoryPresenter(io.dcloud.borui.adapter.brcourse.BRCourseCollQuesAdapter BRCourseCollQuesAdapter) {
        this.BRCourseCollQuesAdapter = BRCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public BRCourseHistoryPresenter(BRCourseTrackFragment BRCourseTrackFragment) {
        this.BRCourseTrackFragment = BRCourseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void track(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.getData("http://student.api.example/stu-center/lecturen_notes/route_v2", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: 轨迹" + string);

                    JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                    if (jsonObject3.containsKey("code")) {
                        if(jsonObject3.getIntValue("code") < 0) {
                            String msg = jsonObject3.getString("msg");
                            if (BRCourseTrackFragment != null) {
                                BRCourseTrackFragment.startLogin(MyApplication.activity, msg);
                            }
                            return  ;
                        }
                    }
                    BRCourseTrackNewBean bRCourseTrackNewBean = new Gson().fromJson(string, BRCourseTrackNewBean.class);
                    if (BRCourseTrackFragment != null) {
                        BRCourseTrackFragment.onScuess(bRCourseTrackNewBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (BRCourseTrackFragment != null) {
                        BRCourseTrackFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (BRCourseTrackFragment != null) {
                    BRCourseTrackFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void forbidden(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.postDatas("http://student.api.example/stu-center/public/course_disables", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {


                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: live" + string);
                    if (TextUtils.isEmpty(string)) {
                        MyApplication.netErrors();
                        return;
                    }
                    JSONObject.parseObject(string);

                    ForbiddenBean ForbiddenBean = new Gson().fromJson(string, ForbiddenBean.class);
                    if (BRCourseHistoryTwoAdapter != null) {
                        BRCourseHistoryTwoAdapter.onScuess(ForbiddenBean);
                    } else if (BRCourseCollQuesAdapter != null) {
                        BRCourseCollQuesAdapter.onScuess(ForbiddenBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (BRCourseHistoryTwoAdapter != null) {
                    BRCourseHistoryTwoAdapter.onFaile(e.getMessage());
                } else if (BRCourseCollQuesAdapter != null) {
                    BRCourseCollQuesAdapter.onFaile(e.getMessage());
                }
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
