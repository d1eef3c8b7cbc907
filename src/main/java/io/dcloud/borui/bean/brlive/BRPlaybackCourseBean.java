package io.dcloud.borui.bean.brlive;

/**
 * 回放按课程 answer (with_group): parsed by BRLivePresenter.livePlayBackCourse, whose view is not in this version.
 */
public class BRPlaybackCourseBean {
}
