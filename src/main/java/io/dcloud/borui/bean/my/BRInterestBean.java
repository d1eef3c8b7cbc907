/*
 * Holds a response of an err code, a msg and a list of id and name entries; with no setters, only
 * reflection, as in Gson parsing, fills the fields.
 */
package io.dcloud.borui.bean.my;

import java.util.List;

public class BRInterestBean {
    private int err;
    private String msg;
    private List<DataBean> data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
