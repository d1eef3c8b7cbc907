/*
 * Holds a course tab answer: code, msg, and data with a list of ListBean lessons. Each lesson
 * carries its own id, course and subject ids, years, title, teacher, video_id, duration,
 * watching_at, platform, status, is_coll and describe_url, all read-only.
 */
package io.dcloud.borui.bean.brcourse;

import java.util.List;

public class BRCourseTabBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int course_id;
            private int subject_id;
            private int years;
            private String title;
            private String teacher;
            private String video_id;
            /**
             * duration and watching_at are both ints, so a progress ratio needs floating point.
             * For example, watching_at 30 over duration 120 gives 0 with int division but 0.25 as
             * a double, and a duration of 0 must be handled before dividing.
             */
            private int duration;
            private int watching_at;
            /**
             * platform and status are plain ints; this class does not define which values they
             * take.
             */
            private int platform;
            private int status;
            /**
             * Read through getIs_coll; it is false unless filled.
             */
            private boolean is_coll;
            private String describe_url;

            public int getId() {
                return id;
            }

            public int getCourse_id() {
                return course_id;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public int getYears() {
                return years;
            }

            public String getTitle() {
                return title;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getVideo_id() {
                return video_id;
            }

            public int getDuration() {
                return duration;
            }

            public int getWatching_at() {
                return watching_at;
            }

            public int getPlatform() {
                return platform;
            }

            public int getStatus() {
                return status;
            }

            public boolean getIs_coll() {
                return is_coll;
            }

            public String getDescribe_url() {
                return describe_url;
            }
        }
    }
}
