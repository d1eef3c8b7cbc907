/*
 * Loads, adds, updates and deletes the user's addresses through RxJavaDataImp and hands each
 * decoded reply to the screen that built the presenter. The list request uses getDatas with one
 * map and reports to MyAddressActivity; the other three use getData with two maps and report to
 * EditAddressActivity. Each reply is read as text, and a negative error_code opens login with the
 * server's msg. Otherwise Gson maps the reply to BRAddressListBean or OldGlobalBean. Exceptions
 * while handling a reply go to MyApplication.netErrors, and transport errors go to the view's
 * onFaile.
 */
package io.dcloud.borui.presenter.mine;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brmy.EditAddressActivity;
import io.dcloud.borui.activity.brmy.MyAddressActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.my.BRAddressListBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRAddressPresenter implements Contract.BasePresenter{

    private RxJavaDataImp rxJavaDataImp;

    /**
     * Each constructor sets only one of these two fields; a method whose target field is null
     * still sends its request, but its result is dropped.
     */
    private MyAddressActivity myAddressActivity;

    private EditAddressActivity editAddressActivity;


    public BRAddressPresenter(MyAddressActivity myAddressActivity){
        this.myAddressActivity = myAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BRAddressPresenter(EditAddressActivity editAddressActivity){
        this.editAddressActivity = editAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     *  获取地址列表
     */
    public void getAddress(Map<String, Object> map) {
        // getDatas takes a single parameter map, while the write methods below call getData with
        // two.
        rxJavaDataImp.getDatas("https://student.api.school.example/person/my_address",map,new Observer<ResponseBody>(){
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("tag", "onNextnnnnnn: "+str );
                    // An empty body produces no callback at all.
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // Errors are keyed on error_code here, not code as in the contract
                        // requests. For example, error_code -1 opens login and returns, while a
                        // missing field or 0 reaches Gson.
                        if (json.containsKey("error_code") && json.getIntValue("error_code") < 0) {
                            String msg = json.getString("msg");
                            // A presenter built for EditAddressActivity skips both login and the
                            // result for this request.
                            if(myAddressActivity!=null){
                                myAddressActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        BRAddressListBean addressListBean = new Gson().fromJson(str, BRAddressListBean.class);
                        if(myAddressActivity!=null) {
                            myAddressActivity.onScuess(addressListBean);   //数据返回到MyAddressActivity类中
                        }
                    }
                } catch (Exception e) {
                    // Any exception from reading, parsing or the view callback is reported as a
                    // network error.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // getMessage may be null, in which case onFaile receives null.
                if(myAddressActivity!=null) {
                    myAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }

    /**
     *  新增地址
     */
    public void addAddress(Map<String, Object> map, Map<String, Object> dir) {
        // Add, update and delete share the same reply handling and differ only in the endpoint
        // path. All three call the same onScuess(OldGlobalBean), so the view has to track which
        // operation it started.
        rxJavaDataImp.getData("https://student.api.school.example/person/add_address", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("tag", "onNext: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        // A negative error_code leads to login only when the edit screen built
                        // this presenter; otherwise the method returns with no callback.
                        if (json.containsKey("error_code") && json.getIntValue("error_code") < 0) {
                            String msg = json.getString("msg");
                            if(editAddressActivity!=null){
                                editAddressActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        // A reply with error_code 0 or no error_code is delivered whole as
                        // OldGlobalBean for the view to inspect.
                        OldGlobalBean globalBean = new Gson().fromJson(str, OldGlobalBean.class);
                        if(editAddressActivity!=null) {
                            editAddressActivity.onScuess(globalBean);   //数据返回到EditAddressActivity类中
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                if(editAddressActivity!=null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }

    /**
     *  修改地址
     */
    public void updateAddress(Map<String, Object> map, Map<String, Object> dir) {
        // This is handled exactly like addAddress, differing only in the path, so a result here
        // looks the same to the view as an add.
        rxJavaDataImp.getData("https://student.api.school.example/person/update_address", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("tag", "onNext: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        if (json.containsKey("error_code") && json.getIntValue("error_code") < 0) {
                            String msg = json.getString("msg");
                            if(editAddressActivity!=null){
                                editAddressActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        // The result is the same bean type as an add or delete, with no marker of
                        // which request it answers.
                        OldGlobalBean globalBean = new Gson().fromJson(str, OldGlobalBean.class);
                        if(editAddressActivity!=null) {
                            editAddressActivity.onScuess(globalBean);   //数据返回到EditAddressActivity类中
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                if(editAddressActivity!=null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }

    /**
     *  删除地址
     */
    public void deleteAddress(Map<String, Object> map, Map<String, Object> dir) {
        // This behaves like addAddress apart from the path: a transport failure reaches onFaile,
        // and a negative error_code reaches login.
        rxJavaDataImp.getData("https://student.api.school.example/person/del_address", map, dir, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String str = o.string();
                    Log.e("tag", "onNext: "+str );
                    if(!TextUtils.isEmpty(str)) {
                        JSONObject json = JSONObject.parseObject(str.trim());
                        if (json.containsKey("error_code") && json.getIntValue("error_code") < 0) {
                            String msg = json.getString("msg");
                            if(editAddressActivity!=null){
                                editAddressActivity.startLogin(MyApplication.activity,msg);
                            }
                            return;
                        }
                        // The reply is delivered through the same onScuess as add and update, so
                        // the view's call order is the only way to tell them apart.
                        OldGlobalBean globalBean = new Gson().fromJson(str, OldGlobalBean.class);
                        if(editAddressActivity!=null) {
                            editAddressActivity.onScuess(globalBean);   //数据返回到EditAddressActivity类中
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // As in the other write methods, only EditAddressActivity is told about the
                // failure.
                if(editAddressActivity!=null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                //完成
            }
        });
    }
}
