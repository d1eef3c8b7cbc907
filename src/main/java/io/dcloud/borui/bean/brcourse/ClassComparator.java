package io.dcloud.borui.bean.brcourse;

import java.util.Comparator;

/**
 * Orders a subject's bought classes newest year first; classes of one year keep the server's order.
 */
public class ClassComparator implements Comparator<BRClassBean.DataBean.ListBean> {

    @Override
    public int compare(BRClassBean.DataBean.ListBean o1, BRClassBean.DataBean.ListBean o2) {
        return Integer.compare(o2.getYear(), o1.getYear());
    }
}
