package io.dcloud.borui.presenter.live;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.adapter.brlive.BRLiveTwoAdapter;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.my.MyPersonalBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The live rows' profile (viewer name and avatar) and reminder booking. The row adapter has no
 * login screen of its own, so an expired login reaches it as a failure with the server's msg.
 */
public class BRLiveDirePresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private BRLiveTwoAdapter liveTwoAdapter;

    public BRLiveDirePresenter(BRLiveTwoAdapter liveTwoAdapter) {
        this.liveTwoAdapter = liveTwoAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    public void postCode(Map<String, Object> map) {
        rxJavaDataImp.postDatas("http://api.school.example/blem/u_list", map, answer(MyPersonalBean.class));
    }

    /**
     * 预约直播提醒
     */
    public void to_Order(Map<String, Object> headermap, Map<String, Object> map) {
        rxJavaDataImp.postDatas("https://student.api.school.example/stu-center/live_stream/order", headermap, map, answer(OldGlobalBean.class));
    }

    /**
     * Hands the answer, parsed as bean, to the row adapter; a negative error_code or a failed
     * request goes to onFaile.
     */
    private Observer<ResponseBody> answer(Class<?> bean) {
        return new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(jsonString.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        liveTwoAdapter.onFaile(jsonObject.getString("msg"));
                        return;
                    }
                    liveTwoAdapter.onScuess(new Gson().fromJson(jsonString, bean));
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                liveTwoAdapter.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
