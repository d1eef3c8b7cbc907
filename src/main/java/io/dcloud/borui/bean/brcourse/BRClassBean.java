/*
 * Holds a class answer: code, plus data with now_data and list. Each ListBean entry carries typ,
 * id, name, year and course_url.
 */
package io.dcloud.borui.bean.brcourse;

import java.util.List;

public class BRClassBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Data1Bean> now_data;
        private List<ListBean> list;

        public List<Data1Bean> getNow_data() {
            return now_data;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int typ;
            private int id;
            private String name;
            /**
             * ClassComparator sorts on year, newest first. For example, 2023 versus 2022 gives a
             * negative result, so the 2023 class comes first; equal years compare as 0.
             */
            private int year;
            private String course_url;

            public int getTyp() {
                return typ;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getYear() {
                return year;
            }

            public String getCourse_url() {
                return course_url;
            }
        }
    }

    /**
     * Has no fields, so now_data only tells how many entries there are, not what they contain.
     */
    public static class Data1Bean {
    }
}
