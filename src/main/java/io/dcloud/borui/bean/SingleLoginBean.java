/*
 * Holds code and msg plus data, a UserDataBean carrying the token, the user and the project list.
 */
package io.dcloud.borui.bean;

public class SingleLoginBean {
    private int code;
    private String msg;
    private UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserDataBean getData() {
        return data;
    }
}
