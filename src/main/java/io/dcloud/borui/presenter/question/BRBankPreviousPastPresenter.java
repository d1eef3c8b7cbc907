/*
 * Fetches a list for a PreviousPastActivity and hands it a PreviousPastBean, a login prompt, or an
 * error message. The screen is final and set once by the constructor. Subscriptions go into a
 * CompositeDisposable that onSubscribe creates when first needed and stop() clears and drops.
 */
package io.dcloud.borui.presenter.question;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brdoexeces.PreviousPastActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.topic.PreviousPastBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRBankPreviousPastPresenter implements Contract.BasePresenter{
    private final PreviousPastActivity previousPastActivity;
    private RxJavaDataImp rxJavaDataImp;

    private CompositeDisposable mCompositeDisposable;

    public BRBankPreviousPastPresenter(PreviousPastActivity previousPastActivity) {
        this.previousPastActivity = previousPastActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    public void getData(Map<String,Object> headers,Map<String,Object> params){
        // The raw body is requested so the error_code can be checked before the typed bean is
        // built.
        rxJavaDataImp.getData("http://api.example/newtopic/t_list",headers,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription so stop() can dispose it. If the container is already
                // disposed, the subscription is not tracked.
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
                   // The body is read once into a string. That string serves both the fastjson
                   // check and the Gson parse.
                   String string = value.string();
                   JSONObject jsonObject = JSONObject.parseObject(string.trim());
                   if (jsonObject.containsKey("error_code")){
                       // A negative code such as -1 passes msg to startLogin and ends handling. A
                       // code of 0 or above, or no code at all, goes on to parsing.
                       if (jsonObject.getIntValue("error_code")<0){
                           String msg = jsonObject.getString("msg");
                           if (previousPastActivity != null) {
                               previousPastActivity.startLogin(MyApplication.activity,msg);
                           }
                           return;
                       }
                   }
                   // There is no check on data here, so a reply that passes the code check is
                   // parsed as it stands.
                   PreviousPastBean previousPastBean = new Gson().fromJson(string, PreviousPastBean.class);
                   if (previousPastActivity != null) {
                       previousPastActivity.onScuess(previousPastBean);
                   }
               }catch (Exception e){
                   // Exceptions from reading, parsing, or onScuess itself all end in the app-wide
                   // network error notice.
                   e.printStackTrace();
                   MyApplication.netErrors();
               }
            }

            @Override
            public void onError(Throwable e) {
                // The message passed on may be null, because a Throwable need not carry one.
                if (previousPastActivity != null) {
                    previousPastActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * After clear() disposes the subscriptions, setting the field to null makes the next
     * onSubscribe create a fresh container.
     */
    public void stop() {
        if (mCompositeDisposable!=null){
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
