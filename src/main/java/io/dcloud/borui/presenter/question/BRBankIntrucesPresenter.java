/*
 * Loads introduction data for a PaperIntroduceActivity and passes the parsed IntroduceBean or the
 * error message to it. A CompositeDisposable is created by onSubscribe when first needed and is
 * cleared and dropped by stop().
 */
package io.dcloud.borui.presenter.question;

import com.google.gson.Gson;

import io.dcloud.borui.activity.brdoexeces.PaperIntroduceActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.my.IntroduceBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRBankIntrucesPresenter implements Contract.BasePresenter {
    private PaperIntroduceActivity paperIntroduceActivity;
    private RxJavaDataImp rxJavaDataImp;

    private CompositeDisposable mCompositeDisposable;

    public BRBankIntrucesPresenter(PaperIntroduceActivity paperIntroduceActivity) {
        this.paperIntroduceActivity = paperIntroduceActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void getData(Map<String, Object> headers, Map<String, Object> params) {
        // The body goes straight to Gson. No error_code or data check runs here, so what reaches
        // onScuess is whatever bean Gson builds from the reply.
        rxJavaDataImp.getData("http://api.example/newtopic/t_type_num", headers, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Tracks the subscription for stop(). After stop() sets the field to null, a later
                // request creates a new container.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
                } else mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody value) {
                // A failure reading or parsing the body, or an exception thrown by onScuess, is
                // caught and shown as the app-wide network error.
                try {
                    String string = value.string();
                    IntroduceBean introduceBean = new Gson().fromJson(string, IntroduceBean.class);
                    if (paperIntroduceActivity != null) {
                        paperIntroduceActivity.onScuess(introduceBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stream or transport errors forward the throwable's message, which may be null.
                if (paperIntroduceActivity != null) {
                    paperIntroduceActivity.onFaile(e.getMessage());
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

    /**
     * Disposes the tracked subscriptions and drops the container, so the next request starts with
     * a new one.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

    }
}
