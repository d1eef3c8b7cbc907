/*
 * Holds only a msg string, null unless filled; there is no status field.
 */
package io.dcloud.borui.bean.brcourse;

public class HasRegistBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
