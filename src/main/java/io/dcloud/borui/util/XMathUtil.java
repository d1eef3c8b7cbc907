package io.dcloud.borui.util;

public class XMathUtil {

    /**
     * 已看百分比 (取整数部分) 的文字; 总数为 0 时为 "NaN"
     */
    public static String pronum(int num, int total) {
        if (total == 0) {
            return "NaN";
        }
        return String.valueOf((long) num * 100 / total);
    }
}
