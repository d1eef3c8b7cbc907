/*
 * Holds code plus data with a list of LiveTimeItemBean replays, the same items that
 * BRLiveTimeListBean groups by day.
 */
package io.dcloud.borui.bean.brlive;

import java.util.List;

public class LiveTimeListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LiveTimeItemBean> list;

        public List<LiveTimeItemBean> getList() {
            return list;
        }
    }
}
