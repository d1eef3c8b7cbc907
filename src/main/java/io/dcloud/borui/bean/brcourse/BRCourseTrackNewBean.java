/*
 * Holds code plus data with a list of track entries. Each ListBean inherits every field of
 * BRCourseHistoryBean.DataBean.ListBean and adds last_learn_at.
 */
package io.dcloud.borui.bean.brcourse;

import java.util.List;

public class BRCourseTrackNewBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends BRCourseHistoryBean.DataBean.ListBean {
            /**
             * The only field the subclass adds; it reads 0 when not filled.
             */
            private int last_learn_at;

            public int getLast_learn_at() {
                return last_learn_at;
            }
        }
    }
}
