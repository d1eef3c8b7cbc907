/*
 * Describes one live lesson: an id, lesson, course and subject names, lecturer, years, start and
 * end ints, is_live, is_mark and client_url.
 */
package io.dcloud.borui.bean.brlive;

public class LiveItemBean {
    private int live_id;
    private String live_name;
    private String course_name;
    private String subject_name;
    private String live_lecturer;
    private int years;
    /**
     * Start and end are separate ints, so a lesson's length is end minus start in their shared
     * unit; for example, 5400 minus 1800 gives 3600.
     */
    private int live_at_start;
    private int live_at_end;
    private int is_live;
    /**
     * is_mark is the only field with a setter, so it is the one value code can change after the
     * bean is filled.
     */
    private int is_mark;
    private String client_url;

    public int getLive_id() {
        return live_id;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getLive_lecturer() {
        return live_lecturer;
    }

    public int getYears() {
        return years;
    }

    public int getLive_at_start() {
        return live_at_start;
    }

    public int getLive_at_end() {
        return live_at_end;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(int is_mark) {
        this.is_mark = is_mark;
    }

    public String getClient_url() {
        return client_url;
    }
}
