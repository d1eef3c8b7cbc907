/*
 * Posts a live-course notice request and hands the parsed reply to a live-streaming fragment. The
 * constructor stores that fragment and builds the data source, and starts() sends the POST. On
 * success the body is read once, checked as JSON, mapped by Gson into a CourseLiveBean and passed
 * to onScuess. Transport errors go to onFaile, while read or parse failures go to the app-wide
 * netErrors handler.
 */
package io.dcloud.borui.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.BRInformationListActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.brcourse.CourseLiveBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.fragment.brcourse.BRLiveStreamingFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRCourseLivePresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private BRCourseFragment BRCourseFragment;
    private BRInformationListActivity BRInformationListActivity;
    private BRLiveStreamingFragment BRLiveStreamingFragment;

    /**
     * Only the streaming fragment is set here, so the callbacks below can report only to it.
     */
    public BRCourseLivePresenter(BRLiveStreamingFragment liveStreamingFragment) {
        BRLiveStreamingFragment = liveStreamingFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * map is sent as the request body and map_header as headers; results arrive later through the
     * observer.
     */
    public void starts(Map<String,Object> map, Map<String, Object> map_header) {
        rxJavaDataImp.postData("https://student.api.lessons.example/newclass/live_notice",map, map_header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // OkHttp's string() consumes the body, so it is read once and reused as
                    // result.
                    String result = responseBody.string();
                    Log.e("tag","onNext: "+result);
                    // An empty body produces no callback at all, neither success nor failure.
                    if (!TextUtils.isEmpty(result)){
                        // Throws if the response is not valid JSON
                        JSONObject.parseObject(result);
                         CourseLiveBean courseLiveBean = new Gson().fromJson(result,CourseLiveBean.class);
                        if(null!= BRLiveStreamingFragment){
                            BRLiveStreamingFragment.onScuess(courseLiveBean);
                        }
                    }
                }catch (Exception e){
                    // A failed read, invalid JSON or a Gson error all end here, and the fragment
                    // gets no callback.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the message is null, this logs "null==========".
                Log.i("error", e.getMessage() + "==========");
                if(null!= BRLiveStreamingFragment){
                    BRLiveStreamingFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Required by Contract.BasePresenter but empty; requests start only through starts().
     */
    @Override
    public void start() {
    }
}
