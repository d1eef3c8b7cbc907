/*
 * Holds code plus data with a list of LiveItemBean lessons; BRLiveListBean groups such lessons by
 * day.
 */
package io.dcloud.borui.bean.brlive;

import java.util.List;

public class LiveListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LiveItemBean> list;

        public List<LiveItemBean> getList() {
            return list;
        }
    }
}
