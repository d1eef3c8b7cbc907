/*
 * Groups the base presenter and view interfaces under one contract type.
 */
package io.dcloud.borui.presenter;

/*
    说明:   Contract 设计为契约类
 */
public interface Contract {
    interface BasePresenter extends IPresenter {

    }
    interface BaseView extends IView{
        
    }
}
