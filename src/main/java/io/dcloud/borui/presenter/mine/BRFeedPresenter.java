/*
 * Drives two feedback screens. It submits new feedback, fetches the feedback list and uploads one
 * file part through RxJavaDataImp, then parses each JSON reply and calls back into the screen that
 * built the presenter. Each constructor stores one screen and leaves the other field null, and
 * every callback checks for null, so replies reach only that screen: addfeed and UploadFile report
 * to RBFeedActivity, and getFeed reports to BRFeedListActivity. All three handlers follow one
 * reply rule. A negative error_code sends the user to login with the server's msg; otherwise Gson
 * maps the whole body to a bean that is passed to onScuess, and any read or parse exception calls
 * MyApplication.netErrors().
 */
package io.dcloud.borui.presenter.mine;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.BRFeedListActivity;
import io.dcloud.borui.activity.brmy.RBFeedActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.UploadFileBean;
import io.dcloud.borui.bean.my.BRFeedListBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class BRFeedPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only by the RBFeedActivity constructor. When the presenter was built for the list screen
     * this stays null, and the null checks make addfeed and UploadFile deliver nothing.
     */
    private RBFeedActivity RBFeedActivity;
    /**
     * Set only by the list-screen constructor; getFeed is the only method that reports to it.
     */
    private BRFeedListActivity BRFeedListActivity;

    public BRFeedPresenter(RBFeedActivity RBFeedActivity) {
        this.RBFeedActivity = RBFeedActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public BRFeedPresenter(BRFeedListActivity BRFeedListActivity) {
        this.BRFeedListActivity = BRFeedListActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    /**
     * Hands the add-feedback URL and both maps to postData and maps a successful reply to
     * OldGlobalBean; what each map carries is decided inside RxJavaDataImp.
     */
    public void addfeed(Map<String,Object> map, Map<String,Object> map2){
        String url= "http://backend.example/person/f_add";
        rxJavaDataImp.postData(url, map,map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() consumes the body and can be read only once, so the
                    // text is kept in st and reused for both the fastjson check and the Gson
                    // mapping.
                    String st =value.string();
                    Log.e("tag", "onNextnnnnnn: "+st);
                    JSONObject jsonObject = JSONObject.parseObject(st.trim());
                    // The error check runs before mapping. For a body {"error_code":-2,"msg":"m"}
                    // the screen gets startLogin("m") and the return skips Gson, while error_code
                    // 0 or a missing key falls through to the bean mapping.
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code < 0) {
                            if(RBFeedActivity!=null){
                                RBFeedActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    OldGlobalBean globalBean = gson.fromJson(st, OldGlobalBean.class);
                    if(RBFeedActivity!=null){
                        RBFeedActivity.onScuess(globalBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(RBFeedActivity!=null){
                    RBFeedActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the single query map to getDatas and maps a successful reply to BRFeedListBean for the
     * list screen; error and exception handling match addfeed.
     */
    public void getFeed(Map<String,Object> map){
        String url= "http://backend.example/person/f_list";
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
                            if(BRFeedListActivity!=null){
                                BRFeedListActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    BRFeedListBean feedListBean = gson.fromJson(st, BRFeedListBean.class);
                    if(BRFeedListActivity!=null){
                        BRFeedListActivity.onScuess(feedListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(BRFeedListActivity!=null){
                    BRFeedListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads one multipart part, maps the reply to UploadFileBean and delivers it through
     * RBFeedActivity.onScuess, as addfeed does with its bean.
     */
    public void UploadFile(MultipartBody.Part requestFileImg){
        rxJavaDataImp.uploadFile("1",
                requestFileImg,new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The field is replaced on every subscription, so it holds only the most
                        // recent upload's Disposable.
                        mCompositeDisposable = new CompositeDisposable();
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);

                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = value.string();
                            JSONObject jsonObject = JSONObject.parseObject(string.trim());
                            if (jsonObject.containsKey("error_code")) {
                                int error_code = jsonObject.getIntValue("error_code");
                                String msg = jsonObject.getString("msg");
                                if (error_code < 0) {
                                    if (RBFeedActivity != null) {
                                        RBFeedActivity.startLogin(MyApplication.activity, msg);
                                    }
                                    return;
                                }
                            }
                            Log.e("tag", "onNext: "+string );
                            Gson gson=new Gson();
                            UploadFileBean uploadFileBean = gson.fromJson(string, UploadFileBean.class);
                            if (RBFeedActivity != null) {
                                RBFeedActivity.onScuess(uploadFileBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (RBFeedActivity != null) {
                            RBFeedActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
