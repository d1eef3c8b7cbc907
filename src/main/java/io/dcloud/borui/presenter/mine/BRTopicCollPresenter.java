package io.dcloud.borui.presenter.mine;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brcourse.BRCollectCourseActiity;
import io.dcloud.borui.activity.brcourse.BRCollectCourseListActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.my.BRCollListBean;
import io.dcloud.borui.bean.my.BRCollProBean;
import io.dcloud.borui.bean.my.BRTopicColl;
import io.dcloud.borui.fragment.brmy.BRCollClassFragment;
import io.dcloud.borui.fragment.brmy.BRTopicCollFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRTopicCollPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private BRTopicCollFragment BRTopicCollFragment;
    private BRCollClassFragment BRCollClassFragment;
    private CompositeDisposable mCompositeDisposable;
    private BRCollectCourseActiity BRCollectCourseActiity;
    private BRCollectCourseListActivity BRCollectCourseListActivity;

    public BRTopicCollPresenter(io.dcloud.borui.fragment.brmy.BRTopicCollFragment BRTopicCollFragment) {
        this.BRTopicCollFragment = BRTopicCollFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }
    public BRTopicCollPresenter(io.dcloud.borui.fragment.brmy.BRCollClassFragment BRCollClassFragment) {
        this.BRCollClassFragment = BRCollClassFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }
    public BRTopicCollPresenter(io.dcloud.borui.activity.brcourse.BRCollectCourseActiity BRCollectCourseActiity) {
        this.BRCollectCourseActiity = BRCollectCourseActiity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public BRTopicCollPresenter(BRCollectCourseListActivity BRCollectCourseListActivity) {
        this.BRCollectCourseListActivity = BRCollectCourseListActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    public void colltopic(Map<String,Object> map){
        String url= "http://backend.example/newtopic/t_subject_list";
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
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code < 0) {
                            if(BRTopicCollFragment!=null){
                                BRTopicCollFragment.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    BRTopicColl addressListBean = gson.fromJson(st, BRTopicColl.class);
                    if(BRTopicCollFragment!=null){
                        BRTopicCollFragment.onScuess(addressListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(BRTopicCollFragment!=null){
                    BRTopicCollFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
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
                    if (jsonObject.containsKey("code")) {
                        int error_code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (error_code < 0) {
                            if(BRCollClassFragment!=null){
                                BRCollClassFragment.startLogin(MyApplication.activity,msg);
                            }else if(BRCollectCourseActiity!=null){
                                BRCollectCourseActiity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    BRCollProBean addressListBean = gson.fromJson(st, BRCollProBean.class);
                    if(BRCollClassFragment!=null){
                        BRCollClassFragment.onScuess(addressListBean);
                    }else if(BRCollectCourseActiity!=null){
                        BRCollectCourseActiity.onScuess(addressListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(BRCollClassFragment!=null){
                    BRCollClassFragment.onFaile(e.getMessage());
                }else if(BRCollectCourseActiity!=null){
                    BRCollectCourseActiity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void  co_list(Map<String,Object> map, Map<String,Object> map2){
        String url= "http://backend.example/stu-center/collect_course/co_list";
        rxJavaDataImp.getData(url,map,map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String st =value.string();
                    Log.e("tag", "onNextnnnnnn: "+st);
                    JSONObject jsonObject = JSONObject.parseObject(st.trim());
                    if (jsonObject.containsKey("code")) {
                        int error_code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (error_code < 0) {
                            if(BRCollectCourseListActivity!=null){
                                BRCollectCourseListActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    BRCollListBean addressListBean = gson.fromJson(st, BRCollListBean.class);
                    if(BRCollectCourseListActivity!=null){
                        BRCollectCourseListActivity.onScuess(addressListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(BRCollectCourseListActivity!=null){
                    BRCollectCourseListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
