/*
 * Read-only err and msg: GlobalBean's fields, with the status held in err instead of code.
 */
package io.dcloud.borui.bean;

public class OldGlobalBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
