/*
 * Holds a MainActivity and a RxJavaDataImp for requests, but start and update are empty; stop is
 * the only method with behavior, and it disposes any tracked subscriptions.
 */
package io.dcloud.borui.presenter.main;

import io.dcloud.borui.MainActivity;
import io.dcloud.borui.model.RxJavaDataImp;
import io.dcloud.borui.presenter.Contract;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

public class MainFragmentPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;   //最外层的动作执行类，用来执行那些具体动作，这里就是后台数据请求
    private MainActivity mainActivity;   //MainActivity界面
    private int count = 15;
    private CompositeDisposable mCompositeDisposable;
    private HashMap<String, Object> blist;


    public MainFragmentPresenter(MainActivity mainActivity){
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }



    public void update(){
    }



    public void stop(){
        // Clearing disposes every subscription held in the container, and setting the field to
        // null makes a second stop call do nothing.
        if(mCompositeDisposable!=null){    //取消订阅
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

}
