/*
 * Loads a learning track for a track fragment and checks which courses are disabled, for one of
 * two list adapters. Each constructor stores a single consumer and leaves the other two null.
 * track sends a GET, treats a negative code as a login redirect, parses the body with Gson and
 * reports to the fragment, sending parse failures to onFaile as well. forbidden sends a POST, uses
 * the app-wide network error handler on an empty body or any parse failure, and reports to
 * whichever adapter is set, checking the history adapter first.
 */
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

    /**
     * The two adapters are used only by forbidden; at most one of them is non-null per instance.
     */
    private io.dcloud.borui.adapter.brcourse.BRCourseHistoryTwoAdapter courseHistoryTwoAdapter;
    private io.dcloud.borui.adapter.brcourse.BRCourseCollQuesAdapter courseCollQuesAdapter;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Used only by track.
     */
    private BRCourseTrackFragment courseTrackFragment;


    public BRCourseHistoryPresenter(io.dcloud.borui.adapter.brcourse.BRCourseHistoryTwoAdapter courseHistoryTwoAdapter) {
        this.courseHistoryTwoAdapter = courseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRCourseHistoryPresenter(io.dcloud.borui.adapter.brcourse.BRCourseCollQuesAdapter courseCollQuesAdapter) {
        this.courseCollQuesAdapter = courseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public BRCourseHistoryPresenter(BRCourseTrackFragment courseTrackFragment) {
        this.courseTrackFragment = courseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * GETs the learning track with header and parameters. For example, code -1 calls startLogin
     * with msg and returns, while code 0 parses a BRCourseTrackNewBean and passes it to onScuess.
     */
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

                    // A body that is not a JSON object makes parsing throw, which the catch turns
                    // into onFaile.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("code")) {
                        if(jsonObject.getIntValue("code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (courseTrackFragment != null) {
                                courseTrackFragment.startLogin(MyApplication.activity, msg);
                            }
                            // Returning here means the fragment gets no bean and no onFaile after
                            // a login redirect.
                            return  ;
                        }
                    }
                    BRCourseTrackNewBean trackNewBean = new Gson().fromJson(string, BRCourseTrackNewBean.class);
                    if (courseTrackFragment != null) {
                        courseTrackFragment.onScuess(trackNewBean);
                    }
                } catch (Exception e) {
                    // Unlike the other presenters, read and parse failures here are also reported
                    // to the view through onFaile.
                    e.printStackTrace();
                    if (courseTrackFragment != null) {
                        courseTrackFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (courseTrackFragment != null) {
                    courseTrackFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * POSTs a query for disabled courses and passes the parsed ForbiddenBean to whichever adapter
     * this instance was built with.
     */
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
                    // An empty body counts as a network error and ends the call without any
                    // adapter callback.
                    if (TextUtils.isEmpty(string)) {
                        MyApplication.netErrors();
                        return;
                    }
                    // The parsed result is not kept; a malformed body throws here before Gson runs
                    // and ends in netErrors.
                    JSONObject.parseObject(string);

                    ForbiddenBean forbiddenBean = new Gson().fromJson(string, ForbiddenBean.class);
                    // The history adapter is checked first, then the collected-questions adapter;
                    // a track-fragment instance gets nothing.
                    if (courseHistoryTwoAdapter != null) {
                        courseHistoryTwoAdapter.onScuess(forbiddenBean);
                    } else if (courseCollQuesAdapter != null) {
                        courseCollQuesAdapter.onScuess(forbiddenBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            // Transport errors follow the same adapter priority as the success path.
            @Override
            public void onError(Throwable e) {
                if (courseHistoryTwoAdapter != null) {
                    courseHistoryTwoAdapter.onFaile(e.getMessage());
                } else if (courseCollQuesAdapter != null) {
                    courseCollQuesAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Nothing happens on start; track and forbidden must be called directly.
     */
    @Override
    public void start() {

    }
}
