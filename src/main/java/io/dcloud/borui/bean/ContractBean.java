/*
 * Holds a contract list response: a numeric code, a msg, and data, whose list has one DataList per
 * contract. Each DataList carries a sign state, flow and file ids, class and user names, the
 * user's phone and a sign URL.
 */
package io.dcloud.borui.bean;

import java.util.List;

public class ContractBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Declared static, so it can be created without a ContractBean instance.
     */
    public static class DataBean {
        private List<DataList> list;

        /**
         * Returns null unless the field was filled, so check it before iterating.
         */
        public List<DataList> getList() {
            return list;
        }
    }

    public static class DataList {
        /**
         * sign_state is a plain int; this class does not define which values it takes.
         */
        private int sign_state;
        private String flow_id;
        private String filled_file_id;
        private String class_name;
        private String user_name;
        private String user_phone;
        private String sign_url;

        public int getSign_state() {
            return sign_state;
        }

        public String getFlow_id() {
            return flow_id;
        }

        public String getFilled_file_id() {
            return filled_file_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getSign_url() {
            return sign_url;
        }
    }
}
