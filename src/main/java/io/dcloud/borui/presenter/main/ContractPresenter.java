/*
 * Sends contract requests (list, signing URL, signing, viewing a file) through RxJavaDataImp and
 * routes each decoded reply back to whichever screen built the presenter. Each constructor sets
 * one of the three view fields and leaves the others null, so the null checks in every callback
 * pick out the caller. Every reply body is read as text, and a negative code (only -5 for the
 * signing URL) sends the user to login with the server's msg. Otherwise Gson maps the text into a
 * bean that is passed to that view's onScuess. Exceptions while handling a reply go to
 * MyApplication.netErrors, while transport errors are reported differently by each method.
 */
package io.dcloud.borui.presenter.main;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.ContractActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.ContractBean;
import io.dcloud.borui.bean.ContractSignBean;
import io.dcloud.borui.bean.ContractSignUrlBean;
import io.dcloud.borui.bean.LookContractBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 合同
 */

public class ContractPresenter implements Contract.BasePresenter{

    /**
     * Created in every constructor, so it is set whenever a request method runs.
     */
    private RxJavaDataImp rxJavaDataImp;   //最外层的动作执行类，用来执行那些具体动作，这里就是后台数据请求
    /**
     * Only the constructor that matches the caller's type sets one of these view fields; the rest
     * stay null, and each callback tests them in turn to find its receiver.
     */
    private ContractActivity contractActivity;

    private BRCourseFragment courseFragment;
    private BRLiveFragment liveFragment;

    public ContractPresenter(BRLiveFragment liveFragment){
        this.liveFragment = liveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ContractPresenter(BRCourseFragment courseFragment){
        this.courseFragment = courseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ContractPresenter(ContractActivity contractActivity){
        this.contractActivity = contractActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     *  获取合同列表
     */
    public void agreementList(Map<String, Object> map, Map<String, Object> dir) {
        // Adds c_id to the caller's own dir map before posting, replacing any earlier value, so
        // the caller's map still holds the entry after the call.
        dir.put("c_id","4003");
        rxJavaDataImp.postData("https://contract.company.example/ca/student/self/sign_state_list", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("AgreementPresenter", "agreementList: "+str );
                    // An empty body is ignored, and no view is called, so the screen gets neither
                    // data nor an error.
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // Any negative code opens login. For example, code -1 with msg "x" calls
                        // startLogin with "x" and returns before Gson runs, while a missing code,
                        // or a code of 0 or above, falls through to parsing.
                        if (json.containsKey("code") && json.getIntValue("code") < 0) {
                            String msg = json.getString("msg");
                            // Login checks the live fragment first, while the success branch below
                            // checks the course fragment first; only one field is non-null, so the
                            // order does not change which view is called.
                            if(liveFragment!=null){
                                liveFragment.startLogin(MyApplication.activity,msg);
                            }else if(courseFragment!=null){
                                courseFragment.startLogin(MyApplication.activity,msg);
                            }else if(contractActivity!=null){
                                contractActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        // Gson maps the whole reply into ContractBean; a malformed body throws
                        // here and is caught below.
                        ContractBean contractBean = new Gson().fromJson(str, ContractBean.class);
                        if(courseFragment!=null) {
                            courseFragment.onScuess(contractBean);   //数据返回到CourseFragment类中
                        }else if(liveFragment!=null) {
                            liveFragment.onScuess(contractBean);   //数据返回到LiveFragment类中
                        }else if(contractActivity!=null) {
                            contractActivity.onScuess(contractBean);   //数据返回到ContractActivity类中
                        }
                    }
                }catch (Exception e){
                    // This catches failures from reading the body, from either JSON parser and
                    // from the view callbacks, and all of them are reported as a network error.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage can return null, in which case the log shows "null==========".
                Log.i("error", e.getMessage()+"==========");
                // Only ContractActivity is told about transport failures here; a presenter built
                // for a fragment gives no callback.
                if(contractActivity!=null) {
                    contractActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }



    /**
     *  获取签约URL
     */
    public void agreementSignUrl(Map<String, Object> map, Map<String, Object> dir) {
        // This is the same c_id entry that agreementList adds, written into the caller's map.
        dir.put("c_id","4003");
        rxJavaDataImp.postData("https://contract.company.example/ca/student/self/sign_url", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("AgreementPresenter", "agreementSign: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // Unlike the other three requests, only code -5 opens login. Any other
                        // negative code, such as -1, goes on to Gson and reaches the view as a
                        // ContractSignUrlBean.
                        if (json.containsKey("code") && json.getIntValue("code") == -5) {
                            String msg = json.getString("msg");
                            // There is no ContractActivity branch here, so for that caller a -5
                            // reply just returns with no callback.
                            if(liveFragment!=null){
                                liveFragment.startLogin(MyApplication.activity,msg);
                            }else if(courseFragment!=null){
                                courseFragment.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        ContractSignUrlBean signUrlBean = new Gson().fromJson(str, ContractSignUrlBean.class);
                        // A presenter built for ContractActivity drops this result, because
                        // neither branch matches it.
                        if(liveFragment!=null) {
                            liveFragment.onScuess(signUrlBean);   //数据返回到LiveFragment类中
                        }else if(courseFragment!=null) {
                            courseFragment.onScuess(signUrlBean);   //数据返回到CourseFragment类中
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // Transport errors come back through onScuess as a bean with code -99999 and the
                // error text, so the fragment must check the code instead of waiting for onFaile.
                ContractSignUrlBean signUrlBean = new ContractSignUrlBean();
                signUrlBean.setCode(-99999);
                signUrlBean.setMsg(e.getMessage());
                if(liveFragment!=null) {
                    liveFragment.onScuess(signUrlBean);
                }else if(courseFragment!=null) {
                    courseFragment.onScuess(signUrlBean);
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }



    /**
     *  签约
     */
    public void agreementSign(Map<String, Object> map, Map<String, Object> dir) {
        dir.put("c_id","4003");
        rxJavaDataImp.postData("https://contract.company.example/ca/student/self/sign", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("AgreementPresenter", "agreementSign: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // Any negative code leads to login, but only the two fragments are
                        // handled; an activity caller gets nothing.
                        if (json.containsKey("code") && json.getIntValue("code") < 0) {
                            String msg = json.getString("msg");
                            if(liveFragment!=null){
                                liveFragment.startLogin(MyApplication.activity,msg);
                            }else if(courseFragment!=null){
                                courseFragment.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        // A reply whose code is missing or non-negative is delivered whole as
                        // ContractSignBean for the fragment to inspect.
                        ContractSignBean signBean = new Gson().fromJson(str, ContractSignBean.class);
                        if(courseFragment!=null) {
                            courseFragment.onScuess(signBean);   //数据返回到CourseFragment类中
                        }else if(liveFragment!=null) {
                            liveFragment.onScuess(signBean);   //数据返回到LiveFragment类中
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // This uses the same -99999 marker as agreementSignUrl, carried in a
                // ContractSignBean.
                ContractSignBean signBean = new ContractSignBean();
                signBean.setCode(-99999);
                signBean.setMsg(e.getMessage());
                if(courseFragment!=null) {
                    courseFragment.onScuess(signBean);   //数据返回到CourseFragment类中
                }else if(liveFragment!=null) {
                    liveFragment.onScuess(signBean);   //数据返回到LiveFragment类中
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }

    /**
     *  查看合同
     */
    public void agreementSee(Map<String, Object> map, Map<String, Object> dir) {
        // Unlike the other three requests, no c_id is added to dir, so the caller supplies every
        // field.
        rxJavaDataImp.postData("https://contract.company.example/ca/student/self/query_file_url_by_fileid", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("AgreementPresenter", "agreementSee: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // Login handling covers all three views, but the parsed result below only
                        // reaches ContractActivity.
                        if (json.containsKey("code") && json.getIntValue("code") < 0) {
                            String msg = json.getString("msg");
                            if(liveFragment!=null){
                                liveFragment.startLogin(MyApplication.activity,msg);
                            }else if(courseFragment!=null){
                                courseFragment.startLogin(MyApplication.activity,msg);
                            }else if(contractActivity!=null){
                                contractActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        LookContractBean lookContractBean = new Gson().fromJson(str, LookContractBean.class);
                        // Fragment callers get no result from this request, only the login
                        // redirect on a negative code.
                        if(contractActivity!=null) {
                            contractActivity.onScuess(lookContractBean);   //数据返回到ContractActivity类中
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                LookContractBean lookContractBean = new LookContractBean();
                // This bean takes the -99999 marker through setErr, not setCode as in the other
                // error beans.
                lookContractBean.setErr(-99999);
                lookContractBean.setMsg(e.getMessage());
                if(contractActivity!=null) {
                    contractActivity.onScuess(lookContractBean);   //数据返回到ContractActivity类中
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }
}
