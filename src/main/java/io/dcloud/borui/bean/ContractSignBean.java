/*
 * Holds code and msg with setters only; neither value can be read back.
 */
package io.dcloud.borui.bean;

public class ContractSignBean {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
