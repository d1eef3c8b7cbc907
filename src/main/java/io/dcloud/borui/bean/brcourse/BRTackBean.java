/*
 * Groups track entries under one date. time is the label, times is the int that
 * TrackTimeMainComparator sorts on, largest first, and listBeans holds the entries.
 */
package io.dcloud.borui.bean.brcourse;

import java.util.List;

/**
 * A date group of the learning track; built by BRCourseTrackFragment, not parsed.
 */
public class BRTackBean {
    private String time;
    /**
     * For example, times 5 sorts before 3. Equal values compare as 0, so a stable sort such as
     * List.sort keeps those groups in their existing order.
     */
    private int times;
    private List<BRCourseTrackNewBean.DataBean.ListBean> listBeans;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public List<BRCourseTrackNewBean.DataBean.ListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<BRCourseTrackNewBean.DataBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }
}
