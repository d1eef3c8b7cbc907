/*
 * Only the nested DataBean.ListBean carries data: a study record with course, subject and project
 * ids, years, course and subject names, record_name and record_url, record_lecture_at, total_time
 * and is_live. The outer two classes have no fields. BRCourseTrackNewBean.DataBean.ListBean
 * extends this ListBean, so adding, removing or renaming a field here also changes that type.
 */
package io.dcloud.borui.bean.brcourse;

public class BRCourseHistoryBean {
    public static class DataBean {
        /**
         * Static at every level, so it can be created and subclassed without any outer instance.
         */
        public static class ListBean {
            private int id;
            private int course_id;
            private int subject_id;
            private int project_id;
            private int years;
            private String course_name;
            private String subject_name;
            private String record_name;
            private String record_url;
            /**
             * record_lecture_at and total_time are both ints; this class sets no unit for either.
             */
            private int record_lecture_at;
            private int total_time;
            /**
             * is_live is an int, not a boolean, and this class does not define which values it
             * takes.
             */
            private int is_live;

            public int getId() {
                return id;
            }

            public int getCourse_id() {
                return course_id;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public int getProject_id() {
                return project_id;
            }

            public int getYears() {
                return years;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public String getRecord_name() {
                return record_name;
            }

            public String getRecord_url() {
                return record_url;
            }

            public int getRecord_lecture_at() {
                return record_lecture_at;
            }

            public int getTotal_time() {
                return total_time;
            }

            public int getIs_live() {
                return is_live;
            }
        }
    }
}
