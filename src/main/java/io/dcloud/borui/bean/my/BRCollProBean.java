/*
 * Holds code, msg and data, a list of DataBean entries that each have course_name, years and num,
 * all read-only. Lists and strings are null, and ints are 0, unless filled.
 */
package io.dcloud.borui.bean.my;

import java.util.List;

public class BRCollProBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String course_name;
        private int years;
        private int num;

        public String getCourse_name() {
            return course_name;
        }

        public int getYears() {
            return years;
        }

        public int getNum() {
            return num;
        }
    }
}
