/*
 * Runs every request through one Retrofit Api built on first use, with raw ResponseBody results,
 * so parsing is left to each caller. Public methods differ only in GET or POST and in which of
 * headers and params they pass. Both maps go through of before Retrofit sees them, and run moves
 * the call to an I/O thread.
 */
package io.dcloud.borui.model;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求: GET 带查询参数, POST 为表单; 结果在主线程交给 observer.
 * 设置了系统属性 borui.api (如 http://127.0.0.1:8099) 时, 每个请求改发到它的 scheme/host/port, 路径和参数不变.
 */
public class RxJavaDataImp {

    private static final String BASE_URL = "http://student.api.example/";

    /**
     * Returning Observable<ResponseBody> rather than a Response means a non-2xx status reaches the
     * observer's onError as an HttpException.
     */
    private interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    }

    private static Api api;

    /**
     * synchronized so two threads calling first at once do not build two clients.
     */
    private static synchronized Api api() {
        if (api == null) {
            // The interceptor reads chain.request() each time and swaps in the redirected url, so
            // redirect runs for every request, after Retrofit has resolved the url.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(redirect(chain.request().url())).build()))
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * Keeps path, query and fragment and replaces only scheme, host and port; if borui.api names
     * no port, the port falls back to the scheme's default, for example 80 for http.
     */
    static HttpUrl redirect(HttpUrl url) {
        // Read on each call, so changing the property affects the next request without building a
        // new client.
        String target = System.getProperty("borui.api");
        if (target == null || target.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(target);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    //null 的表和值不发送
    private static Map<String, Object> of(Map<String, Object> map) {
        // Always returns a new, non-null map, since Retrofit rejects a null header, query or field
        // map and a null value in one; an input of {a=1, b=null} becomes {a=1}.
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Network work runs on an I/O thread and every observer callback runs on the main thread.
     */
    private static void run(Observable<ResponseBody> observable, Observer<ResponseBody> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getData(String url, Observer<ResponseBody> observer) {
        run(api().get(url, of(null), of(null)), observer);
    }

    public void getData(String url, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().get(url, of(null), of(params)), observer);
    }

    public void getData(String url, Map<String, Object> headers, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().get(url, of(headers), of(params)), observer);
    }

    public void getDatas(String url, Map<String, Object> headers, Observer<ResponseBody> observer) {
        run(api().get(url, of(headers), of(null)), observer);
    }

    /**
     * Sends the same request as getDatas.
     */
    public void getDataH(String url, Map<String, Object> headers, Observer<ResponseBody> observer) {
        run(api().get(url, of(headers), of(null)), observer);
    }

    public void postData(String url, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().post(url, of(null), of(params)), observer);
    }

    public void postData(String url, Map<String, Object> headers, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().post(url, of(headers), of(params)), observer);
    }

    public void postDatas(String url, Map<String, Object> headers, Observer<ResponseBody> observer) {
        run(api().post(url, of(headers), of(null)), observer);
    }

    /**
     * Same request as the three-argument postData with headers.
     */
    public void postDatas(String url, Map<String, Object> headers, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().post(url, of(headers), of(params)), observer);
    }
}
