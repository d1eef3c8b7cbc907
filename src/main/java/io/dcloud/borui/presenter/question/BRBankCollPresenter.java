/*
 * Fetches the collected-question list and the wrong-question list over the network and hands each
 * result to the screen that built the presenter. Each constructor sets only one activity field, so
 * getData has a screen to report to only when built with a BRDoCollActivity, and getErrList only
 * when built with a BRWrongActivity. Both requests share one CompositeDisposable, which any
 * onSubscribe creates on demand and stop() clears and drops. Every reply goes through the same
 * checks: a negative error_code goes to startLogin, a null data field counts as failure, and
 * anything else is parsed into a bean.
 */
package io.dcloud.borui.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brdoexeces.BRDoCollActivity;
import io.dcloud.borui.activity.brdoexeces.BRWrongActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.topic.BRCollBankBean;
import io.dcloud.borui.bean.topic.BRWrongBankBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//收藏和错题数据
public class BRBankCollPresenter implements Contract.BasePresenter{
    /**
     * Only the activity field matching the constructor used is set. Each callback below checks its
     * targets for null, so a request meant for the other screen notifies nobody.
     */
    private BRDoCollActivity BRDoCollActivity;
    private io.dcloud.borui.adapter.topic.BRDoCollAdapter BRDoCollAdapter;
    private BRWrongActivity BRWrongActivity;
    private io.dcloud.borui.adapter.topic.BRWrongAdapter BRWrongAdapter;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Created by the first onSubscribe and set back to null by stop(), so a request made after
     * stop() starts a new container.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * For the wrong-question screen; only getErrList has a target here.
     */
    public BRBankCollPresenter(BRWrongActivity BRWrongActivity) {
        this.BRWrongActivity = BRWrongActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * For the collection screen; only getData has a target here.
     */
    public BRBankCollPresenter(BRDoCollActivity BRDoCollActivity) {
        this.BRDoCollActivity = BRDoCollActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    //收藏数据
    public void getData(Map<String,Object> headers,Map<String,Object> params){
        // The observer takes the raw body rather than a typed bean, so the status fields can be
        // checked before a bean is built.
        rxJavaDataImp.getData("http://api.example/newtopic/t_clist",headers,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription so stop() can dispose it. If the container has already
                // been disposed, the subscription is not tracked.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable == null || mCompositeDisposable.isDisposed())
                {
                }
                else mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // A response body can be read only once. The text is kept and parsed twice: by
                    // fastjson for the checks and by Gson for the bean.
                    String string = value.string();
                    Log.e("tag","onNext: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")){
                        // A code such as -1 passes the server's msg to startLogin and reports
                        // nothing else. A code of 0 or above, or no code at all, falls through to
                        // the data check.
                        if (jsonObject.getIntValue("error_code")<0){
                            String msg = jsonObject.getString("msg");
                            if (BRDoCollActivity != null) {
                                BRDoCollActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    // A missing key and a JSON null both give null here. Either case is reported
                    // as a failure with a fixed message instead of being parsed.
                    if (jsonObject.get("data")==null){
                        if (BRDoCollAdapter != null) {
                            BRDoCollAdapter.onFaile("失败");
                        }
                        if (BRDoCollActivity != null) {
                            BRDoCollActivity.onFaile("失败");
                        }
                        return;
                    }
                    BRCollBankBean collBankBean = new Gson().fromJson(string, BRCollBankBean.class);
                    if (BRDoCollAdapter != null) {
                        BRDoCollAdapter.onScuess(collBankBean);
                    }
                    if (BRDoCollActivity != null) {
                        BRDoCollActivity.onScuess(collBankBean);
                    }
                }catch (Exception e){
                    // Any exception in the try, whether from reading the body, parsing, or a
                    // success callback, ends in the app-wide network error notice, not in onError.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message passed on may be null, because a Throwable need not carry one.
                if (BRDoCollAdapter != null) {
                    BRDoCollAdapter.onFaile(e.getMessage());
                }
                if (BRDoCollActivity != null) {
                    BRDoCollActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    //错题
    public void getErrList(Map<String,Object> headers,Map<String,Object> params){
        // Same flow as getData, but on the wrong-question request, and it reports to the
        // wrong-question screen and adapter.
        rxJavaDataImp.getData("http://api.example/newtopic/t_elist",headers,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable == null || mCompositeDisposable.isDisposed())
                {
                } else mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    Log.e("tag","onNext: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")){
                        // Only the wrong-question screen is sent to login; the adapter is not
                        // told.
                        if (jsonObject.getIntValue("error_code")<0){
                            String msg = jsonObject.getString("msg");
                            if (BRWrongActivity != null) {
                                BRWrongActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    if (jsonObject.get("data")==null){
                        if (BRWrongAdapter != null) {
                            BRWrongAdapter.onFaile("失败");
                        }
                        if (BRWrongActivity != null) {
                            BRWrongActivity.onFaile("失败");
                        }
                        return;
                    }

                    // Built from the same kept string that fastjson has already checked.
                    BRWrongBankBean wrongBankBeans = new Gson().fromJson(string, BRWrongBankBean.class);
                    if (BRWrongAdapter != null) {
                        BRWrongAdapter.onScuess(wrongBankBeans);
                    }

                    if (BRWrongActivity != null) {
                        BRWrongActivity.onScuess(wrongBankBeans);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (BRWrongAdapter != null) {
                    BRWrongAdapter.onFaile(e.getMessage());
                }
                if (BRWrongActivity != null) {
                    BRWrongActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * clear() disposes every tracked subscription but leaves the container usable. Setting it to
     * null as well means the next onSubscribe builds a fresh one.
     */
    public void stop() {
        if (mCompositeDisposable!=null){
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
