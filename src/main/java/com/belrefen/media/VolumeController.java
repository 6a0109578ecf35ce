/*
 * Drives a vertical volume slider and a mute icon bound to the music stream. setup must run first:
 * it binds views, sizes the slider to the stream's maximum, builds slide animations from the
 * panel's measured width and registers a VolumeReceiver on the context, which must be an Activity.
 * Slider changes set the stream volume and send 900 to the listener. Outside volume changes come
 * back through onVolumeChanged and move the slider, and the icon toggles between mute and half
 * volume.
 */
package com.belrefen.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belrefen.media.core.VolumeListener;
import com.belrefen.media.core.VolumeReceiver;
import com.belrefen.media.view.VerticalSeekBar;
import com.belrefen.util.ui.listener.OnResultListener;
import com.ixberix.dayicpa.R;

public class VolumeController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VolumeListener {

    /**
     * 视频的音量板视图
     */
    private View volumePanel;
    /**
     * 滑动音量的seekBar
     */
    private VerticalSeekBar volumeSeekBar;
    /**
     * 显示静音和音量按钮
     */
    private ImageView volumeIcon;
    /**
     * 音量管理器
     */
    private AudioManager audioManager;
    /**
     * 最大音量
     */
    private int maxVolume;
    /**
     * 隐藏动画
     */
    private TranslateAnimation hideAnimation;
    /**
     * 显示动画
     */
    private TranslateAnimation showAnimation;
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 音量变化接收器
     */
    private VolumeReceiver volumeReceiver;

    /**
     * 监听事件
     */
    private OnResultListener listener;

    public void setup(View view, AudioManager audioManager) {
        context = view.getContext();
        this.audioManager = audioManager;
        volumePanel = view.findViewById(R.id.rl_volume_views);
        volumeSeekBar = (VerticalSeekBar) view.findViewById(R.id.sbar_volume);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeIcon = (ImageView) view.findViewById(R.id.img_volume);
        volumeIcon.setOnClickListener(this);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
        // The maximum is set before the progress so the current volume is not clamped to the
        // slider's old maximum.
        setSeekBarMax(maxVolume);
        setSeekBarProgress(currentVolume);
        Point size = measureView(volumePanel);
        // The slide distance equals the panel's measured width, so hiding moves it fully left by
        // its own width over 400 ms.
        hideAnimation = new TranslateAnimation(0, -size.x, 0, 0);
        showAnimation = new TranslateAnimation(-size.x, 0, 0, 0);
        hideAnimation.setDuration(400);
        showAnimation.setDuration(400);
        registerReceiver();
    }


    /**
     * Registers at most once while volumeReceiver is set; a context that is not an Activity makes
     * the cast throw.
     */
    public void registerReceiver() {
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver(this);
            volumeReceiver.register((Activity) context);
        }
    }

    /**
     * volumeReceiver is set back to null here, so registerReceiver can register again
     * afterwards.
     */
    public final void unregisterReceiver() {
        // Does nothing before setup or when no receiver is registered.
        if (volumeReceiver != null && context != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    private final void setSeekBarMax(int volume) {
        volumeSeekBar.setMax(volume);
    }

    private final void setSeekBarProgress(int volume) {
        volumeSeekBar.setProgress(volume);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar != null) {
            // Runs for user drags and for setProgress calls from this class alike, so moving the
            // slider in code also sets the stream volume; flag 0 shows no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            if (progress == 0) {
                volumeIcon.setImageResource(R.drawable.midia_ic_volume_not);
            } else {
                volumeIcon.setImageResource(R.drawable.media_ic_volume);
            }
            if (listener != null) {
                // VideoPlayerController treats 900 as activity and resets its idle time.
                listener.onResult((short) 900);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 设置面板可见性
     */
    public void setPanelVisible(boolean value) {
        // Showing runs only when the panel is not already visible, so the slide-in does not
        // repeat.
        if (value && volumePanel != null) {
            if (volumePanel.getVisibility() != View.VISIBLE) {
                volumePanel.setVisibility(View.VISIBLE);
                volumePanel.startAnimation(showAnimation);
            }
        } else {
            // Hiding runs only when value is false and the panel is visible; it is set GONE and
            // then animated out.
            if (volumePanel.getVisibility() == View.VISIBLE) {
                volumePanel.setVisibility(View.GONE);
                volumePanel.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * 测量视图的尺寸
     */
    protected Point measureView(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size even before it has
        // been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return new Point(width, height);
    }

    /**
     * 设置监听事件
     */
    public void setEventListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_volume:
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    // Unmuting restores half of the stream maximum, so a maximum of 15 gives 7;
                    // the slider change then sets the stream volume through onProgressChanged.
                    int currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                    setSeekBarProgress(currentVolume);
                    volumeIcon.setImageResource(R.drawable.media_ic_volume);
                } else {
                    // Muting moves the slider to 0, which sets the stream volume to 0 through
                    // onProgressChanged.
                    setSeekBarProgress(0);
                    volumeIcon.setImageResource(R.drawable.midia_ic_volume_not);
                }
                break;
        }
    }

    @Override
    public void onVolumeChanged(short volume) {
        // The argument is ignored; the slider is set from the stream's current level.
        setSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
