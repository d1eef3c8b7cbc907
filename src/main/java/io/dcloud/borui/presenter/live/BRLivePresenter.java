/*
 * Sends live-stream, sign-in and project-list requests through RxJavaDataImp and passes each reply
 * to whichever fragment view this presenter was built for. Each reply body is read as text and
 * checked with fastjson for a negative status. A negative status sends the reply's msg to the
 * view's startLogin. Otherwise Gson maps the text into a bean that goes to onScuess, and transport
 * errors go to onFaile. All subscriptions share one CompositeDisposable, created on the first
 * subscribe and emptied and dropped by stop, so a later request starts a new one.
 */
package io.dcloud.borui.presenter.live;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.brcourse.BRCourseProlistBean;
import io.dcloud.borui.bean.brlive.BRPlaybackCourseBean;
import io.dcloud.borui.bean.brlive.LiveListBean;
import io.dcloud.borui.bean.brlive.LiveOpenBean;
import io.dcloud.borui.bean.brlive.LiveTimeListBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRPlaybackTimeFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each constructor sets one of the three view fields and leaves the others null. The request
 * methods test the fields in a fixed order, so results meant for a view type this instance does
 * not hold are dropped without notice.
 */
public class BRLivePresenter implements Contract.BasePresenter {

    /**
     * Created in every constructor, so it is never null when a request method runs.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Null until the first onSubscribe of any request, and null again after stop. The onSubscribe
     * handlers create it again when needed.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only by the BRCourseFragment constructor and read only by getProjectList.
     */
    private BRCourseFragment courseFragment;
    /**
     * Set only by the BRLiveFragment constructor and checked first in every routing chain. It is
     * the only view that checkCard, update and openclass notify.
     */
    private BRLiveFragment liveFragment;
    /**
     * Set only by the BRPlaybackTimeFragment constructor and read only by LivePlayBackTime.
     */
    private BRPlaybackTimeFragment playbackTimeFragment;

    public BRLivePresenter(BRLiveFragment liveFragment) {
        this.liveFragment = liveFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLivePresenter(BRPlaybackTimeFragment playbackTimeFragment) {
        this.playbackTimeFragment = playbackTimeFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLivePresenter(BRCourseFragment courseFragment) {
        this.courseFragment = courseFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Does nothing. Each request method subscribes on its own, so nothing has to run before them.
     */
    @Override
    public void start() {

    }

    /**
     * clear disposes every subscription added so far, so pending replies stop reaching their
     * observers. The null check makes a second call do nothing, and nulling the field makes the
     * next request build a new container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();  // 取消订阅
            mCompositeDisposable = null;
        }
    }

    /**
     * 签到校验
     */
    public void checkCard(Map<String, Object> headermap, Map<String, Object> map) {

        // Unlike the other requests, the failure flag here is read from error_code, not code. For
        // example, {"error_code":-2,"msg":"m"} calls startLogin with "m" and skips Gson. An
        // error_code of 0, or no error_code at all, maps the body into OldGlobalBean. Only
        // liveFragment is notified.
        rxJavaDataImp.getData("https://student.api.school.example/agreement/check_card", headermap, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The first request after construction or after stop creates the container, and
                // later requests reuse it until stop runs again.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // string() reads the whole body into memory and consumes it. The text is kept
                    // in jsonstr and used for both the fastjson check and the Gson mapping.
                    String jsonstr = value.string();
                    // Gson below gets the untrimmed text. A body that is not a JSON object throws
                    // here and is caught below, so no view callback runs.
                    JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                    if (jobj.containsKey("error_code") && jobj.getIntValue("error_code") < 0) {
                        String msg = jobj.getString("msg");
                        if (liveFragment != null) {
                            liveFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }
                    // Gson maps the same text separately from the fastjson check, so fields
                    // missing from the JSON keep the bean's default values.
                    OldGlobalBean globalBean = new Gson().fromJson(jsonstr, OldGlobalBean.class);
                    if (liveFragment != null) {
                        liveFragment.onScuess(globalBean);
                    }
                } catch (Exception e) {
                    // A parse or mapping failure ends here. It is only printed, and neither
                    // onScuess nor onFaile is called, so the view gets no result for this request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage may return null. The log then shows null, and onFaile receives null.
                Log.i("error", e.getMessage() + "==========");
                if (liveFragment != null) {
                    liveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 直播预告
     */
    public void update(Map<String, Object> headermap, Map<String, Object> map) {
        // Same flow as checkCard, except the flag is read from code and a success maps to
        // LiveListBean. For example, {"code":-1,"msg":"m"} goes to startLogin, while a code of 0
        // or 5 goes to onScuess.
        rxJavaDataImp.getData("https://student.api.school.example/stu-center/live_stream/list", headermap, map, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String jsonstr = value.string();
                            Log.e("tag", "onNext: 直播预告" + jsonstr);
                            JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                            if (jobj.containsKey("code") && jobj.getIntValue("code") < 0) {
                                String msg = jobj.getString("msg");
                                if (liveFragment != null) {
                                    liveFragment.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                            // Reached when code is zero, positive, or missing altogether.
                            LiveListBean liveListBean = new Gson().fromJson(jsonstr, LiveListBean.class);
                            if (liveFragment != null) {
                                liveFragment.onScuess(liveListBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("errors", e.getMessage() + "==========");
                        if (liveFragment != null) {
                            liveFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 公开课
     */
    public void openclass(Map<String, Object> headermap, Map<String, Object> map) {
        // Goes through postDatas with both the header and body maps, where update and the playback
        // requests use getData. The reply maps to LiveOpenBean and goes only to liveFragment.
        rxJavaDataImp.postDatas("https://student.api.school.example/stu-center/live_stream/public_live", headermap, map, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String jsonstr = value.string();
                            JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                            // Logged after parsing, so a body that fastjson rejects is never
                            // logged here.
                            Log.e("tag", "onNextfffffff: " + jsonstr);
                            if (jobj.containsKey("code") && jobj.getIntValue("code") < 0) {
                                String msg = jobj.getString("msg");
                                if (liveFragment != null) {
                                    liveFragment.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                            LiveOpenBean liveOpenBean = new Gson().fromJson(jsonstr, LiveOpenBean.class);
                            if (liveFragment != null) {
                                liveFragment.onScuess(liveOpenBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("errors", e.getMessage() + "==========");
                        if (liveFragment != null) {
                            liveFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 获取项目列表
     */
    public void getProjectList(Map<String, Object> headermap) {
        // Takes no parameter map, so only headers go out through getDatas. The reply maps to
        // BRCourseProlistBean and goes to either a live view or a course view.
        rxJavaDataImp.getDatas("https://student.api.school.example/stu-center/account/c_list", headermap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String jsonstr = value.string();
                            Log.e("tag", "onNextddddddd: " + jsonstr);
                            JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                            // The login chain and the success chain list the same views in the
                            // same order. Only the first non-null view is called.
                            if (jobj.containsKey("code") && jobj.getIntValue("code") < 0) {
                                String msg = jobj.getString("msg");
                                if (liveFragment != null) {
                                    liveFragment.startLogin(MyApplication.activity, msg);
                                }else if (courseFragment != null) {
                                    courseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                            BRCourseProlistBean prolistBean = new Gson().fromJson(jsonstr, BRCourseProlistBean.class);
                            if (liveFragment != null) {
                                liveFragment.onScuess(prolistBean);
                            }else if (courseFragment != null) {
                                courseFragment.onScuess(prolistBean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.i("errors", e.getMessage() + "==========");
                        // Errors follow the same priority as the chains above: liveFragment if it
                        // is set, otherwise courseFragment.
                        if (liveFragment != null) {
                            liveFragment.onFaile(e.getMessage());
                        }else if (courseFragment != null) {
                            courseFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 直播回放按时间
     */
    public void LivePlayBackTime(Map<String, Object> headermap, Map<String, Object> map) {
        // Goes to liveFragment or playbackTimeFragment, whichever is set, with a successful reply
        // mapped to LiveTimeListBean.
        rxJavaDataImp.getData("https://student.api.school.example/stu-center/live_stream/with_time", headermap, map, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String jsonstr = value.string();
                            Log.e("tag", "onNext: 按时间" + jsonstr);
                            JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                            if (jobj.containsKey("code") && jobj.getIntValue("code") < 0) {
                                String msg = jobj.getString("msg");
                                if (liveFragment != null) {
                                    liveFragment.startLogin(MyApplication.activity, msg);
                                }else if(playbackTimeFragment != null){
                                    playbackTimeFragment.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                            LiveTimeListBean liveTimeListBean = new Gson().fromJson(jsonstr, LiveTimeListBean.class);
                            if (liveFragment != null) {
                                liveFragment.onScuess(liveTimeListBean);
                            } else if (playbackTimeFragment != null) {
                                playbackTimeFragment.onScuess(liveTimeListBean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("errors", e.getMessage() + "==========");
                        if (liveFragment != null) {
                            liveFragment.onFaile(e.getMessage());
                        } else if (playbackTimeFragment != null) {
                            playbackTimeFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }


    /**
     * 直播回放按课程
     */
    public void livePlayBackCourse(Map<String, Object> headermap, Map<String, Object> map) {
        // Subscribes, reads and checks the reply like the other requests, but none of the view
        // fields is read anywhere in this method, including onError.
        rxJavaDataImp.getData("https://student.api.school.example/stu-center/live_stream/with_group", headermap, map, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String jsonstr = value.string();
                            JSONObject jobj = JSONObject.parseObject(jsonstr.trim());
                            if (jobj.containsKey("code") && jobj.getIntValue("code") < 0) {
                                String msg = jobj.getString("msg");
                                // No view of this version is notified by this request.
                                return;
                            }
                            // Negative codes have already returned above, so this branch only sees
                            // zero or positive values. A code of 1 is not parsed into the bean.
                            // The cast expects code to be an integer. If code is absent or of
                            // another type, the cast throws, and the catch below swallows it.
                            if ((int) jobj.get("code") == 1) {
                            } else {
                                // Reached when code is 0 or greater than 1. For example, code 0
                                // logs the body and maps it into BRPlaybackCourseBean.
                                Log.e("tag", "onNext:ssssssssss bbbbb按课程" + jsonstr);
                                BRPlaybackCourseBean playbackCourseBean = new Gson().fromJson(jsonstr, BRPlaybackCourseBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here is only logged. Unlike the other requests, no onFaile
                        // callback follows.
                        Log.i("errors", e.getMessage() + "==========");
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }
}
