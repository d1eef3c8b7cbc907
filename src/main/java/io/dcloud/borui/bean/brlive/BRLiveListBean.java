package io.dcloud.borui.bean.brlive;

import java.util.List;

/**
 * A day of live lessons; built by BRLiveFragment, not parsed.
 */
public class BRLiveListBean {
    private String time;
    private List<LiveItemBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LiveItemBean> getList() {
        return list;
    }

    public void setList(List<LiveItemBean> list) {
        this.list = list;
    }
}
