/*
 * Requests the message types and the message list through RxJavaDataImp and passes the parsed
 * beans back to the activity that built the presenter. Each constructor sets only one activity
 * field, so the null checks in the callbacks select that one activity. An empty body is ignored
 * and a negative error_code becomes a startLogin call. Other replies are parsed with Gson and
 * handed to onScuess, and transport errors reach onFaile. start() does nothing, so requests begin
 * only through starts and information.
 */
package io.dcloud.borui.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.BRInformationActivity;
import io.dcloud.borui.activity.brmy.BRInformationListActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.my.BRInformationBean;
import io.dcloud.borui.bean.my.BRInformationListBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRInformationPresenter implements Contract.BasePresenter {

    private BRInformationActivity BRInformationActivity;
    private BRInformationListActivity BRInformationListActivity;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Built by BRInformationActivity; of the two request methods, only starts reports back to it.
     */
    public BRInformationPresenter(BRInformationActivity activity) {
        this.BRInformationActivity = activity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Built by BRInformationListActivity; both starts and information report to it.
     */
    public BRInformationPresenter(BRInformationListActivity activity) {
        BRInformationListActivity = activity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Left empty; requests need parameters, so callers use starts or information instead.
     */
    @Override
    public void start() {

    }

    /**
     * Sends map through getDatas and parses the reply as BRInformationBean for whichever activity
     * owns this presenter.
     */
    public void starts(Map<String,Object> map) {
        rxJavaDataImp.getDatas("http://api.school.example/person/msg_type",map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    Log.e("tag", "onNext: "+jsonString );
                    // An empty body yields no callback at all, not even netErrors.
                    if(!TextUtils.isEmpty(jsonString)){
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                                .parseObject(jsonString.trim());
                        // For example {"error_code":-2,"msg":"..."} sends msg to startLogin and
                        // stops; a code of 0 or a missing key continues to the Gson parse.
                        if (jsonObject.containsKey("error_code")
                                && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (BRInformationListActivity != null) {
                                BRInformationListActivity.startLogin(MyApplication.activity, msg);
                            }
                            if (BRInformationActivity != null) {
                                BRInformationActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }

                        BRInformationBean mData = new Gson().fromJson(jsonString, BRInformationBean.class);
                        // The list activity is checked first; the else-if only matters for a
                        // presenter built with BRInformationActivity.
                        if (BRInformationListActivity != null) {
                            BRInformationListActivity.onScuess(mData);
                        }else if (BRInformationActivity != null) {
                            BRInformationActivity.onScuess(mData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse failures, including JSON that is not an object, go to
                    // netErrors instead of onFaile.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (BRInformationListActivity != null) {
                    BRInformationListActivity.onFaile(e.getMessage());
                }else if (BRInformationActivity != null) {
                    BRInformationActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the message list with both maps passed to getData; the result goes only to
     * BRInformationListActivity, so a presenter built with BRInformationActivity gets no callback
     * from it.
     */
    public void information(Map<String,Object> map,Map<String,Object> map1) {
        rxJavaDataImp.getData("http://api.school.example/person/msg_list",map,map1,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    Log.e("tag", "onNext: "+jsonString );
                    if(!TextUtils.isEmpty(jsonString)){
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                                .parseObject(jsonString.trim());
                        // Same rule as in starts, but only the list activity is prompted to log
                        // in.
                        if (jsonObject.containsKey("error_code")
                                && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (BRInformationListActivity != null) {
                                BRInformationListActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }

                        BRInformationListBean mData = new Gson().fromJson(jsonString, BRInformationListBean.class);
                        if (BRInformationListActivity != null) {
                            BRInformationListActivity.onScuess(mData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {

                // Errors likewise reach only the list activity.
                if (BRInformationListActivity != null) {
                    BRInformationListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
