/*
 * Sends two parameter maps through RxJavaDataImp.getData to one of two QR-login endpoints and maps
 * each reply with Gson to OldGlobalBean. Each constructor stores either the capture screen or the
 * confirm screen and leaves the other field null, and the callbacks choose whichever field is set.
 * No error_code check is made here, so a mappable body reaches onScuess whatever its status fields
 * hold.
 */
package io.dcloud.borui.presenter.mine;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.borui.activity.zxing.activity.CaptureActivity;
import io.dcloud.borui.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.borui.base.MyApplication;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class BRScanPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;

    private CompositeDisposable mCompositeDisposable;
    /**
     * Only the field matching the constructor used is non-null. That field decides which screen
     * the callbacks reach.
     */
    private ScannerSureActivity scannerSureActivity;
    private CaptureActivity captureActivity;

    public BRScanPresenter(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public BRScanPresenter(ScannerSureActivity scannerSureActivity) {
        this.scannerSureActivity = scannerSureActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    /**
     * The result goes to captureActivity if it is set and otherwise to scannerSureActivity, so a
     * presenter built for either screen can call this method.
     */
    public void getScan(Map<String,Object> map, Map<String,Object> map2){
        String url= "https://backend.example/loginnew/qr_login_scan";
        rxJavaDataImp.getData(url, map,map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String st =value.string();
                    Log.e("tag", "onNextnnnnnn: "+st);

                    Gson gson = new Gson();
                    // A malformed body makes Gson throw into the catch, which shows
                    // MyApplication.netErrors() instead of calling the screen.
                    OldGlobalBean globalBean = gson.fromJson(st, OldGlobalBean.class);
                    if(captureActivity!=null){
                        captureActivity.onScuess(globalBean);
                    }else if(scannerSureActivity!=null){
                        scannerSureActivity.onScuess(globalBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(captureActivity!=null){
                    captureActivity.onFaile(e.getMessage());
                }else if(scannerSureActivity!=null){
                    scannerSureActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only the confirm screen is ever notified. On a presenter built for CaptureActivity, the null
     * checks drop both the success and the failure callback.
     */
    public void  getScanLogin(Map<String,Object> map, Map<String,Object> map2){
        String url= "https://backend.example/person/qr_login_cfmd";
        rxJavaDataImp.getData(url, map,map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String st =value.string();
                    Log.e("tag", "onNextnnnnnn: "+st);
                    Gson gson = new Gson();
                    OldGlobalBean globalBean = gson.fromJson(st, OldGlobalBean.class);
                    if(scannerSureActivity!=null){
                        scannerSureActivity.onScuess(globalBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message, which may be null, is forwarded to the confirm screen.
                if(scannerSureActivity!=null){
                    scannerSureActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
