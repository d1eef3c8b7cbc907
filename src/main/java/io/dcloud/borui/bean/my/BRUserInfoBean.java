package io.dcloud.borui.bean.my;

import io.dcloud.borui.bean.UserDataBean;

public class BRUserInfoBean {
    private int err;
    private String msg;
    private int error_code;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    /** The same login data as UserDataBean, under the name the user-info callers use. */
    public static class DataBean extends UserDataBean {
    }
}
