/*
 * Holds a read-only code and msg, the same fields as GlobalBean.
 */
package io.dcloud.borui.bean;

public class SingleGetCodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
