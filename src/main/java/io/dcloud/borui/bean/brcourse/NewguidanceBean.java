/*
 * Holds a read-only err and msg, the same fields as OldGlobalBean.
 */
package io.dcloud.borui.bean.brcourse;

public class NewguidanceBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
