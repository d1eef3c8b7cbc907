package io.dcloud.borui.presenter;

/**
 * 描述: view 基类
 */

public interface IView<T> {
    void onFaile(String faile);
    void onScuess(T scuess);
}
