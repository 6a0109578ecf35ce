/*
 * Player controls bound to an inflated layout, built on BaseMediaController and fed from
 * PlaylistManager. The constructor binds views and, in inline mode or full mode with isLoadNow,
 * posts a PlayCurrentTask 768 ms later whose fitSurface plays the current entry. Entries with
 * durationSeconds above 0 first go through a MediaKeyRequest whose result returns through
 * onResult2 and playRemote; others get a URL straight away. Each path writes the shared playback
 * source before scheduleSetup. On completion the index advances and the next entry loads. UI
 * events reach controlListener as numeric codes: 1, 11 to 15.
 */
package com.belrefen.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.media.core.MediaSource;
import com.belrefen.media.core.VideoPlayer;
import com.belrefen.media.player.BaseMediaController;
import com.belrefen.media.player.SystemPlayer;
import com.belrefen.media.request.MediaKeyRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.ixberix.dayicpa.R;

import java.util.List;

public final class VideoPlayerController extends BaseMediaController
        implements View.OnSystemUiVisibilityChangeListener, ResultCallback, OnResultListener {

    private View rootView2;
    private View playIcon;
    private boolean fullMode;
    public boolean isFullscreen;
    public VolumeController volumeController;
    private TextView currentTimeView;
    private TextView totalTimeView;
    public TextView loadingView;
    private TextView titleView;
    private ImageView bannerView;
    /** 封面的覆盖蒙板 **/
    private View maskView;

    private boolean isBuffering;
    /**
     * Counts progress ticks in which the position did not move while buffering; more than 3 brings
     * the loading view back.
     */
    private int bufferStallCount;
    /**
     * Set by prepareResume and consumed on the next progress tick that finds the player playing.
     */
    private boolean resumePending;
    /**
     * Decided in onPlaybackCompleted and used once by onPlaybackStopped to restart.
     */
    private boolean autoPlay;

    /**
     * 当前的视频信息
     */
    private VideoInfo currentVideo;

    /**
     * 当前的播放地址
     */
    private String currentUrl = "";
    /**
     * Kept so onResult2 can read the finished request's statusCode and key.
     */
    private MediaKeyRequest parseTask;

    private OnItemClickListener controlListener;

    public VideoPlayerController(View rootView, boolean fullMode, boolean isLoadNow) {
        this.rootView2 = rootView;
        this.fullMode = fullMode;
        bindViews(rootView);
        View screenSizeControl = rootView.findViewById(R.id.btn_screen);
        screenSizeControl.setOnClickListener(this);
        videoView.setOnSystemUiVisibilityChangeListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_video_name);
        loadingView = (TextView) rootView.findViewById(R.id.tv_loading);
        loadingView.setOnClickListener(this);
        if (fullMode) {
            // Full mode needs PlaylistManager.videos to be set and the current index in range,
            // otherwise get throws here.
            titleView.setText(PlaylistManager.getInstance().videos.get(PlaylistManager.getInstance().getCurrentIndex()).getMissionName());
            rootView.findViewById(R.id.img_title_back).setOnClickListener(this);
            if (isLoadNow) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Without isLoadNow no load is posted; onResult with 899 calls fitSurface to start
                // it later.
                scheduleDelayedInit(rootView);
                if (screenSizeControl != null) {
                    // INVISIBLE hides the screen-size button while keeping its space in the
                    // layout.
                    screenSizeControl.setVisibility(View.INVISIBLE);
                }
            }
            // The volume panel exists only in full mode, and only when the base class provides an
            // audioManager.
            if (audioManager != null) {
                volumeController = new VolumeController();
                volumeController.setup(rootView, audioManager);
                volumeController.setEventListener(this);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            playIcon = rootView.findViewById(R.id.iv_play);
            bannerView = (ImageView) rootView.findViewById(R.id.iv_banner);
            maskView = rootView.findViewById(R.id.gen_view_mask);
            // Inline mode always posts the delayed load, with the loading view already shown.
            scheduleDelayedInit(rootView);
        }

        currentTimeView = (TextView) rootView.findViewById(R.id.tv_curr_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
    }

    private void scheduleDelayedInit(View rootView) {
        PlayCurrentTask task = new PlayCurrentTask(this);
        // The task runs on the view's UI thread after 768 ms.
        rootView.postDelayed(task, 768L);
    }

    @Override
    protected final void onOtherClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_back://全屏状态的返回按键
                pausePlayback();
                // controlListener must be set through setEventListener before these buttons are
                // clicked; code 13 means back from full screen, after playback is paused.
                controlListener.onItemClick2(v, 13);
                break;
            case R.id.btn_screen:
                controlListener.onItemClick2(v, 1);
                break;
        }
    }

    @Override
    protected final int getPlayIconRes(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                if (player.isPlaying()) {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.GONE);
                    }
                    return R.drawable.media_ic_stop;
                } else {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                    return R.drawable.media_ic_play;
                }
        }
        return 0;
    }

    /**
     * 加载当前视频 (load the current video)
     */
    public final void fitSurface() {
        // getCurrentVideo also refreshes currentUrl, which the URL builders below read.
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            playVideo(currentVideo, true, false);
        }
    }

    /**
     * 返回当前视频 (get current video)
     */
    private VideoInfo getCurrentVideo() {
        VideoInfo video = null;
        List<VideoInfo> videos = PlaylistManager.getInstance().videos;
        int index = PlaylistManager.getInstance().getCurrentIndex();
        if (videos == null) {
            return null;
        }
        if (videos.size() <= index) {
            return null;
        }
        video = videos.get(index);
        if (video == null) {
            return null;
        }
        currentUrl = video.getMissionPath();
        if (currentUrl == null || currentUrl.trim().length() <= 0) {
            return null;
        }
        return video;
    }

    /**
     * 播放视频 (play the video)
     */
    private void playVideo(VideoInfo video, boolean playNow, boolean autoNext) {
        // The loading view is shown here only for automatic next-video loads; the first load
        // relies on the one the constructor shows.
        if (loadingView != null && autoNext) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setText(video.getMissionName());
        }
        // Hides the inline banner, mask and overlay play icon while the new video loads.
        this.setControlsVisible2(false);
        String time = this.formatTime(0);
        currentTimeView.setText(time);
        totalTimeView.setText(time);
        if (video.getDurationSeconds() > 0) {
            // The request finishes asynchronously and is handled in onResult2 under id 4073.
            parseTask = new MediaKeyRequest(this, (short) 4073, rootView2.getContext(), video);
            parseTask.start();
        } else {
            // Built from currentUrl, which getCurrentVideo set from this same entry just before
            // each call.
            String playURL = video.isLocal() ? ApiUrls.ossVideoUrl(currentUrl) : ApiUrls.bokeccVideoUrl(currentUrl);
            // The plain URL uses source type 0; playRemote uses 1 after setting key and iv.
            getSharedPlayback().setSource(playURL, (byte) 0);
            getSharedPlayback().state = MediaSource.STATE_BUFFER;
            // For automatic next loads playNow is false, so setup is not scheduled here;
            // onPlaybackStopped schedules it when autoPlay is set.
            if (playNow) {
                this.scheduleSetup();
            }
        }
    }

    @Override
    protected int findViewId(int id) {
        switch (id) {
            case 1:
                return R.id.gp_playerctrl;
            case 2:
                return R.id.gp_ctrlbar;
            case 3:
                return R.id.sv_video;
            case 4:
                return R.id.btn_play;
            case 5:
                return R.id.sbar_video;
            case 6:
                return R.id.gp_infobar;
        }
        return 0;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Either the hide-navigation or the fullscreen flag counts as fullscreen; controls are
        // shown only when neither is set.
        isFullscreen = (visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0;
        setControlsVisible(!isFullscreen);
    }

    @Override
    protected void onPlaybackCompleted() {
        // The index advances before the lookup; past the end getCurrentVideo returns null and
        // nothing plays, but the index stays advanced.
        PlaylistManager.getInstance().setCurrentIndex(PlaylistManager.getInstance().getCurrentIndex() + 1);
        currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            // An entry marked notPlay keeps the overlay play icon visible and is not restarted
            // automatically.
            if (currentVideo.isNotPlay()) {
                autoPlay = false;
            } else {
                autoPlay = true;
            }
            playVideo(currentVideo, false, true);
            if (autoPlay) {
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
            } else {
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 使用解析出的密钥播放视频 (play the video with the parsed key)
     */
    private void playRemote(String vid, String liveId, String spark) {
        // vid is the current URL; the id part of the key goes into key and the 32-character part
        // into iv before source type 1 is set.
        String playURL = ApiUrls.ossVideoUrl(vid);
        getSharedPlayback().key = liveId;
        getSharedPlayback().iv = spark;
        getSharedPlayback().setSource(playURL, (byte) 1);
        getSharedPlayback().state = MediaSource.STATE_BUFFER;
        scheduleSetup();
    }


    @Override
    protected void onPlaybackStopped() {
        // autoPlay is cleared first so only one automatic restart follows a completion.
        if (autoPlay) {
            autoPlay = false;
            scheduleSetup();
        } else {
            this.pausePlayback();
            // Otherwise playback pauses and code 14 is sent with the mask view.
            controlListener.onItemClick2(maskView, 14);
        }
    }

    @Override
    protected void onProgressTick() {
        // After prepareResume, the first tick with the player playing calls start, repeats
        // prepareResume to hide overlays, clears the flag and sends code 15.
        if (this.resumePending && player.isPlaying()) {
            player.start();
            prepareResume();
            if (controlListener != null) {
                controlListener.onItemClick2(null, 15);
            }
            resumePending = false;
        } else {
            // getVolume's value is what is shown as the current time.
            int time = player.getVolume();
            this.currentTimeView.setText(this.formatTime(time));
            if (playIcon != null) {
                if (playIcon.isShown()) {
                    playIcon.setVisibility(View.GONE);
                }
            }
            int position2 = player.getVolume();
            // Buffering ends once the newly read value differs from the inherited position;
            // otherwise a stalled tick is counted.
            if (position != position2 && isBuffering) {
                isBuffering = false;
                bufferStallCount = 0;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                if (isBuffering) {
                    ++bufferStallCount;
                    // With the check above 3, the loading view returns on the fourth stalled tick.
                    if (bufferStallCount > 3 && loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onPlaybackStarted() {
        // getMaxVolume's value is shown as the total length.
        int length = player.getMaxVolume();
        this.totalTimeView.setText(this.formatTime(length));
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
    }

    public final void setEventListener(OnItemClickListener listener) {
        this.controlListener = listener;
    }

    @Override
    protected VideoPlayer createPlayer() {
        // Every controller gets the same shared player.
        return SystemPlayer.getSharedPlayer();
    }

    @Override
    protected final void onControlsToggled(boolean value) {
        // Sends 11 when controls show and 12 when they hide; the volume panel follows only when a
        // listener is set.
        if (controlListener != null) {
            if (value) {
                controlListener.onItemClick2(null, 11);
            } else {
                controlListener.onItemClick2(null, 12);
            }
            if (volumeController != null) {
                volumeController.setPanelVisible(value);
            }
        }
    }

    private final void setControlsVisible2(boolean value) {
        if (bannerView != null) {
            if (value) {
                bannerView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                }
            } else {
                bannerView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the loading view and bottom panel and flags the next progress tick to restart
     * playback.
     */
    public final void prepareResume() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (bottomPanel != null) {
            bottomPanel.setVisibility(View.GONE);
        }
        resumePending = true;
    }

    @Override
    public void onResult(short rqId) {
        // 899 reloads the current video; 900, sent by VolumeController on each volume change,
        // resets the inherited idleTime.
        switch (rqId) {
            case 899:
                fitSurface();
                break;
            case 900:
                idleTime = 0;
                break;
        }
    }

    @Override
    public void onResult2(short subRqId) {
        switch (subRqId) {
            case 4073:
                if (parseTask != null) {
                    // Only status 3 is acted on; any other status leaves playback unstarted.
                    switch (parseTask.statusCode) {
                        case 3:
                            String key = parseTask.key;
                            if (key != null) {
                                // The key is read as "id|spark": the text before the first bar and
                                // the 32 characters after it. For "ab|" followed by 32 characters,
                                // id is "ab". The key must hold a bar and at least 32 characters
                                // after it, or substring throws.
                                int splitIndex = key.indexOf("|");
                                String videoId = key.substring(0, splitIndex);
                                String specialSpark = key.substring(splitIndex + 1, splitIndex + 1 + 32);
                                playRemote(currentUrl, videoId, specialSpark);
                            }
                            break;
                    }
                }
                break;
        }
    }
}
