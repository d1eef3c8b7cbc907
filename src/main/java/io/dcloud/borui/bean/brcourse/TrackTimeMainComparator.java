package io.dcloud.borui.bean.brcourse;

import java.util.Comparator;

/**
 * Orders the learning track's date groups newest first.
 */
public class TrackTimeMainComparator implements Comparator<BRTackBean> {

    @Override
    public int compare(BRTackBean o1, BRTackBean o2) {
        return Integer.compare(o2.getTimes(), o1.getTimes());
    }
}
