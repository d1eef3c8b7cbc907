/*
 * Sends the question-bank HTTP requests through RxJavaDataImp and passes each reply to whichever
 * view built this presenter. Each of the three constructors sets exactly one of three views: the
 * topic fragment, the all-projects activity or the have-buy activity. Every request method gives
 * RxJavaDataImp an Observer whose onSubscribe adds its Disposable to one shared, lazily created
 * CompositeDisposable, so stop() can cancel all pending requests together. onNext reads the reply
 * and sends the user to login on a negative error field; otherwise it parses the reply with Gson
 * into a bean for the view's onScuess. onError forwards the message to onFaile.
 */
package io.dcloud.borui.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brdoexeces.BRAllProjectActivity;
import io.dcloud.borui.activity.brdoexeces.BRHaveBuyActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.FrameBean;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.StatisticsBean;
import io.dcloud.borui.bean.my.MyTeacherBean;
import io.dcloud.borui.bean.topic.BRProjectBean;
import io.dcloud.borui.bean.topic.BRTopicBean;
import io.dcloud.borui.bean.topic.CountinueBean;
import io.dcloud.borui.fragment.brbank.TopicFragment;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class BRBankQuestionPresenter implements Contract.BasePresenter {


    /**
     * 数据处理
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only one of these three view fields is ever set, by whichever constructor ran, and none is
     * reassigned later; the callbacks below null-check them so a reply reaches just the view that
     * created this presenter.
     */
    private TopicFragment topicFragment;
    /**
     * Created by the first onSubscribe of any request and set back to null by stop(), so a request
     * made after stop() builds a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    private BRAllProjectActivity BRAllProjectActivity;
    private BRHaveBuyActivity BRHaveBuyActivity;


    /**
     * With this constructor every request method can report results, since all of them call
     * topicFragment.
     */
    public BRBankQuestionPresenter(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * With this constructor only getFirst and getcontinue reach the view, because the other
     * request methods report to topicFragment alone.
     */
    public BRBankQuestionPresenter(BRAllProjectActivity brAllProjectActivity) {
        this.BRAllProjectActivity = brAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * As with the all-projects constructor, only getFirst and getcontinue deliver results or
     * failures to this activity.
     */
    public BRBankQuestionPresenter(BRHaveBuyActivity brHaveBuyActivity) {
        this.BRHaveBuyActivity = brHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }


    @Override
    public void start() {

    }

    public void update() {

    }

    public void stop() {
        //取消订阅
        if (mCompositeDisposable != null) {
            // clear() disposes every request added so far, so their pending replies are cancelled;
            // nulling the field makes the next onSubscribe build a new container instead of
            // reusing this one.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

    }




    public void getPhone() {
        // Uses the single-argument getData with no headers or query map, and hands the fragment
        // the raw reply text rather than a parsed bean.
        rxJavaDataImp.getData("https://student.api.sample-school.example/login/get", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This lazy creation is repeated in every observer, so whichever request
                // subscribes first creates the container and later ones reuse it.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // stop() only clears the container and never disposes it, so after a stop the
                // field is null and a new container is built above rather than skipped here.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body into memory; the same text is used for the
                    // error check and for the success callback.
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    // A negative error_code means login is required. For example, error_code -1
                    // passes the server's msg to startLogin and returns before the success
                    // callback, while 0 or a reply without the key falls through to onScuess.
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    if (topicFragment != null) {
                        topicFragment.onScuess(result);
                    }
                } catch (Exception e) {
                    // A body that cannot be read or is not a JSON object ends here, and the
                    // app-wide network error handler runs instead of any view callback.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures reach the fragment's onFaile with the throwable's message,
                // which may be null.
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());

                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void postComment(Map<String, Object> T, HashMap<String, Object> map) {
        // The first map T and the second map are passed to postDatanns in that order; the reply is
        // parsed as OldGlobalBean. Unlike getPhone, the success and error callbacks here call
        // topicFragment without a null check.
        rxJavaDataImp.postDatanns("http://student.api.sample-school.example/course/comment", T, map, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    // Gson parses the original reply text, not the trimmed copy used for the error
                    // check.
                    OldGlobalBean globalBean = new Gson().fromJson(result, OldGlobalBean.class);
                    topicFragment.onScuess(globalBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");

                topicFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void postCode(Map<String, Object> headers) {
        // Sends only the headers map through postDatas and parses the reply into MyTeacherBean for
        // the fragment.
        rxJavaDataImp.postDatas("http://student.api.sample-school.example/blem/t_list", headers, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    MyTeacherBean teacherBean = new Gson().fromJson(result, MyTeacherBean.class);
                    topicFragment.onScuess(teacherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");

                topicFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getCheckPop(Map<String, Object> headers) {
        // Uses the headers-only getDatas; the reply is parsed as FrameBean, and both callbacks
        // check topicFragment for null before use.
        rxJavaDataImp.getDatas("http://student.api.sample-school.example/course/if_frame", headers, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    FrameBean mBean = new Gson().fromJson(result, FrameBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(mBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }


            @Override
            public void onError(Throwable e) {
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 考试题
     */

    public void getData(Map<String, Object> headers, Map<String, Object> map) {
        // Passes headers plus a query map through the four-argument getData; the parsed
        // BRTopicBean goes to the fragment only.
        rxJavaDataImp.getData("http://student.api.sample-school.example/newtopic/t_list", headers, map, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }


                    // This line is reached only when error_code is absent or not negative; a Gson
                    // mismatch throws into the catch below.
                    BRTopicBean mBean = new Gson().fromJson(result, BRTopicBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(mBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void getFirst(Map<String, Object> headers) {
        // The only request here, along with getcontinue, that reports to all three views. It
        // checks the key code instead of error_code, so a reply carrying only a negative
        // error_code is parsed into BRProjectBean as a success.
        rxJavaDataImp.getDatas("https://student.api.sample-school.example/stu-center/account/t_first", headers, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    // For example, code -2 sends whichever view is set to login with the server's
                    // msg and returns; code 0 or a missing code key goes on to parsing.
                    if (jsonobject.containsKey("code") && jsonobject.getIntValue("code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        // Since at most one view field is non-null, at most one of these three
                        // login calls runs.
                        if (BRAllProjectActivity != null) {
                            BRAllProjectActivity.startLogin(MyApplication.activity, msg);
                        }
                        if (BRHaveBuyActivity != null) {
                            BRHaveBuyActivity.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }


                    BRProjectBean mBean = new Gson().fromJson(result, BRProjectBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(mBean);
                    }
                    if (BRAllProjectActivity != null) {
                        BRAllProjectActivity.onScuess(mBean);
                    }
                    if (BRHaveBuyActivity != null) {
                        BRHaveBuyActivity.onScuess(mBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());

                }
                if (BRAllProjectActivity != null) {
                    BRAllProjectActivity.onFaile(e.getMessage());

                }
                if (BRHaveBuyActivity != null) {
                    BRHaveBuyActivity.onFaile(e.getMessage());

                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getcontinue(Map<String, Object> headers, Map<String, Object> map) {
        // Like getFirst it reports to all three views, but it checks error_code instead of code,
        // and it parses a successful reply into CountinueBean.
        rxJavaDataImp.getData("http://student.api.sample-school.example/newtopic/t_do_continue", headers, map, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        if (BRAllProjectActivity != null) {
                            BRAllProjectActivity.startLogin(MyApplication.activity, msg);
                        }
                        if (BRHaveBuyActivity != null) {
                            BRHaveBuyActivity.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }
                    // The reply is logged only after the login check passes, so replies that
                    // trigger login are not logged.
                    Log.e("tag", "onNext: " + result);

                    CountinueBean mBean = new Gson().fromJson(result, CountinueBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(mBean);
                    }
                    if (BRAllProjectActivity != null) {
                        BRAllProjectActivity.onScuess(mBean);
                    }
                    if (BRHaveBuyActivity != null) {
                        BRHaveBuyActivity.onScuess(mBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());

                }
                if (BRAllProjectActivity != null) {
                    BRAllProjectActivity.onFaile(e.getMessage());

                }
                if (BRHaveBuyActivity != null) {
                    BRHaveBuyActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }




    /**
     * 考试进度
     */

    public void getStatistics(Map<String, Object> headers, Map<String, Object> map) {
        // Sends headers and a query map and parses the reply into StatisticsBean; only the
        // fragment receives results or failures.
        rxJavaDataImp.getData("http://student.api.sample-school.example/newtopic/h_study", headers, map, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    StatisticsBean mBean = new Gson().fromJson(result, StatisticsBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(mBean);
                    }

                } catch (Exception e) {
                    // A parse failure goes to the app-wide network error handler, not to the
                    // fragment's onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
