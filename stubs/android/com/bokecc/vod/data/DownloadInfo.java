// Stand-in for com.bokecc.vod.data.DownloadInfo of the video vendor's VOD demo: one download record.
// No file is fetched here, so end (the bytes downloaded) stays 0.
package com.bokecc.vod.data;

public class DownloadInfo {

    private String videoId;
    private String title;
    private int progress;
    private String videoCover;
    private int definition;
    private String proTitle;
    private String stuId;
    private String proId;
    private String subject;
    private String subjectId;
    private String course;
    private String courseId;
    private String videoTime;
    private long end;

    public DownloadInfo(String videoId, String title, int progress, String videoCover, int definition,
                        String proTitle, String stuId, String proId, String subject, String subjectId,
                        String course, String courseId, String videoTime) {
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.videoCover = videoCover;
        this.definition = definition;
        this.proTitle = proTitle;
        this.stuId = stuId;
        this.proId = proId;
        this.subject = subject;
        this.subjectId = subjectId;
        this.course = course;
        this.courseId = courseId;
        this.videoTime = videoTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public int getDefinition() {
        return definition;
    }

    public String getStuId() {
        return stuId;
    }

    public long getEnd() {
        return end;
    }
}
