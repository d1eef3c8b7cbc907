package io.dcloud.borui.presenter;

/**
 * 描述: P层接口
 */

public interface IPresenter {
    void start();
}
