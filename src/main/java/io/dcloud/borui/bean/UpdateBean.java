/*
 * Holds only info, whose highVer and highVerUrl strings give a version and its URL; all three stay
 * null unless filled.
 */
package io.dcloud.borui.bean;

public class UpdateBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String highVer;
        private String highVerUrl;

        public String getHighVer() {
            return highVer;
        }

        public String getHighVerUrl() {
            return highVerUrl;
        }
    }
}
