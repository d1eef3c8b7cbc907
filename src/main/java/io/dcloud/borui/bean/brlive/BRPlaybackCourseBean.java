package io.dcloud.borui.bean.brlive;

public class BRPlaybackCourseBean {
}
