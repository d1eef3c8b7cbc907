/*
 * Holds an err code and a list of rows, each a stu_phone and a stu_file string; getters only, so a
 * parsed answer without list leaves getList null.
 */
package io.dcloud.borui.bean.my;

import java.util.List;

public class MyPersonalBean {
    private int err;
    private List<ListBean> list;

    public int getErr() {
        return err;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String stu_phone;
        private String stu_file;

        public String getStu_phone() {
            return stu_phone;
        }

        public String getStu_file() {
            return stu_file;
        }
    }
}
