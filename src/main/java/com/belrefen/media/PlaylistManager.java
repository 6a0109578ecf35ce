/*
 * Process-wide holder of the playlist that VideoPlayerController reads: the public videos list and
 * a current index. Each of the two loaders builds a one-entry list from a live session or a
 * question, replaces the list and resets the index to 0. When the input fails its check, the
 * existing playlist and index stay as they were.
 */
package com.belrefen.media;

import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.Question;
import com.belrefen.zhibo.model.LiveInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {

    private static PlaylistManager instance;

    public List<VideoInfo> videos;

    private final String[] scaleLabels = {"满屏", "100%", "75%", "50%"};

    /**
     * Not range-checked here; readers such as VideoPlayerController.getCurrentVideo compare it
     * with the list size.
     */
    private int currentIndex;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        synchronized (PlaylistManager.class) {
            if (instance == null) {
                instance = new PlaylistManager();
            }
            return instance;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void loadFromLive(LiveInfo liveInfo) {
        // Requiring liveId to be digits lets Integer.parseInt below succeed for ordinary ids.
        if (AppUtils.isDigits(liveInfo.liveId)) {
            List<VideoInfo> videos = new ArrayList<>();
            VideoInfo video = new VideoInfo();
            video.setLessonId(Integer.parseInt(liveInfo.liveId));
            video.setMissionPath(liveInfo.vid);
            video.setChapterName(liveInfo.title);
            video.setMissionName(liveInfo.title);
            // Type 1 marks a live entry and type 2 a question entry.
            video.setVideoType(1);
            video.setVideoTitle(liveInfo.coverUrl);
            video.setLessonName(liveInfo.sourceId);
            // encType is stored as durationSeconds, which VideoPlayerController checks to decide
            // whether a key must be requested before playing.
            video.setDurationSeconds(liveInfo.encType);
            // hasSewise becomes the local flag, which chooses between the OSS and bokecc URL
            // builders.
            video.setLocal(liveInfo.hasSewise);
            videos.add(video);
            PlaylistManager.getInstance().videos = videos;
            PlaylistManager.getInstance().setCurrentIndex(0);
        }
    }

    public void loadFromTiku(Question question) {
        // Only questions with a positive item id produce a playlist.
        if (question.getItemId() > 0) {
            List<VideoInfo> videos = new ArrayList<>();
            VideoInfo video = new VideoInfo();
            video.setChapterIndex(question.getItemId());
            video.setMissionName(question
                    .getTitle());
            video.setVideoType(2);
            video.setDurationSeconds(question.encType);
            video.setLessonName(question.sourceId);
            video.setMissionPath(question.videoId);
            video.setLocal(question.hasSewise);
            // The question's subject id is kept in position.
            video.setPosition(question.getSubjectId());
            videos.add(video);
            PlaylistManager.getInstance().videos = videos;
            PlaylistManager.getInstance().setCurrentIndex(0);
        }
    }

}
