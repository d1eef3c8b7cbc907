/*
 * Holds code plus data with three read-only ints: total, continue_duration and today. The unit of
 * each is not set here, and each reads 0 if data is filled without it.
 */
package io.dcloud.borui.bean.brcourse;

public class BRCourseDurationBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;
        private int continue_duration;
        private int today;

        public int getTotal() {
            return total;
        }

        public int getContinue_duration() {
            return continue_duration;
        }

        public int getToday() {
            return today;
        }
    }
}
