/*
 * Checks SortListUtil's ordering of one fixed four-row list: by a named field in either direction,
 * by several fields with a direction for each, and by a named getter. Each result is compared as
 * text through Row.toString, which joins day and name, so day 3 with name "b" prints as "3b".
 */
package io.dcloud.borui.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SortListUtilTest {
    /**
     * Only day has a getter. Sorting by "name" therefore shows that a field can be sorted on
     * without one.
     */
    static class Row {
        private final int day;
        private final String name;
        Row(int day, String name) { this.day = day; this.name = name; }
        public int getDay() { return day; }
        @Override public String toString() { return day + name; }
    }

    /**
     * A fresh list per call gives each assertion the same start order. The two day-3 rows come as
     * b before a, so ties show whether input order or a second key wins.
     */
    private static List<Row> rows() {
        return new ArrayList<>(Arrays.asList(new Row(3, "b"), new Row(1, "c"), new Row(3, "a"), new Row(2, "d")));
    }

    @Test
    public void sortsByFieldAscendingAndDescending() {
        // The day-3 tie keeps its input order, 3b before 3a, in both directions. So the descending
        // result is not the ascending one reversed.
        assertEquals("[1c, 2d, 3b, 3a]", SortListUtil.sort(rows(), "day").toString());
        assertEquals("[3b, 3a, 2d, 1c]", SortListUtil.sort(rows(), "day", SortListUtil.DESC).toString());
        assertEquals("[3a, 3b, 1c, 2d]", SortListUtil.sort(rows(), "name").toString());
    }

    @Test
    public void sortsBySeveralFieldsWithTheFirstLeading() {
        // A null direction for name is expected to sort ascending. The day-3 rows come out as 3a,
        // 3b, the opposite of their input order.
        List<?> sorted = SortListUtil.sort(rows(), new String[]{"day", "name"}, new String[]{SortListUtil.DESC, null});
        assertEquals("[3a, 3b, 2d, 1c]", sorted.toString());
    }

    @Test
    public void sortsByGetter() {
        assertEquals("[3b, 3a, 2d, 1c]", SortListUtil.sortByMethod(rows(), "getDay", SortListUtil.DESC).toString());
    }
}
