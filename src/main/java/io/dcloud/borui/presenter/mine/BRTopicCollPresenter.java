/*
 * Loads the list of collected courses for BRCollectCourseActiity. collPro sends one query map
 * through RxJavaDataImp.getDatas, checks the code field of the reply and maps a successful body to
 * BRCollProBean for onScuess. A negative code sends the user to login with the server's msg
 * instead of delivering data.
 */
package io.dcloud.borui.presenter.mine;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brcourse.BRCollectCourseActiity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.my.BRCollProBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRTopicCollPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The only screen this presenter serves; every callback is skipped when it is null.
     */
    private BRCollectCourseActiity collectCourseActivity;

    public BRTopicCollPresenter(BRCollectCourseActiity collectCourseActivity) {
        this.collectCourseActivity = collectCourseActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    public void collPro(Map<String,Object> map){
        String url= "http://backend.example/stu-center/collect_course/coll_class_list";
        rxJavaDataImp.getDatas(url,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String st =value.string();
                    Log.e("tag", "onNextnnnnnn: "+st);
                    JSONObject jsonObject = JSONObject.parseObject(st.trim());
                    // This reply carries its status under code, not error_code as the feed
                    // presenter reads. For {"code":-1,"msg":"m"} startLogin runs and the return
                    // skips mapping, while code 0 or a missing code key goes on to Gson.
                    if (jsonObject.containsKey("code")) {
                        int error_code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (error_code < 0) {
                            if(collectCourseActivity!=null){
                                collectCourseActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    BRCollProBean collProBean = gson.fromJson(st, BRCollProBean.class);
                    if(collectCourseActivity!=null){
                        collectCourseActivity.onScuess(collProBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures reported by the observable pass the throwable's message to onFaile,
                // guarded by the same null check.
                if(collectCourseActivity!=null){
                    collectCourseActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
