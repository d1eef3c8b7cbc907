/*
 * Sends course-collection add and delete requests and a video listening record to the server for
 * the video play screen, and reports results back to that screen. Each public method passes a
 * fixed endpoint, the caller's header and parameter maps, and an anonymous Observer to
 * RxJavaDataImp.postDatas. Each Observer reads the body as a string, parses it with Gson where a
 * result is reported, and calls the activity's onScuess or onFaile. The activity reference is the
 * only view state, and every callback checks it for null before using it.
 */
package io.dcloud.borui.presenter.course;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.ContractSignBean;
import io.dcloud.borui.bean.GlobalBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRAddLiCoursePresenter implements Contract.BasePresenter {
    /**
     * Created once in the constructor and shared by all three request methods.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Target for results. If it is null, results are simply dropped because every callback checks
     * it first.
     */
    private NewSpeedPlayActivity newSpeedPlayActivity;

    public BRAddLiCoursePresenter(NewSpeedPlayActivity newSpeedPlayActivity) {
        this.newSpeedPlayActivity = newSpeedPlayActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Posts a removal from the course collection. On success the body is only logged and the
     * activity is not called; only a transport error reaches onFaile.
     */
    public void deleteColl(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.postDatas("http://student.api.example/stu-center/collect_course/del", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // ResponseBody.string() reads and consumes the whole body, so it is read once
                    // into a local and reused. A read failure throws into the catch below.
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse failures are handed to the app-wide network error handler, not
                    // to the activity's onFaile.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message may be null, in which case the log reads "null==========" and
                // onFaile receives null.
                Log.i("errors", e.getMessage() + "==========");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Posts an addition to the course collection and passes the parsed GlobalBean to onScuess. The
     * activity also receives a ContractSignBean from addlistenerCourse through the same onScuess,
     * so it has to tell the two apart by type.
     */
    public void addColl(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.postDatas("http://student.api.example/stu-center/collect_course/add", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    // A body that is not valid JSON for GlobalBean makes Gson throw, which ends in
                    // netErrors rather than onFaile.
                    GlobalBean globalBean= new Gson().fromJson(string, GlobalBean.class);
                    if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(globalBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Nothing happens on start; requests run only when the named methods are called.
     */
    @Override
    public void start() {

    }
    /**
     * Posts a video listening record and reports the server's reply as a ContractSignBean. Errors
     * follow the same split as addColl: parse failures go to netErrors and transport errors go to
     * onFaile.
     */
    public void addlistenerCourse(Map<String, Object> head, Map<String, Object> parameter){
        rxJavaDataImp.postDatas("http://student.api.example/stu-center/record/video_add", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    Log.e("addlistenerCourse", "onNext: " + string);
                    ContractSignBean contractSignBean= new Gson().fromJson(string, ContractSignBean.class);
                    if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(contractSignBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("addlistenerCourse", e.getMessage() + "==========error");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

}
}
