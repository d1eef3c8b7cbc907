/*
 * Sends login, registration, verification-code, password, interest and student-info requests
 * through RxJavaDataImp and hands the results to the screen that created the presenter. Each
 * constructor stores one activity or fragment plus a new RxJavaDataImp. In each request, onNext
 * reads the body as a string, usually parses it with Gson into a bean, and calls onScuess on the
 * first non-null view in a fixed order; onError passes the throwable message to onFaile in the
 * same way. Several read calls first check a fastjson "error_code", and a negative value sends the
 * view to startLogin with the server "msg" instead.
 */
package io.dcloud.borui.presenter.login;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.MainActivity;
import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.activity.brlogin.BRPwsForgetActivity;
import io.dcloud.borui.activity.brlogin.BRRegisterActivity;
import io.dcloud.borui.activity.brmy.BRUpdatePwsActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.SingleGetCodeBean;
import io.dcloud.borui.bean.SingleLoginBean;
import io.dcloud.borui.bean.brcourse.HasRegistBean;
import io.dcloud.borui.bean.my.BRInterestBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.util.NetworkDecryptionHeadUtill;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each constructor sets at most one view field and the fields have no setters, so the if/else
 * chains in the callbacks in effect pick whoever built this presenter; the order of a chain only
 * matters if more than one field could be set.
 */
public class BRLoginPresenter  implements Contract.BasePresenter {
    /**
     * Shared by every request method and assigned in every constructor, so it is never null once
     * construction finishes.
     */
    private RxJavaDataImp rxJavaDataImp;

    private BRLoginActivity mLoginActivity;//登录的
    private BRRegisterActivity registerActivity;
    private BRPwsForgetActivity pwsForgetActivity;
    private BRInterestedActivity interestedActivity;//兴趣页面

    private MainActivity mainActivity;
    private BRLiveFragment liveFragment;
    private BRCourseFragment courseFragment;

    private BRUpdatePwsActivity updatePwsActivity;//更改密码


    public BRLoginPresenter(BRLoginActivity mLoginActivity) {
        this.mLoginActivity = mLoginActivity;
        rxJavaDataImp =new RxJavaDataImp();
    }

    /**
     * No view is attached, so callbacks that look for a view find none and only log; estAdd and
     * whiteToken never touch a view, so they behave the same with any constructor.
     */
    public BRLoginPresenter() {
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRLiveFragment liveFragment) {
        this.liveFragment = liveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRCourseFragment courseFragment) {
        this.courseFragment = courseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRUpdatePwsActivity updatePwsActivity) {
        this.updatePwsActivity = updatePwsActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRPwsForgetActivity pwsForgetActivity) {
        this.pwsForgetActivity = pwsForgetActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRInterestedActivity interestedActivity) {
        this.interestedActivity = interestedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(BRRegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRLoginPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Sends map through getDatas and only logs the body under a label about consecutive days of
     * attending class; no view is told of the result, and onError only logs.
     */
    public void estAdd(Map<String, Object> map){

        rxJavaDataImp.getDatas("http://student.api.example/newclass/est_add", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // OkHttp's string() consumes the body, so it can be read once; result is the
                    // only copy used afterwards.
                    String result =responseBody.string();
                    Log.e("tag", "onNext:连续听课天数 "+result );


                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure to read the body goes to the app-wide netErrors handler, not to a
                    // view.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // If getMessage() returns null, string concatenation logs "null==========" instead
                // of throwing.
                Log.i("error", throwable.getMessage()+"==========");

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * 查询学员信息
     *
     */
    public void stuInfo (Map<String, Object> headers,Map<String, Object> params){

        // Sends both a header map and a parameter map; results go only to mainActivity,
        // courseFragment or liveFragment, and the other view fields are ignored.
        rxJavaDataImp.getData("http://student.api.example/person/stu_info", headers,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    // An empty or null body is skipped entirely: nothing is parsed and no view is
                    // notified.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        // A response without an "error_code" key skips this check and goes
                        // straight to Gson parsing.
                        if (jsonObject.containsKey("error_code")) {
                            int error = jsonObject.getIntValue("error_code");
                            // Zero and positive codes fall through as success; only a negative
                            // code such as -1 diverts to startLogin.
                            if (error < 0) {
                                String msg = jsonObject.getString("msg");
                                // The order here is liveFragment, mainActivity, courseFragment,
                                // unlike the mainActivity-first order used for success and errors
                                // below.
                                if (liveFragment!=null){
                                    liveFragment.startLogin(MyApplication.activity, msg);
                                }else if (mainActivity!=null){
                                    mainActivity.startLogin(MyApplication.activity, msg);
                                } else if (courseFragment!=null){
                                    courseFragment.startLogin(MyApplication.activity, msg);

                                }
                                // Returning here keeps the raw body from reaching Gson, so a
                                // negative code never produces an onScuess call.
                                return;
                            }
                        }


                        // Gson parses the original string, not the fastjson object; a body that
                        // does not fit BRUserInfoBean throws and ends in the catch below.
                        BRUserInfoBean userInfoBean = new Gson().fromJson(result, BRUserInfoBean.class);

                        if (mainActivity!=null){
                            mainActivity.onScuess(userInfoBean);

                        }else if (courseFragment!=null) {
                            courseFragment.onScuess(userInfoBean);
                        }else if (liveFragment!=null) {
                            liveFragment.onScuess(userInfoBean);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and parse errors go to the global netErrors handler rather than to the
                    // view's onFaile.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");
                // Transport errors reach the view as onFaile with the throwable message, in the
                // order mainActivity, courseFragment, liveFragment.
                if (mainActivity!=null){
                    mainActivity.onFaile(throwable.getMessage());
                }else if (courseFragment!=null){
                    courseFragment.onFaile(throwable.getMessage());
                }else if (liveFragment!=null){
                    liveFragment.onFaile(throwable.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Posts the map through getDataH and only logs the body; neither success nor failure reaches
     * any view.
     */
    public void whiteToken(Map<String, Object> map) {

        rxJavaDataImp.getDataH("http://student.api.example/stu-center/account/write_token", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    Log.e("getWhiteToken", "onNext: "+result );

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("getWhiteToken error", throwable.getMessage()+"==========");
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 课程分类列表
     *
     */
    public void intest (){

        // Fetches the category list with no parameters or headers; only interestedActivity
        // receives a login redirect or the parsed bean, though onError also falls back to
        // registerActivity and then pwsForgetActivity.
        rxJavaDataImp.getData("http://student.api.example/loginnew/p_list",new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error = jsonObject.getIntValue("error_code");
                            // A negative "error_code" with no interestedActivity set returns
                            // without any view being told.
                            if (error < 0) {
                                String msg = jsonObject.getString("msg");

                                if (interestedActivity!=null){
                                    interestedActivity.startLogin(MyApplication.activity, msg);
                                }


                                return;
                            }
                        }





                        // On success interestedActivity.onScuess receives a BRInterestBean;
                        // up_like_pid calls the same method with an OldGlobalBean, so the view
                        // tells the two results apart by type.
                        BRInterestBean interestBean = new Gson().fromJson(result, BRInterestBean.class);


                        if (interestedActivity!=null){
                            interestedActivity.onScuess(interestBean);

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");
                if (interestedActivity!=null){
                    interestedActivity.onFaile(throwable.getMessage());
                } else   if (registerActivity!=null){
                    registerActivity.onFaile(throwable.getMessage());

                }
                else if (pwsForgetActivity!=null){
                    pwsForgetActivity.onFaile(throwable.getMessage());

                }

            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * 喜欢状态接口
     */
    public void up_like_pid(Map<String, Object> headers,Map<String, Object> params){

        // Same flow as intest but with headers and params, posting the liked state and parsing the
        // reply into OldGlobalBean.
        rxJavaDataImp.getData("http://student.api.example/person/up_like_pid",headers,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error = jsonObject.getIntValue("error_code");
                            if (error < 0) {
                                String msg = jsonObject.getString("msg");
                                if (interestedActivity!=null){
                                    interestedActivity.startLogin(MyApplication.activity, msg);
                                }


                                return;
                            }
                        }

                        // Reached when "error_code" is missing or not negative; the whole body is
                        // parsed, so any extra fields are simply ignored by Gson.
                        OldGlobalBean globalBean = new Gson().fromJson(result, OldGlobalBean.class);

                        if (interestedActivity!=null){
                            interestedActivity.onScuess(globalBean);

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");

                if (interestedActivity!=null){
                    interestedActivity.onFaile(throwable.getMessage());
                } else   if (registerActivity!=null){
                    registerActivity.onFaile(throwable.getMessage());

                }
                else if (pwsForgetActivity!=null){
                    pwsForgetActivity.onFaile(throwable.getMessage());

                }
            }

            @Override
            public void onComplete() {
            }
        });


    }



    /**
     * 判断用户是否注册
     *
     * @param map
     */
    public void isRegist(Map<String, Object> map  ){

        // Asks whether a phone is already registered; success and login redirects go to
        // registerActivity, then pwsForgetActivity, then mLoginActivity.
        rxJavaDataImp.getData("http://student.api.example/loginnew/ck_phone",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error = jsonObject.getIntValue("error_code");
                            // Example: a body with "error_code" of -2 and a "msg" makes a register
                            // screen call startLogin with that msg and skips HasRegistBean
                            // parsing.
                            if (error < 0) {
                                String msg = jsonObject.getString("msg");
                                if (registerActivity!=null){
                                    registerActivity.startLogin(MyApplication.activity, msg);
                                } else if (pwsForgetActivity!=null){
                                    pwsForgetActivity.startLogin(MyApplication.activity, msg);
                                }else if (mLoginActivity!=null){
                                    mLoginActivity.startLogin(MyApplication.activity, msg);
                                }

                                return;
                            }
                        }





                        // HasRegistBean carries the registration answer that the chosen screen
                        // reads in onScuess.
                        HasRegistBean hasRegistBean = new Gson().fromJson(result, HasRegistBean.class);


                        if (registerActivity!=null){
                            registerActivity.onScuess(hasRegistBean);

                        }else if (pwsForgetActivity!=null){
                            pwsForgetActivity.onScuess(hasRegistBean);
                        }
                        else if (mLoginActivity!=null){
                            mLoginActivity.onScuess(hasRegistBean);
                        }



                    }


                } catch (Exception e) {
                    // Unlike stuInfo and intest, a read or parse failure here is only printed;
                    // neither netErrors nor onFaile is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");



                // The error order puts pwsForgetActivity before registerActivity, the reverse of
                // the onNext order, and mLoginActivity last in both.
                if (pwsForgetActivity!=null){
                    pwsForgetActivity.onFaile(throwable.getMessage());

                }else   if (registerActivity!=null){
                    registerActivity.onFaile(throwable.getMessage());

                }else if (mLoginActivity!=null){
                    mLoginActivity.onFaile(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Required by Contract.BasePresenter and empty, so no setup call is needed before any request
     * method.
     */
    @Override
    public void start() {

    }

    /**
     * 登录拉去账号密码
     *
     * @param map
     */
    public void passwordLogin(Map<String, Object> map) {
        // Writes a fixed "cid" into the caller's own map, so the caller's map is changed in place;
        // calling again just overwrites the same key.
        map.put("cid","4003");
        // No "error_code" check is made: any non-empty body is parsed straight into
        // SingleLoginBean, and mLoginActivity must judge success from the bean itself.
        rxJavaDataImp.postData("https://student.api.example/stu_v2/account/acc_login_v2", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result =responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        SingleLoginBean single = new Gson().fromJson(result, SingleLoginBean.class);
                        if (mLoginActivity!=null){
                            mLoginActivity.onScuess(single);


                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A read or parse failure is reported to the login screen as onFaile with the
                    // exception message.
                    mLoginActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"2020==========");
                if (mLoginActivity!=null){
                    mLoginActivity.onFaile(throwable.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Code-based login: the same "cid" entry, the same SingleLoginBean and the same mLoginActivity
     * callbacks as passwordLogin, sent to the sms_login endpoint.
     */
    public void verfCodeLogin(Map<String, Object> map) {
        map.put("cid","4003");
        rxJavaDataImp.postData("http://student.api.example/stu_v2/account/sms_login", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String result =responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        SingleLoginBean single = new Gson().fromJson(result, SingleLoginBean.class);
                        if (mLoginActivity!=null){
                            mLoginActivity.onScuess(single);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Here the failure path checks for a login screen before calling onFaile.
                    if (mLoginActivity!=null){
                        mLoginActivity.onFaile(e.getMessage());

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");

                if (mLoginActivity!=null){
                    mLoginActivity.onFaile(throwable.getMessage());

                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Resets the password through postDatas with an empty header map; both the forgot-password and
     * change-password screens use it, with pwsForgetActivity checked first.
     */
    public void editPws(Map<String, Object> map) {
        map.put("cid","4003");
        rxJavaDataImp.postDatas("https://student.api.example/stu_v2/account/retrieve_pwd_v2", new HashMap<String, Object>() ,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String result =responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        // The reply is parsed into SingleLoginBean, the same type login returns,
                        // and the screen reads the outcome from it.
                        SingleLoginBean single = new Gson().fromJson(result, SingleLoginBean.class);
                        if (pwsForgetActivity!=null){
                            pwsForgetActivity.onScuess(single);
                        }else   if (updatePwsActivity!=null){
                            updatePwsActivity.onScuess(single);
                        }
                    }


                } catch (Exception e) {
                    // A read or parse failure is only printed, so the screen gets neither onScuess
                    // nor onFaile and must not wait on either.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (pwsForgetActivity!=null){
                    pwsForgetActivity.onFaile(throwable.getMessage());

                }
                else   if (updatePwsActivity!=null){
                    updatePwsActivity.onFaile(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Requests a verification code; the "cid" entry is added to the caller's map just as in the
     * login calls.
     */
    public void getVerf(Map<String, Object> map) {
        map.put("cid","4003");

        // Headers come from NetworkDecryptionHeadUtill.getMap for the first non-null of
        // registerActivity, pwsForgetActivity, mLoginActivity, updatePwsActivity; for example, a
        // presenter built from BRLoginActivity passes getMap(mLoginActivity), and one with no view
        // passes null as the header map.
        rxJavaDataImp.postDatas("http://student.api.example/stu_v2/account/sign_send_code", registerActivity!=null? NetworkDecryptionHeadUtill.getMap(registerActivity) : pwsForgetActivity!=null? NetworkDecryptionHeadUtill.getMap(pwsForgetActivity):mLoginActivity!=null?NetworkDecryptionHeadUtill.getMap(mLoginActivity):updatePwsActivity!=null?NetworkDecryptionHeadUtill.getMap(updatePwsActivity):null, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String result =responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    if (!TextUtils.isEmpty(result)) {
                        // Success goes to registerActivity, mLoginActivity, pwsForgetActivity,
                        // then updatePwsActivity, an order different from both the header choice
                        // above and onError below.
                        SingleGetCodeBean single = new Gson().fromJson(result, SingleGetCodeBean.class);
                        if (registerActivity!=null){
                            registerActivity.onScuess(single);

                        }else if (mLoginActivity!=null){
                            mLoginActivity.onScuess(single);
                        } else   if (pwsForgetActivity!=null){
                            pwsForgetActivity.onScuess(single);

                        }else   if (updatePwsActivity!=null){
                            updatePwsActivity.onScuess(single);

                        }


                    }


                } catch (Exception e) {
                    // A parse failure is only printed; no screen is told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("error", throwable.getMessage()+"==========");
                // The error order is pwsForgetActivity, mLoginActivity, registerActivity, then
                // updatePwsActivity.
                if (pwsForgetActivity!=null){
                    pwsForgetActivity.onFaile(throwable.getMessage());

                }else if (mLoginActivity!=null){
                    mLoginActivity.onFaile(throwable.getMessage());

                } else   if (registerActivity!=null){
                    registerActivity.onFaile(throwable.getMessage());

                }
                else   if (updatePwsActivity!=null){
                    updatePwsActivity.onFaile(throwable.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Submits a registration with an empty header map and the "cid" entry; only registerActivity
     * gets the SingleLoginBean or an error.
     */
    public void submitRegist(Map<String, Object> map) {
        map.put("cid","4003");

        rxJavaDataImp.postDatas("http://student.api.example/stu_v2/account/register_v2",new HashMap<String, Object>(), map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String result =responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        SingleLoginBean single = new Gson().fromJson(result, SingleLoginBean.class);
                        if (registerActivity!=null){
                            registerActivity.onScuess(single);
                        }
                    }
                } catch (Exception e) {
                    // Both a parse failure here and a transport error in onError reach
                    // registerActivity.onFaile, so the screen sees one failure path for either
                    // cause.
                    e.printStackTrace();
                    if (registerActivity!=null){
                        registerActivity.onFaile(e.getMessage());

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (registerActivity!=null){
                    registerActivity.onFaile(throwable.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
