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

    private io.dcloud.borui.fragment.brcourse.BRCourseFragment BRCourseFragment;
    private io.dcloud.borui.fragment.brcourse.BRCourseTabFragment BRCourseTabFragment;

    private RxJavaDataImp rxJavaDataImp;
    private io.dcloud.borui.activity.brcourse.BRCourseRecordActivity BRCourseRecordActivity;

    public BRAuditionPresenter(io.dcloud.borui.fragment.brcourse.BRCourseFragment BRCourseFragment) {
        this.BRCourseFragment = BRCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRAuditionPresenter(BRCourseTabFragment BRCourseTabFragment) {
        this.BRCourseTabFragment = BRCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRAuditionPresenter(io.dcloud.borui.activity.brcourse.BRCourseRecordActivity BRCourseRecordActivity) {
        this.BRCourseRecordActivity = BRCourseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void estAdd(Map<String, Object> head) {
        rxJavaDataImp.getDatas("http://student.api.example/newclass/est_add", head, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();

                        JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                        if (jsonObject3.containsKey("error_code")) {
                            if(jsonObject3.getIntValue("error_code") < 0) {
                                String msg = jsonObject3.getString("msg");
                                if (BRCourseFragment != null) {
                                    BRCourseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return  ;
                            }
                        }
                    Log.e("tag", "onNext:连续听课天数 " + string);
                    EstAddBean estAddBean=new Gson().fromJson(string,EstAddBean.class);
                    BRCourseFragment.onScuess(estAddBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void starts(Map<String, Object> head, Map<String, Object> parameter) {
        rxJavaDataImp.getData("http://student.api.example/newclass/audition_sid", head, parameter, new Observer<ResponseBody>() {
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
                        JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                        if (jsonObject3.containsKey("error_code")) {
                            if(jsonObject3.getIntValue("error_code") < 0) {
                                String msg = jsonObject3.getString("msg");
                                if (BRCourseFragment != null) {
                                    BRCourseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return  ;
                            }
                        }
                        //试听直播
                        BRAuditionBean BRAuditionBean = new Gson().fromJson(string, BRAuditionBean.class);
                        if (BRCourseFragment != null) {
                            BRCourseFragment.onScuess(BRAuditionBean);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {

                if (BRCourseFragment != null) {
                    BRCourseFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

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
                    JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                    if (jsonObject3.containsKey("code")) {
                        if(jsonObject3.getIntValue("code") < 0) {
                            String msg = jsonObject3.getString("msg");
                            if (BRCourseFragment != null) {
                                BRCourseFragment.startLogin(MyApplication.activity, msg);
                            }else   if (BRCourseRecordActivity != null){
                                BRCourseRecordActivity.startLogin(MyApplication.activity, msg);
                            }
                            return  ;
                        }
                    }
                    BRCourseDurationBean s13BRCourseDurationBean = new Gson().fromJson(string, BRCourseDurationBean.class);
                    if (BRCourseFragment != null) {
                        BRCourseFragment.onScuess(s13BRCourseDurationBean);
                    }else if (BRCourseRecordActivity != null) {
                        BRCourseRecordActivity.onScuess(s13BRCourseDurationBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (BRCourseFragment != null) {
                    BRCourseFragment.onFaile(e.getMessage());
                }else if (BRCourseRecordActivity != null) {
                    BRCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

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
                        JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                        if (jsonObject3.containsKey("code")) {
                            if(jsonObject3.getIntValue("code") < 0) {
                                String msg = jsonObject3.getString("msg");
                                if (BRCourseTabFragment != null) {
                                    BRCourseTabFragment.startLogin(MyApplication.activity, msg);
                                }else  if (BRCourseFragment != null) {
                                    BRCourseFragment.startLogin(MyApplication.activity, msg);
                                }
                                return  ;
                            }
                        }
                        Log.e("tag", "onNext: " + string);
                        BRClassBean BRClassBean = new Gson().fromJson(string, BRClassBean.class);
                            if (BRCourseFragment != null) {
                        BRCourseFragment.onScuess(BRClassBean);
                    }

                    if (BRCourseTabFragment != null) {
                        BRCourseTabFragment.onScuess(BRClassBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (BRCourseFragment != null) {
                    BRCourseFragment.onFaile(e.getMessage());
                }
                if (BRCourseTabFragment != null) {
                    BRCourseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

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
                    JSONObject jsonObject3 = JSONObject.parseObject(string.trim());
                    if (jsonObject3.containsKey("error_code")) {
                        if(jsonObject3.getIntValue("error_code") < 0) {
                            String msg = jsonObject3.getString("msg");
                            if (BRCourseFragment != null) {
                                BRCourseFragment.startLogin(MyApplication.activity, msg);
                            }
                            return  ;
                        }
                    }
                    NewguidanceBean newguidanceBean = new Gson().fromJson(string, NewguidanceBean.class);
                    if (BRCourseFragment != null) {
                        BRCourseFragment.onScuess(newguidanceBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (BRCourseFragment != null) {
                    BRCourseFragment.onFaile(e.getMessage());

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
