/*
 * Holds one read-only int, err, which is 0 unless filled.
 */
package io.dcloud.borui.bean.brcourse;

public class EstAddBean {
    private int err;

    public int getErr() {
        return err;
    }
}
