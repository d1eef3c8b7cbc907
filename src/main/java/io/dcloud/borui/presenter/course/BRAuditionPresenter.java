/*
 * Fetches several kinds of course-page data from the server: consecutive listening days, audition
 * live info, study duration records, purchased classes and guidance data. Each of the three
 * constructors stores one view and leaves the other two null, so every callback chooses its target
 * by null checks, and the priority order differs per method. Each response is read as a string and
 * inspected with fastjson. A negative error_code or code value sends the user to login through
 * startLogin with the server's msg. Otherwise the body is parsed with Gson into a bean that is
 * passed to onScuess. Transport errors go to onFaile in most methods, but estAdd only logs them.
 */
package io.dcloud.borui.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.brcourse.BRAuditionBean;
import io.dcloud.borui.bean.brcourse.BRClassBean;
import io.dcloud.borui.bean.brcourse.BRCourseDurationBean;
import io.dcloud.borui.bean.brcourse.EstAddBean;
import io.dcloud.borui.bean.brcourse.NewguidanceBean;
import io.dcloud.borui.fragment.brcourse.BRCourseTabFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/*
    说明:
    新版直播试听 P层
 */
public class BRAuditionPresenter implements Contract.BasePresenter {

    /**
     * At most one of the three view fields is non-null per instance, depending on which
     * constructor was used.
     */
    private io.dcloud.borui.fragment.brcourse.BRCourseFragment courseFragment;
    private BRCourseTabFragment courseTabFragment;

    /**
     * Created in each constructor and used by every request method.
     */
    private RxJavaDataImp rxJavaDataImp;
    private io.dcloud.borui.activity.brcourse.BRCourseRecordActivity courseRecordActivity;

    /**
     * Presenter for the main course fragment. The fragment is the only target that estAdd, starts
     * and yindao ever report to.
     */
    public BRAuditionPresenter(io.dcloud.borui.fragment.brcourse.BRCourseFragment courseFragment) {
        this.courseFragment = courseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Presenter for the course tab fragment. Only getListClass reports to it.
     */
    public BRAuditionPresenter(BRCourseTabFragment courseTabFragment) {
        this.courseTabFragment = courseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Presenter for the record activity. Only analyse reports to it.
     */
    public BRAuditionPresenter(io.dcloud.borui.activity.brcourse.BRCourseRecordActivity courseRecordActivity) {
        this.courseRecordActivity = courseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * GETs the consecutive-days count with header only, without a parameter map, via getDatas.
     */
    public void estAdd(Map<String, Object> head) {
        rxJavaDataImp.getDatas("http://student.api.example/newclass/est_add", head, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();

                        // Only a negative error_code stops here. For example, error_code -1 calls
                        // startLogin with msg and returns. A value of 0, or a missing key, falls
                        // through to the Gson parse.
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        if (jsonObject.containsKey("error_code")) {
                            if(jsonObject.getIntValue("error_code") < 0) {
                                String msg = jsonObject.getString("msg");
                                if (courseFragment != null) {
                                    courseFragment.startLogin(MyApplication.activity, msg);
                                }
                                // Returning skips onScuess, so after a login redirect the view
                                // receives no bean for this call.
                                return  ;
                            }
                        }
                    Log.e("tag", "onNext:连续听课天数 " + string);
                    EstAddBean estAddBean=new Gson().fromJson(string,EstAddBean.class);
                    courseFragment.onScuess(estAddBean);
                } catch (Exception e) {
                    // Any read or parse failure is only printed; the view is not notified.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors are only logged here; no view callback runs.
                Log.i("error", e.getMessage() + "==========");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * GETs audition live info with header and parameters via getData. Only courseFragment receives
     * the result or the error.
     */
    public void starts(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.getData("http://student.api.example/newclass/audition_sid", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                        // An empty body ends the call silently, with no success or failure
                        // callback.
                        if (TextUtils.isEmpty(string)) {

                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        if (jsonObject.containsKey("error_code")) {
                            if(jsonObject.getIntValue("error_code") < 0) {
                                String msg = jsonObject.getString("msg");
                                if (courseFragment != null) {
                                    courseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return  ;
                            }
                        }
                        //试听直播
                        BRAuditionBean auditionBean = new Gson().fromJson(string, BRAuditionBean.class);
                        // The bean is delivered only when the instance was built with the main
                        // course fragment.
                        if (courseFragment != null) {
                            courseFragment.onScuess(auditionBean);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Transport failures reach onFaile only on a courseFragment-based instance.
            @Override
            public void onError(Throwable e) {

                if (courseFragment != null) {
                    courseFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * GETs study duration records. The main fragment takes priority; the record activity is used
     * only when no fragment is set.
     */
    public void analyse(Map<String, Object> head) {

        rxJavaDataImp.getDatas("http://student.api.example/stu-center/index/get_record", head, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    if (TextUtils.isEmpty(string)) {

                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // This endpoint signals login expiry through "code" rather than "error_code".
                    // For example, code -3 calls startLogin with msg and returns.
                    if (jsonObject.containsKey("code")) {
                        if(jsonObject.getIntValue("code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (courseFragment != null) {
                                courseFragment.startLogin(MyApplication.activity, msg);
                            }else   if (courseRecordActivity != null){
                                courseRecordActivity.startLogin(MyApplication.activity, msg);
                            }
                            return  ;
                        }
                    }
                    // Parse failures fall into the catch and are only printed.
                    BRCourseDurationBean courseDurationBean = new Gson().fromJson(string, BRCourseDurationBean.class);
                    if (courseFragment != null) {
                        courseFragment.onScuess(courseDurationBean);
                    }else if (courseRecordActivity != null) {
                        courseRecordActivity.onScuess(courseDurationBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Uses the same fragment-then-activity priority as the success path.
            @Override
            public void onError(Throwable e) {
                if (courseFragment != null) {
                    courseFragment.onFaile(e.getMessage());
                }else if (courseRecordActivity != null) {
                    courseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * POSTs for the user's purchased classes. Login redirects prefer the tab fragment, while
     * success and error notify each non-null view independently. For example, with a tab-fragment
     * instance, code -2 calls courseTabFragment.startLogin, and code 0 calls
     * courseTabFragment.onScuess(classBean).
     */
    public void getListClass(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.postDatas("http://student.api.example/stu-center/index/get_buyer_class", head, parameter, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                        if (TextUtils.isEmpty(string)) {

                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        // Like analyse, this endpoint reports failures through the "code" key.
                        if (jsonObject.containsKey("code")) {
                            if(jsonObject.getIntValue("code") < 0) {
                                String msg = jsonObject.getString("msg");
                                if (courseTabFragment != null) {
                                    courseTabFragment.startLogin(MyApplication.activity, msg);
                                }else  if (courseFragment != null) {
                                    courseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return  ;
                            }
                        }
                        Log.e("tag", "onNext: " + string);
                        BRClassBean classBean = new Gson().fromJson(string, BRClassBean.class);
                            // Both checks run; with one view set per instance, only that view
                            // receives the bean.
                            if (courseFragment != null) {
                        courseFragment.onScuess(classBean);
                    }

                    if (courseTabFragment != null) {
                        courseTabFragment.onScuess(classBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to every non-null view, mirroring the success path.
                if (courseFragment != null) {
                    courseFragment.onFaile(e.getMessage());
                }
                if (courseTabFragment != null) {
                    courseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * GETs guidance data with header only. It uses the error_code key, and only courseFragment
     * receives any callback.
     */
    public void yindao(Map<String, Object> head) {
        rxJavaDataImp.getDatas("http://student.api.example/person/no_help", head, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("TAG", "onNext: string====-=-=" + string);
                    // There is no empty-body check before parsing here, unlike starts and analyse.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")) {
                        if(jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (courseFragment != null) {
                                courseFragment.startLogin(MyApplication.activity, msg);
                            }
                            return  ;
                        }
                    }
                    NewguidanceBean newguidanceBean = new Gson().fromJson(string, NewguidanceBean.class);
                    if (courseFragment != null) {
                        courseFragment.onScuess(newguidanceBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // The error is logged before the fragment, if present, is notified.
                Log.i("error", e.getMessage() + "==========");
                if (courseFragment != null) {
                    courseFragment.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Nothing happens on start; each request must be triggered by its own method.
     */
    @Override
    public void start() {

    }
}
