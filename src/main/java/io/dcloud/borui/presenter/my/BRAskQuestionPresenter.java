/*
 * Issues the question-related network calls through RxJavaDataImp and hands each parsed result
 * back to the view that built the presenter. Each of the four constructors sets exactly one view
 * field, and nothing else assigns them, so every null check in the callbacks in effect selects
 * that single view. Most request methods follow one path. onSubscribe adds the Disposable to a
 * shared CompositeDisposable, onNext reads the body and turns a negative error_code into a
 * startLogin call, any other reply is parsed with Gson into a bean for onScuess, and onError
 * forwards the message to onFaile. stop() ends every subscription collected so far.
 */
package io.dcloud.borui.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.RedStatusBean;
import io.dcloud.borui.bean.UploadFileBean;
import io.dcloud.borui.bean.my.MyPersonalBean;
import io.dcloud.borui.bean.my.ProjectBean;
import io.dcloud.borui.bean.my.QuestListBean;
import io.dcloud.borui.fragment.brmy.BRMineFragment;
import io.dcloud.borui.fragment.question.BRAskQuesFragment;
import io.dcloud.borui.fragment.question.BRQuesListFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.view.FloorView;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class BRAskQuestionPresenter implements Contract.BasePresenter {
    private BRAskQuesFragment BRAskQuesFragment;
    private BRMineFragment BRMineFragment;
    private BRQuesListFragment BRQuesListFragment;
    private FloorView floorView;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Shared by all requests: created by the first onSubscribe and set back to null by stop(), so
     * every request made after stop() registers in a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    private HashMap<String, Object> blist;
    private int count = 15;
    /**
     * Used by the ask-question fragment; start, getRed, submitquesList and UploadFile are the
     * calls that report back to it.
     */
    public BRAskQuestionPresenter(BRAskQuesFragment mQuesFragment) {
        this.BRAskQuesFragment = mQuesFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Used by BRMineFragment; getRed and postCode are the only calls whose callbacks reach it.
     */
    public BRAskQuestionPresenter(BRMineFragment BRMineFragment) {
        this.BRMineFragment = BRMineFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Used by BRQuesListFragment; postCode and getquesList report to it, and the other methods
     * find no view to call.
     */
    public BRAskQuestionPresenter(BRQuesListFragment fragment) {
        this.BRQuesListFragment = fragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Only quest_again reports to a FloorView; with a presenter built here, every other method's
     * callbacks find all their view fields null and reach no view.
     */
    public BRAskQuestionPresenter(FloorView floorView) {
        this.floorView = floorView;
        rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {
        // Fetches the project list with no parameters and delivers a ProjectBean to
        // BRAskQuesFragment; presenters built for any other view get no callback on success or on
        // error.
        rxJavaDataImp.getData("http://api.school.example/login/p_list", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Lazy creation lets stop() null the container and still have later requests
                // register. The isDisposed check passes because clear() empties a
                // CompositeDisposable without disposing it, and this class never calls dispose().
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so it is read once and the same text is both
                    // inspected by fastjson and parsed by Gson below.
                    String jsonString = responseBody.string();
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                            .parseObject(jsonString.trim());
                    // A negative error_code, for example -1 with a msg, ends here in a login
                    // prompt; 0, a positive code or a missing key falls through to the full parse.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (BRAskQuesFragment != null) {
                            BRAskQuesFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }
                    ProjectBean projectBean = new Gson().fromJson(jsonString, ProjectBean.class);
                    if (BRAskQuesFragment != null) {
                        BRAskQuesFragment.onScuess(projectBean);
                    }

                } catch (Exception e) {
                    // Any failure to read or parse, such as a body that is not a JSON object, is
                    // printed and sent to MyApplication.netErrors() instead of onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // onError covers transport and stream errors; if getMessage() is null the log line
                // reads "null==========" and onFaile receives null.
                Log.i("error", e.getMessage() + "==========");
                if (BRAskQuesFragment != null) {
                    BRAskQuesFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disposes every subscription added so far, so their callbacks stop arriving; dropping the
     * reference makes the next onSubscribe build a new container. A second call in a row does
     * nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Sends the caller's map through getDatas and delivers a RedStatusBean to BRAskQuesFragment or
     * BRMineFragment, whichever built this presenter.
     */
    public void getRed(Map<String,Object> map) {
        rxJavaDataImp.getDatas("http://api.school.example/blem/qstatus", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {

                    String jsonString = responseBody.string();
                    Log.e("tag", "onNext:red "+jsonString );
                    // An empty body is skipped with no callback, so neither onScuess nor netErrors
                    // runs for it.
                    if(!TextUtils.isEmpty(jsonString)){
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                                .parseObject(jsonString.trim());
                        // Both fragments are checked because either may own this presenter; only
                        // the non-null one is asked to log in again.
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (BRAskQuesFragment != null) {
                                BRAskQuesFragment.startLogin(MyApplication.activity, msg);
                            }
                            if (BRMineFragment != null) {
                                BRMineFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                        // A reply with no data field, or data set to JSON null, also returns
                        // silently: for {"error_code":0} nothing reaches the view.
                        if (jsonObject.get("data")==null){
                            return;
                        }
                        RedStatusBean mRedBean = new Gson().fromJson(jsonString, RedStatusBean.class);

                        if (BRAskQuesFragment != null) {
                            BRAskQuesFragment.onScuess(mRedBean);
                        }

                        if (BRMineFragment != null) {
                            BRMineFragment.onScuess(mRedBean);
                        }
                    }





                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (BRAskQuesFragment != null) {
                    BRAskQuesFragment.onFaile(e.getMessage());
                }

                if (BRMineFragment != null) {
                    BRMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Posts map through postDatas and parses the reply as MyPersonalBean for the question-list or
     * mine fragment.
     */
    public void postCode(Map<String, Object> map) {
        rxJavaDataImp.postDatas("http://api.school.example/blem/u_list", map,

                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null) {
                            mCompositeDisposable = new CompositeDisposable();
                        }
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String jsonString = responseBody.string();
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                                    .parseObject(jsonString.trim());
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            // The login prompt uses else-if while the success path below checks
                            // both fields; since a presenter holds just one view, either form
                            // reaches the same single fragment.
                            if (BRQuesListFragment != null) {
                                BRQuesListFragment.startLogin(MyApplication.activity, msg);

                            } else if (BRMineFragment != null) {
                                BRMineFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }

                        // Only reached when error_code is absent or not negative; Gson then maps
                        // the whole reply, not just a data field.
                        MyPersonalBean mData = new Gson().fromJson(jsonString, MyPersonalBean.class);
                        if (BRQuesListFragment != null) {
                            BRQuesListFragment.onScuess(mData);
                        }
                        if (BRMineFragment != null) {
                            BRMineFragment.onScuess(mData);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.netErrors();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage() + "==========");
                        if (BRQuesListFragment != null ) {
                            BRQuesListFragment.onFaile(e.getMessage());
                        }
                        if (BRMineFragment != null ) {
                            BRMineFragment.onFaile(e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Loads a page of questions: btype and page are both handed to getData, and the resulting
     * QuestListBean goes to BRQuesListFragment only.
     */
    public void getquesList(Map<String, Object> btype, Map<String, Object> page) {
        rxJavaDataImp.getData("http://api.school.example/blem/qlist", btype,page, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                            .parseObject(jsonString.trim());
                    // The same negative-code rule as in start applies, but here the login prompt
                    // goes to the question-list fragment.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (BRQuesListFragment != null) {
                            BRQuesListFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    QuestListBean data = new Gson().fromJson(jsonString, QuestListBean.class);
                    if (BRQuesListFragment != null) {
                        BRQuesListFragment.onScuess(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (BRQuesListFragment != null) {
                    BRQuesListFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Submits a question with map and blist through postDatanns and reads the reply as
     * OldGlobalBean for BRAskQuesFragment. The blist parameter shadows the field of the same name,
     * so the caller's map is the one sent.
     */
    public void submitquesList(Map<String, Object> map, HashMap<String, Object> blist) {
        rxJavaDataImp.postDatanns("http://api.school.example/blem/qsubmit", map, blist,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                            .parseObject(jsonString.trim());
                    // A negative error_code prompts a login on BRAskQuesFragment and skips
                    // onScuess, so the submission result is never delivered.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (BRAskQuesFragment != null) {
                            BRAskQuesFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    OldGlobalBean data = new Gson().fromJson(jsonString, OldGlobalBean.class);
                    if (BRAskQuesFragment != null) {
                        BRAskQuesFragment.onScuess(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (BRAskQuesFragment != null) {
                    BRAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads one multipart part and returns an UploadFileBean to BRAskQuesFragment; the first
     * argument to uploadFile is the fixed string "1".
     */
    public void UploadFile(MultipartBody.Part file) {
        rxJavaDataImp.uploadFile("1",file, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {

                    String jsonString = responseBody.string();
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                            .parseObject(jsonString.trim());
                    // A negative error_code goes to startLogin instead of onScuess; other replies
                    // are logged and then parsed.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (BRAskQuesFragment != null) {
                            BRAskQuesFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }
                    Log.e("tag", "onNext: "+jsonString );
                        UploadFileBean mUpload = new Gson().fromJson(jsonString, UploadFileBean.class);
                        if (BRAskQuesFragment != null) {
                            BRAskQuesFragment.onScuess(mUpload);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (BRAskQuesFragment != null) {
                    BRAskQuesFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts orderMap and blemMap through postDatanns and reports only to a FloorView.
     */
    public void quest_again(Map<String,Object> orderMap,HashMap<String, Object> blemMap) {
        rxJavaDataImp.postDatanns("http://api.school.example/blem/qagain",orderMap, blemMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    // No error_code check runs here: any body goes straight to Gson as
                    // OldGlobalBean, and an unparseable one ends in netErrors.
                    OldGlobalBean mData = new Gson().fromJson(jsonString, OldGlobalBean.class);
                    if (floorView != null) {
                        floorView.onScuess(mData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a FloorView hears about failures; presenters built for fragments get no
                // callback from this request.
                if (floorView != null) {
                    floorView.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
