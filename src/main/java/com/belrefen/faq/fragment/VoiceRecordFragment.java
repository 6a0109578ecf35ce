/*
 * Drives a one-button voice recorder whose taps cycle through idle, recording, ready-to-play and
 * playing. A one-second timer posted on the time label counts recording time up and playback time
 * down. The state field holds the action the next tap will run: switchState hands it to
 * startRecording, finishRecording, pausePlayback or resetUi, and each of those sets state to the
 * step after it. The recording start time and the confirmed AudioInfo live in the VoiceRecorder
 * singleton, so a confirmed recording outlasts this fragment and initData can restore it. Recorder
 * and player results come in through onResult, and the re-record confirmation comes in through
 * onDialogResult.
 */
package com.belrefen.faq.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.DetailsVoicePlayer;
import com.belrefen.faq.core.VoiceRecorder;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.TexturedCircleView;
import com.belrefen.utils.audio.AudioRecorder;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.io.File;

/**
 * 录音
 */
public class VoiceRecordFragment extends BaseFragment implements View.OnClickListener, OnResultListener, DialogResultListener, Runnable {

    /**
     * Holds the action the next tap will perform, not the current mode; after recording starts it
     * is STATE_RECORDED, so the next tap stops recording.
     */
    private int state = 0;
    private static final int STATE_NONE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_RECORDED = 2;
    private static final int STATE_PLAYING = 3;

    /**
     * Indexed by the state constants: index 0 shows when idle, 1 while recording, 2 when playback
     * is ready or paused, and 3 while playing.
     */
    private static final int[] iconIds = {
            R.drawable.voice_ic_record,
            R.drawable.voice_ic_record_finish,
            R.drawable.voice_ic_play, R.drawable.voice_ic_pause};
    /**
     * 录音文件
     */
    private File audioFile;

    /**
     * 录音音量进度
     */
    private TexturedCircleView progressView;
    /**
     * 录音、暂停、继续按钮
     */
    private ImageView playIcon;
    private TextView hintView;
    private TextView finishView;
    private TextView reRecordView;
    private TextView timeView;
    private AudioRecorder recorder;
    private DetailsVoicePlayer player;
    /**
     * 录音界面用来显示总的录音时长和播放的剩余时长
     */
    private View timeGroup;
    /**
     * Whole seconds counted by run during recording, handed to VoiceRecorder when the user
     * confirms.
     */
    private int recordedSeconds;
    /**
     * Lets switchState ignore a stop request that arrives within 1000 ms of the recording
     * starting.
     */
    private long recordStartTime;
    /**
     * Seconds left, shown during playback; reset to recordedSeconds when playback completes.
     */
    private int playSeconds;
    /**
     * Chooses run's branch: true counts playback down, false counts recording up.
     */
    private boolean playing;
    /**
     * Set when re-recording is confirmed, so a late playback-complete result does not switch back
     * to the playback controls.
     */
    private boolean recordFailed;

    private View closeView;

    private AudioInfo voiceInfo;

    /**
     * True when a recording was restored from VoiceRecorder, which lets finishRecording enter
     * playback mode without a local audioFile.
     */
    private boolean hasRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.voice_fm;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is created lazily in finishRecording, so it may still be null here.
        if (player != null) {
            player.pausePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // timeView is null only before initData has run. Stopping the timer and forcing
        // STATE_RECORDED ends an active recording or pauses playback when the fragment leaves the
        // foreground, unless the recording began less than a second ago.
        if (timeView != null) {
            timeView.removeCallbacks(this);
            switchState(STATE_RECORDED);
        }
    }

    @Override
    public void initData() {
        super.initData();
        hasRecord = false;
        closeView = rootView.findViewById(R.id.vw_close);
        closeView.setOnClickListener(this);
        voiceInfo = new AudioInfo();
        progressView = (TexturedCircleView) rootView.findViewById(R.id.tv_audio_progress);
        // Volume values from recorder.getVolume are drawn against a maximum of 36.
        progressView.setMax(36);
        progressView.setNow(0);
        progressView.setTexture(R.drawable.faq_ic_voice_circle_progress);
        progressView.setStrokeSize(3);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint_record_finish);
        hintView.setOnClickListener(this);
        finishView = (TextView) rootView.findViewById(R.id.tv_click_record_finish);
        finishView.setOnClickListener(this);
        reRecordView = (TextView) rootView.findViewById(R.id.tv_rerecording);
        reRecordView.setOnClickListener(this);
        timeGroup = rootView.findViewById(R.id.ll_calculate_time_group);
        playIcon = (ImageView) rootView.findViewById(R.id.iv_play_record);
        // Restores a confirmed recording: with state set to STATE_RECORDED, the switchState call
        // below runs finishRecording, which builds the player from the stored info and shows the
        // playback controls.
        if (VoiceRecorder.getInstance().isPermitted()) {
            state = STATE_RECORDED;
            playSeconds = VoiceRecorder.getInstance().getDuration();
            recordedSeconds = VoiceRecorder.getInstance().getDuration();
            hasRecord = true;
            closeView.setEnabled(false);
        }
        rootView.findViewById(R.id.rl_play_voice).setOnClickListener(this);
        timeView = (TextView) rootView.findViewById(R.id.tv_record_play_time);
        // Runs resetUi for a fresh screen or finishRecording for a restored one.
        switchState(state);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        if (voiceInfo != null)
            voiceInfo = null;
        // Keeps the recorded file only when a confirmed recording's info was handed to
        // VoiceRecorder.
        if (VoiceRecorder.getInstance().getQuestionInfo() == null)
            deleteTempFile();
        releaseRecorder();
        recordedSeconds = 0;
        playSeconds = 0;
        state = STATE_NONE;
        // Cleared because run and finishRecording measure elapsed time from this shared value.
        VoiceRecorder.getInstance().startTime = 0;
        hasRecord = false;
    }

    /**
     * 释放播放器
     */
    private void releaseRecorder() {
        if (player != null) {
            // Pauses the player before dropping it; after clearCallback no further results reach
            // this fragment.
            player.pausePlayer();
            player.clearCallback();
            player = null;
        }
    }

    /**
     * Callers normally pass the state field, so each tap moves one step along the cycle idle,
     * recording, ready, playing, ready.
     */
    void switchState(int state) {
        switch (state) {
            case STATE_RECORDING:// 录音
                closeView.setEnabled(false);
                startRecording();
                // Taken after startRecording returns, so the guard below measures from the moment
                // the recorder is running.
                recordStartTime = System.currentTimeMillis();
                break;
            case STATE_RECORDED:// 结束录音，进入播放模式
                // Example: a tap 600 ms after recording began returns here and recording keeps
                // going. When playback is being paused, recordStartTime is old, or 0 for a
                // restored recording, so the check passes.
                if (System.currentTimeMillis() - recordStartTime < 1000) {
                    return;
                }
                finishRecording();
                break;
            case STATE_PLAYING:// 播放录音
                pausePlayback();
                break;
            case STATE_NONE:// 重录。
                closeView.setEnabled(true);
                resetUi();
                break;
        }
    }

    /**
     * 暂停播放并显示录音时长
     */
    private void finishRecording() {
        // Stops the one-second tick before leaving recording or playback.
        timeView.removeCallbacks(this);
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            // Duration is in milliseconds from the shared start time. For example, a start at
            // 10000 and a stop at 10600 give 600, which is under 1000, so the file is deleted and
            // the screen resets.
            voiceInfo.setDuration(System.currentTimeMillis() - VoiceRecorder.getInstance().startTime);
            if (voiceInfo.getDuration() < 1000) {
                VoiceRecorder.getInstance().startTime = 0;
                deleteTempFile();
                AppUtils.getToaster(activity).show(R.string.hint_record_time_too_short);
                switchState(STATE_NONE);
                return;
            }
        }
        // Nothing to play: no file was recorded in this session and none was restored.
        if (audioFile == null && !hasRecord) {
            switchState(STATE_NONE);
            return;
        }
        // Built once per recording and reused for each pause and resume; resetUi drops it.
        if (player == null) {
            // A fresh local recording is wrapped with its file path and type 2; otherwise the info
            // stored in VoiceRecorder is played.
            if (VoiceRecorder.getInstance().getQuestionInfo() == null) {
                voiceInfo.setPath(audioFile.getAbsolutePath());
                voiceInfo.setType(2);
            } else
                voiceInfo = VoiceRecorder.getInstance().getQuestionInfo();
            player = new DetailsVoicePlayer(null, voiceInfo);
            player.setCallback(this);
        }
        playing = false;
        timeView.setText(AskPlayerState.getDetailState().formatTime(playSeconds));
        playIcon.setImageResource(iconIds[STATE_RECORDED]);
        progressView.setBackgroundResource(R.drawable.voice_bg_circle);
        hintView.setVisibility(View.GONE);
        timeGroup.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.VISIBLE);
        reRecordView.setVisibility(View.VISIBLE);

        // The next tap starts playback.
        state = STATE_PLAYING;
        // When this method is used to pause, the running player is stopped here.
        if (player != null && player.isPlaying()) {
            player.pausePlayer();
        }
    }

    /**
     * 开始继续播放录音。
     */
    private void pausePlayback() {
        // Starts or resumes playback along with the countdown; the next tap (STATE_RECORDED)
        // pauses it through finishRecording.
        playing = true;
        playIcon.setImageResource(iconIds[STATE_PLAYING]);
        state = STATE_RECORDED;
        if (!player.isPlaying()) {
            player.continuePlayback();
        }
        // The first countdown tick comes one second from now, and run reposts itself after that.
        timeView.postDelayed(this, 1000L);
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Any exception while creating or starting the recorder takes the permission-refused path.
        try {
            recordFailed = false;
            // Each recording overwrites one fixed file in the external storage root, and an
            // existing copy is deleted first.
            audioFile = new File(Environment.getExternalStorageDirectory(), "belrefenVoice.mp3");
            if (audioFile.exists()) {
                audioFile.delete();
            }
            recorder = new AudioRecorder(audioFile);
            recorder.setListener(this);
            recorder.start2();
            // This shared start time drives both the 120-second limit in run and the
            // minimum-length check in finishRecording.
            VoiceRecorder.getInstance().startTime = System.currentTimeMillis();
        } catch (Exception e) {
            onPermissionDenied();
            deleteTempFile();
            return;
        }
        timeGroup.setVisibility(View.VISIBLE);
        playIcon.setImageResource(iconIds[STATE_RECORDING]);
        progressView.setBackgroundResource(R.drawable.voice_bg_circle);
        hintView.setText(R.string.voice_record_finish);
        timeView.setText(String.valueOf(recordedSeconds + "\""));
        timeView.postDelayed(this, 1000);
        // The next tap stops recording.
        state = STATE_RECORDED;
    }

    private void onPermissionDenied() {
        recorder = null;
        AppUtils.getToaster(activity).show(R.string.hint_record_no_psrmission);
        timeView.removeCallbacks(this);
        if (playIcon != null) {
            // Posting defers the reset to idle until the current call has returned.
            playIcon.post(new ResetVoiceTask(this));
        }
    }

    private void resetUi() {
        // Drops the player, so the next finishRecording builds a new one for the new file.
        releaseRecorder();
        playIcon.setImageResource(iconIds[STATE_NONE]);
        progressView.setBackgroundResource(R.drawable.voice_gb_circle_record);
        hintView.setText(R.string.voice_record_voice);
        hintView.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.GONE);
        reRecordView.setVisibility(View.GONE);
        timeGroup.setVisibility(View.GONE);
        recordedSeconds = 0;
        playSeconds = 0;
        // The next tap starts a new recording.
        state = STATE_RECORDING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vw_close:
                finishActivity();
                activity.overridePendingTransition(0, 0);
                break;
            case R.id.rl_play_voice:
            case R.id.tv_hint_record_finish:
                switchState(state);
                break;
            case R.id.tv_rerecording://重录
                // The answer comes back through onDialogResult, because this fragment is
                // registered as the callback.
                CustDialogActivity.showConfirmByRes(activity, cn.udesk.R.string.alert, R.string.hint_rerecording,
                        cn.udesk.R.string.text_rerecording);
                CustDialogActivity.setCallback(this);
                break;
            case R.id.tv_click_record_finish:// 确定录音
                // Stores the result in VoiceRecorder, so initData can restore it and onCleanup
                // keeps the file.
                VoiceRecorder.getInstance().setDuration(recordedSeconds);
                AskPlayerState.autoPlay = true;
                if (voiceInfo != null)
                    VoiceRecorder.getInstance().setQuestionInfo(voiceInfo);
                finishActivity();
                activity.overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Runs once per second while posted on timeView.
        if (playing) {
            --playSeconds;
            // Clamped so the countdown stops at 0 if playback lasts longer than the counted
            // seconds.
            if (playSeconds < 1) {
                playSeconds = 0;
            }
            timeView.setText(AskPlayerState.getDetailState().formatTime(playSeconds));
        } else {
            ++recordedSeconds;
            timeView.setText(String.valueOf(recordedSeconds + "\""));
            playSeconds = recordedSeconds;
            // Stops on its own once more than 120000 ms have passed since the shared start time.
            // finishRecording removes the pending tick, and returning here skips the repost, so
            // the loop ends.
            if (System.currentTimeMillis() - VoiceRecorder.getInstance().startTime > 120000L) {
                finishRecording();
                return;
            }
        }
        timeView.postDelayed(this, 1000L);
    }

    @Override
    public void onResult(short resultCode) {
        switch (resultCode) {
            case 4008:// 音量回调
                // Reads the volume from the active recorder; with no recorder the ring falls back
                // to 0.
                if (progressView != null && recorder != null)
                    progressView.setNow(recorder.getVolume());
                else
                    progressView.setNow(0);
                break;
            case 4092:// 播放完成
                // Playback finished: restore the countdown and go back to the paused playback
                // controls.
                playSeconds = recordedSeconds;
                if (!recordFailed)
                    switchState(STATE_RECORDED);
                break;
            case 4004:// 录音失败
                onPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(int dialogTag, int which, long p) {
        switch (dialogTag) {
            case -1021:// 确认重录
                // Discards both the local file and the recording stored in VoiceRecorder, then
                // returns to idle.
                deleteTempFile();
                hasRecord = false;
                recordFailed = true;
                recordedSeconds = 0;
                AskPlayerState.autoPlay = true;
                VoiceRecorder.getInstance().setDuration(0);
                VoiceRecorder.getInstance().setQuestionInfo(null);
                switchState(STATE_NONE);
                break;
            default:
                break;
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteTempFile() {
        // Does nothing when no recording was made in this session.
        if (audioFile != null && audioFile.exists())
            audioFile.delete();
    }

}
