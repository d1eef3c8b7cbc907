/*
 * Loads chapter data for the chapter practice activity given at construction: getData sends
 * headers and a query map through RxJavaDataImp. A negative error_code sends the user to login
 * with the server's msg. Any other reply is parsed with Gson into BRChapterBean and passed to
 * onScuess, while transport errors go to onFaile. Each subscription is added to a lazily created
 * CompositeDisposable that stop() clears and nulls.
 */
package io.dcloud.borui.presenter.question;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.borui.activity.brdoexeces.ChapterPracticeActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.topic.BRChapterBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRChapterPresenter implements Contract.BasePresenter {

    /**
     * 数据处理
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Final and set once in the constructor; it is null only if the caller passed null, which
     * every callback guards against.
     */
    private final ChapterPracticeActivity chapterPracticeActivity;
    private CompositeDisposable mCompositeDisposable;

    public BRChapterPresenter(ChapterPracticeActivity chapterPracticeActivity) {
        this.chapterPracticeActivity = chapterPracticeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    public void stop() {
        //取消订阅
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // Nulling the field lets a later getData create a fresh container rather than reuse
            // the cleared one.
            mCompositeDisposable = null;
        }

    }


    public void getData(Map<String, Object> headers, Map<String, Object> map) {
        rxJavaDataImp.getData("https://student.api.sample-school.example/newtopic/t_s_typeReList", headers, map, new Observer<ResponseBody>() {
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
                    // For example, error_code -1 calls startLogin with the msg and returns before
                    // parsing; 0 or a reply without the key is parsed as BRChapterBean.
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (chapterPracticeActivity != null) {
                            chapterPracticeActivity.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }


                    BRChapterBean mBean = new Gson().fromJson(result, BRChapterBean.class);
                    if (chapterPracticeActivity != null) {
                        chapterPracticeActivity.onScuess(mBean);
                    }

                } catch (Exception e) {
                    // An unreadable body or a reply that is not a JSON object ends here, and the
                    // app-wide network error handler runs instead of onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (chapterPracticeActivity != null) {
                    chapterPracticeActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
