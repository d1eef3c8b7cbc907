/*
 * Sends order, payment and agreement requests through RxJavaDataImp, and routes each parsed reply
 * to the fragment or pay activity the presenter was built with. Every request method passes an
 * anonymous Observer to getData or postData. Each Observer's onSubscribe stores its Disposable in
 * a CompositeDisposable that is created lazily and that stop() clears. onNext reads the body as
 * text and treats a negative error_code as a cue to call startLogin with the server's msg.
 * Otherwise it maps the JSON with Gson onto a bean type chosen per endpoint; exceptions in that
 * path go to MyApplication.netErrors(), while stream errors reach onFaile with the throwable's
 * message.
 */
package io.dcloud.borui.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.adapter.brmine.BRPayActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.NewWXPayBean;
import io.dcloud.borui.bean.PayBean;
import io.dcloud.borui.bean.WXPayBean;
import io.dcloud.borui.bean.brlive.LookOrderBean;
import io.dcloud.borui.bean.my.BROrderListBean;
import io.dcloud.borui.fragment.brmy.BROrderFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Presenter whose callbacks target one view host; whichever host field is non-null decides where
 * results land.
 */
public class OrderDetailPresenter implements Contract.BasePresenter {
    /**
     * Set only by the activity constructor, and stays null when the presenter is built for a
     * fragment, so the else-if branches below skip it.
     */
    private BRPayActivity BRPayActivity;
    /**
     * Set only by the fragment constructor and checked first in every two-way dispatch, so a bound
     * fragment always takes precedence over the activity.
     */
    private  BROrderFragment orderFragment;
    /**
     * A single data source per presenter, shared by all six request methods.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Created on the first subscription and set back to null by stop(); every request adds its
     * Disposable here, so stop() can cancel all running requests at once.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Binds the presenter to the pay activity; getOrder only ever dispatches to orderFragment, so
     * it delivers nothing to this host.
     */
    public OrderDetailPresenter(BRPayActivity payActivity) {
        this.BRPayActivity=payActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Binds the presenter to the order fragment; WXpay dispatches only to BRPayActivity, so
     * calling it on a fragment-bound presenter produces no callback.
     */
    public OrderDetailPresenter(BROrderFragment orderFragment) {
        this.orderFragment=orderFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Required by Contract.BasePresenter; nothing has to run before requests, since the disposable
     * container is made on demand.
     */
    @Override
    public void start() {

    }

    /**
     * Disposes every in-flight request so no further callback reaches a host that is going away.
     * Because the field is nulled as well as cleared, the next request's onSubscribe starts with a
     * fresh container.
     */
    public void stop() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    /**
     * Loads the order list and hands a BROrderListBean to the fragment; both maps pass unchanged
     * to getData.
     */
    public void getOrder(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.getData("https://student.api.example/person/my_order",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Creating the container here rather than in the constructor means a
                        // request made after stop() is still tracked.
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            // The isDisposed guard only matters for a disposed container; clear()
                            // in stop() leaves it undisposed, and stop() nulls the field anyway.
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() consumes the OkHttp body, so it is read once here, and the
                            // same text feeds both the error check and Gson.
                            String json = value.string();
                            Log.e("tag", "onNext: "+json );
                            // trim() drops surrounding whitespace before fastjson parses; a reply
                            // that is not a JSON object throws and ends in the catch below.
                            JSONObject object = JSONObject.parseObject(json.trim());
                            // A negative error_code is treated as needing a new login. For
                            // example, -1 sends the fragment to startLogin with msg, while 0, a
                            // positive code, or no error_code at all falls through to normal
                            // parsing.
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    if(orderFragment!=null){
                                        orderFragment.startLogin(MyApplication.activity,msg);
                                    }
                                    // Returning here skips Gson, so a login prompt is never
                                    // followed by a success callback.
                                    return;
                                }
                            }

                            Gson gson = new Gson();
                            // Gson maps the full text a second time; the fastjson object is used
                            // only for the error check.
                            BROrderListBean bean = gson.fromJson(json,BROrderListBean.class);
                               if(orderFragment !=null){
                                   orderFragment.onScuess(bean);
                               }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                       // Transport-level failures arrive here instead of in onNext; only the
                       // message string is passed on, and it can be null for exceptions created
                       // without one.
                       if(orderFragment!=null){
                           orderFragment.onFaile(e.getMessage());
                       }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts both maps through postData and delivers a PayBean; unlike getOrder, every callback
     * tries the fragment first and then the activity.
     */
    public void newAlpay(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.postData("https://crm.api.example/sale_pay_student/self_ali_m",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            JSONObject object = JSONObject.parseObject(json.trim());
                            // Same error-code rule as getOrder, but the login prompt can also go
                            // to the activity.
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    // Falls back to the activity only when no fragment is bound;
                                    // with neither host bound, the prompt is dropped and the
                                    // method still returns before parsing.
                                    if(orderFragment!=null){
                                        orderFragment.startLogin(MyApplication.activity,msg);
                                    }else if(BRPayActivity!=null){
                                        BRPayActivity.startLogin(MyApplication.activity,msg);
                                    }
                                    return;
                                }
                            }
                            Gson gson = new Gson();
                            // pay() also delivers a PayBean, so a host cannot tell the two results
                            // apart by type alone.
                            PayBean bean = gson.fromJson(json,PayBean.class);
                            if(orderFragment !=null){
                                orderFragment.onScuess(bean);
                            }else if(BRPayActivity!=null){
                                BRPayActivity.onScuess(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(orderFragment!=null){
                            orderFragment.onFaile(e.getMessage());
                        }else if(BRPayActivity!=null){
                            BRPayActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same flow as newAlpay, but parses into NewWXPayBean and also logs the raw reply
     * and any exception message.
     */
    public void newWXpay(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.postData("https://crm.api.example/sale_pay_student/self_wx_m",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            JSONObject object = JSONObject.parseObject(json.trim());
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    if(orderFragment!=null){
                                        orderFragment.startLogin(MyApplication.activity,msg);
                                    }else if(BRPayActivity!=null){
                                        BRPayActivity.startLogin(MyApplication.activity,msg);
                                    }
                                    return;
                                }
                            }

                            Gson gson = new Gson();
                            // Gson leaves fields that are absent from the reply at their defaults
                            // instead of failing.
                            NewWXPayBean bean = gson.fromJson(json,NewWXPayBean.class);
                            if(orderFragment !=null){
                                orderFragment.onScuess(bean);
                            }else if(BRPayActivity!=null){
                                BRPayActivity.onScuess(bean);
                            }
                            // Runs only after the host's onScuess returns; if that callback
                            // throws, the catch below logs the exception message instead.
                            Log.e("tag", "onNext: " + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("tag", "onNextwx: "+e.getMessage() );
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(orderFragment!=null){
                            orderFragment.onFaile(e.getMessage());
                        }else if(BRPayActivity!=null){
                            BRPayActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same two-way dispatch as newAlpay, but issued through getData against a different endpoint;
     * the reply is also mapped to PayBean.
     */
    public void pay(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.getData("https://student.api.example/order/apppay_order",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            JSONObject object = JSONObject.parseObject(json.trim());
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    if(orderFragment!=null){
                                        orderFragment.startLogin(MyApplication.activity,msg);
                                    }else if(BRPayActivity!=null){
                                        BRPayActivity.startLogin(MyApplication.activity,msg);
                                    }
                                    return;
                                }
                            }
                            Gson gson = new Gson();
                            PayBean bean = gson.fromJson(json,PayBean.class);
                            if(orderFragment !=null){
                                orderFragment.onScuess(bean);
                            }else if(BRPayActivity!=null){
                                BRPayActivity.onScuess(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(orderFragment!=null){
                            orderFragment.onFaile(e.getMessage());
                        }else if(BRPayActivity!=null){
                            BRPayActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Activity-only request: the error, success and failure paths all check BRPayActivity alone,
     * and the reply maps to WXPayBean rather than NewWXPayBean.
     */
    public void WXpay(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.getData("https://student.api.example/order/appwxpay_order",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            JSONObject object = JSONObject.parseObject(json.trim());
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    // On a fragment-bound presenter, a negative error_code
                                    // therefore just returns, with no prompt shown.
                                    if(BRPayActivity!=null){
                                        BRPayActivity.startLogin(MyApplication.activity,msg);
                                    }
                                    return;
                                }
                            }

                            Gson gson = new Gson();
                            // The raw reply is logged after delivery, as in newWXpay.
                            WXPayBean bean = gson.fromJson(json,WXPayBean.class);
                            if(BRPayActivity!=null){
                                BRPayActivity.onScuess(bean);
                            }
                            Log.e("tag", "onNext: " + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("tag", "onNextwx: "+e.getMessage() );
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(BRPayActivity!=null){
                            BRPayActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches the agreement sign list, maps it to LookOrderBean and hands it to the fragment,
     * using the same error-code rule as getOrder.
     */
    public void getLookOrder(Map<String, Object> map, Map<String, Object> paramsMap) {
        rxJavaDataImp.getData("https://student.api.example/agreement/agree_sign_list",
                map, paramsMap, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        // 将所有disposable放入,集中处理
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String json = value.string();
                            Log.e("tag", "onNext:查看协议 " + json);
                            JSONObject object = JSONObject.parseObject(json.trim());
                            if (object.containsKey("error_code")) {
                                if(object.getIntValue("error_code")<0){
                                    String msg = object.getString("msg");
                                    if(orderFragment!=null){
                                        orderFragment.startLogin(MyApplication.activity,msg);
                                    }
                                    return;
                                }
                            }
                            Gson gson = new Gson();
                            LookOrderBean bean = gson.fromJson(json,LookOrderBean.class);
                            orderFragment.onScuess(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String concatenation turns a null message into the text null, so this
                        // log line still prints before the message is forwarded.
                        Log.i("error",e.getMessage()+"==========");
                        orderFragment.onFaile(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
