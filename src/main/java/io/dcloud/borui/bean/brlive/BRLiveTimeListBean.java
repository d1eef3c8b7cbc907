/*
 * Groups replays under one day. time is the label, list holds the LiveTimeItemBean entries, and
 * position is an int set from outside.
 */
package io.dcloud.borui.bean.brlive;

import java.util.List;

/**
 * A day of replays; built by BRPlaybackTimeFragment, not parsed.
 */
public class BRLiveTimeListBean {
    private String time;
    /**
     * position has a setter but no getter, so it cannot be read back through this class.
     */
    private int position;
    private List<LiveTimeItemBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<LiveTimeItemBean> getList() {
        return list;
    }

    public void setList(List<LiveTimeItemBean> list) {
        this.list = list;
    }
}
