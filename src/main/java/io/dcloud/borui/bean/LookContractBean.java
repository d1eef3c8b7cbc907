/*
 * Holds err, msg and a data string. Status lives in err rather than in code, unlike GlobalBean.
 */
package io.dcloud.borui.bean;

public class LookContractBean {
    private int err;
    private String msg;
    private String data;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }
}
