/*
 * Runs one live classroom: an RTMP connector, a PPT view, a chat list and a bottom input panel.
 * onVisible registers a volume receiver, creates the connector for the course stored in the shared
 * LiveChatHelper, and starts loading messages with this fragment as listener. The connector
 * reports numeric codes to onResult, which moves them onto the UI thread and then starts playback,
 * loads chat, updates PPT images and positions, attaches audio output, or closes the room. Child
 * view groups report UI actions through onItemClick2 codes, and onConfigurationChanged switches
 * between the portrait layout and fullscreen landscape.
 */
package com.belrefen.zhibo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.util.Toaster;
import com.belrefen.media.audio.AudioTrackOutput;
import com.belrefen.media.core.VolumeListener;
import com.belrefen.media.core.VolumeReceiver;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.rtmp.RtmpConnector;
import com.belrefen.zhibo.rtmp.view.ZhiboPptGroup;
import com.belrefen.zhibo.rtmp.view.ZhiboRoomBottomGroup;
import com.belrefen.zhibo.rtmp.view.ZhiboRoomListGroup;
import com.ixberix.dayicpa.R;

public class ZhiboRoomFragment extends BaseFragment implements View.OnClickListener, VolumeListener, OnResultListener, OnItemClickListener, Runnable {

    /**
     * 为 true 时 onStop 释放直播间，否则仅重置为 true
     */
    public static boolean keepRoomOnStop = true;

    public static boolean fullscreenFlag = false;
    public ZhiboRoomBottomGroup bottomGroup;
    private String title;
    private AudioManager audioManager;
    /**
     * Created on result 14 and handed to the connector as its play delegate; it stays null until
     * then, and releaseRoom clears it.
     */
    private AudioTrackOutput volumeController;
    /**
     * Created in initData and nulled in onCleanup; results from worker threads arriving after that
     * are dropped rather than posted.
     */
    private Handler handler;
    /**
     * Created lazily in onVisible, kept across stops unless the activity is finishing, and
     * discarded on result 8.
     */
    private RtmpConnector rtmpSession;
    private View bottomView;
    private ZhiboRoomListGroup listGroup;
    private InputMethodManager inputManager;
    private ZhiboPptGroup pptGroup;//ppt
    private View pptTopView;//PPT头部
    private TextView titleText;
    /**
     * A separate LiveChatHelper instance, not the shared singleton; it is handed to the list and
     * bottom groups on codes 9 and 10.
     */
    private LiveChatHelper roomManager;
    private RelativeLayout titleLayout;
    private LiveInfo course;
    private VolumeReceiver mediaReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_room;
    }

    @Override
    public void initData() {
        super.initData();
        handler = new Handler();
        // course must be loaded before the title text below reads course.title.
        loadCourse();
        roomManager = new LiveChatHelper();
        titleLayout = (RelativeLayout) rootView.findViewById(cn.udesk.R.id.titleLayout);
        // The cancel icon's clicks go to onClick, which only acts once the connector has params.
        TitleBarViews.createLeftIconButton(activity,titleLayout,cn.udesk.R.drawable.acc_ic_cancel).setOnClickListener(this);
        pptTopView = rootView.findViewById(R.id.rl_ppt_top);
        titleText = (TextView) rootView.findViewById(cn.udesk.R.id.titleText);
        titleText.setText(course.title);
        bottomView = rootView.findViewById(R.id.rl_bottom_view);
        pptGroup = (ZhiboPptGroup) rootView.findViewById(R.id.rl_ppt_view);
        pptGroup.setListener(this);
        bottomGroup = (ZhiboRoomBottomGroup) rootView.findViewById(R.id.rl_bottom);
        bottomGroup.setFatherGroupView(bottomView);
        bottomGroup.setBottomListener(this);

        listGroup = (ZhiboRoomListGroup) rootView.findViewById(R.id.list_group);
        listGroup.setListener(this);
        inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void loadCourse() {
        course = LiveChatHelper.getInstance().getCurrentLive();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The receiver is registered here and unregistered in onPause, where the field is reset to
        // null so the next onVisible registers it again.
        if (mediaReceiver == null) {
            mediaReceiver = new VolumeReceiver(this);
            mediaReceiver.register(getActivity());
        }

        // The connector is reused across visibility changes; its PPT files go into the app cache
        // directory.
        if (rtmpSession == null) {
            rtmpSession = new RtmpConnector(course);
            String cacheDir = activity.getCacheDir().getAbsolutePath();
            rtmpSession.config.pptDir = cacheDir;
        }

        // Messages are only loaded while the connector is not connected, and the listener is set
        // first so results reach this fragment.
        if (!rtmpSession.isConnected()) {
            rtmpSession.listener = this;
            rtmpSession.loadMessages();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (audioManager != null) {
            // Drops the audio focus requested in startPlayback on every stop, including stops
            // where the room is kept.
            audioManager.abandonAudioFocus(null);
        }
        if (keepRoomOnStop) {
            releaseRoom();
        } else {
            keepRoomOnStop = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaReceiver != null) {
            activity.unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    @Override
    public final void onCleanup() {
        // After this, onResult drops results coming from other threads, because it only posts
        // while handler is non-null.
        handler = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the current liveId so the bottom group can tie the result to this room.
        bottomGroup.handleActivityResult(requestCode, resultCode, data, course.liveId);
    }

    @Override
    public void onClick(View v) {

        // Until the connector has params, every click only shows the initializing toast.
        if (rtmpSession.config.params == null) {
            new Toaster(activity).showMessage(getString(R.string.zhibo_init));
            return;
        }
        switch (v.getId()) {
            case cn.udesk.R.id.gen_btn_topleft:
                // Sends the same code 244 as a back press in portrait.
                sendCallback((short) 244);
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        View view = activity.getWindow().peekDecorView();
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Landscape hides chat, title and bottom panel, turns on PPT fullscreen and the fullscreen
        // window flag, shows the PPT top bar and closes the keyboard; portrait reverses each of
        // these.
        if (ActivityUtils.isLandscape(activity)) {
            // 横屏
            listGroup.msgLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.GONE);
            if (listGroup.msgLayout != null) {
                pptGroup.pptView.setFullscreen(true);
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pptTopView.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            // 竖屏
            pptTopView.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Clears just the fullscreen bit: flags & ~FLAG_FULLSCREEN keeps every other window
            // flag unchanged.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (listGroup.msgLayout != null) {
                listGroup.msgLayout.setVisibility(View.VISIBLE);
            }
            titleLayout.setVisibility(View.VISIBLE);
            bottomGroup.setVisibility(View.VISIBLE);
            pptGroup.pptView.setFullscreen(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void startPlayback() {

        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        // Requests lasting focus on the music stream without a listener, so focus loss is not
        // observed here.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // PPT loading starts only after audio focus has been requested, on result 2.
        rtmpSession.loadPpt();

    }

    @Override
    public final void onResult(final short arg0) {
        // Codes other than 1 to 5 come from worker threads; they are handled on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(arg0);
                    }
                });
            }
            return;
        }
        switch (arg0) {
            case 1:
                // Code 1 posts this fragment, so run checks whether the class has started after
                // the current message finishes.
                handler.post(this);
                break;
            case 2:
                startPlayback();
                break;
            case 8:
                if (rtmpSession != null) {
                    // Code 8 releases and forgets the connector, then retry closes the activity.
                    rtmpSession.release();
                    rtmpSession = null;
                }
                retry();
                break;
            case 9:
                // Chat messages and PPT data are read from the connector's config, where the
                // connector left them before reporting.
                listGroup.loadMessages(rtmpSession.config.chatMessages);
                break;
            case 11:
                pptGroup.pptView.loadImage(rtmpSession.config.pptInfo.localPath);
                break;
            case 12:
                pptGroup.pptView.loadImage(null);
                break;
            case 13:
                // Passes the pointer position as the ratios stored in pptInfo.
                pptGroup.pptView.setPosition(rtmpSession.config.pptInfo.ratioX, rtmpSession.config.pptInfo.ratioY);
                break;
            case 14:
                // Each code 14 builds a new output, sets the volume bar's maximum and current
                // value from it, then makes it the connector's player.
                volumeController = new AudioTrackOutput(activity);
                pptGroup.setMaxVolume(volumeController.getMaxVolume());
                pptGroup.setVolume(volumeController.getVolume());
                rtmpSession.setPlayDelegate(volumeController);
                break;
        }
    }

    @Override
    public void run() {
        if (rtmpSession.config != null) {
            // Only a present but uninitialized config counts as not started; it shows a toast and
            // closes the activity.
            if (!rtmpSession.config.initialized) {
                // 直播间未开课
                new Toaster(activity).showResource(R.string.zhibo_not_start);
                retry();
            }
        }
    }

    @Override
    public boolean allowBack() {
        // 按back键的处理
        if (ActivityUtils.isLandscape(activity)) {
            pptGroup.exitFullScreen();
        } else if (bottomGroup.faceContainer.isShown()) {
            bottomGroup.faceContainer.setVisibility(View.GONE);
        } else {
            sendCallback((short) 244);
        }
        return false;
    }

    /**
     * 应用音量数据
     */
    private final void applyVolume(int data) {
        // Volume changes are ignored until result 14 has created the output.
        if (volumeController != null) {
            volumeController.setVolume(data);
        }
    }

    /**
     * 释放直播间
     */
    private final void releaseRoom() {
        if (rtmpSession != null) {
            // The connector is always released, but files, messages and the reference are only
            // dropped when the activity is finishing; otherwise onVisible reuses it and reloads
            // messages if it is not connected.
            rtmpSession.release();
            if (activity.isFinishing()) {
                rtmpSession.config.deletePptFiles();
                rtmpSession.config.clearMessages();
                rtmpSession = null;
            }
        }
        // Cleared in both cases; the next result 14 creates a new one.
        volumeController = null;
    }

    public void retry() {
        // retry does not reconnect; it finishes the hosting activity.
        finishActivity();
    }

    @Override
    public void onItemClick2(View view, int direction) {

        // Codes from child groups: 1 sets volume, 2 sets the PPT title, 3 and 4 force portrait or
        // landscape, 5 closes panels and the keyboard, 6 and 7 hide or show the PPT, 8 hides the
        // keyboard, 9 and 10 wire groups to the connector, 11 clears chat.
        switch (direction) {
            case 1:
                if (view != null) {
                    // The view is taken to be the volume SeekBar, and its progress goes straight
                    // to the output; for example, progress 5 sets volume 5 on the same scale as
                    // the maximum set on result 14.
                    SeekBar seekBar = (SeekBar) view;
                    if (seekBar != null) {
                        applyVolume(seekBar.getProgress());
                    }
                }
                break;
            case 2:
                pptGroup.setTitle(course.title);
                break;
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 4:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 5:
                bottomGroup.hideAllPanels();
                hideKeyboard();
                break;
            case 6:
                if (pptGroup.isShown()) {
                    pptGroup.setVisibility(View.GONE);
                }
                break;
            case 7:
                if (!pptGroup.isShown()) {
                    pptGroup.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                hideKeyboard();
                break;
            case 9:
                // Passes whichever connector is current at the time; a connector replaced later is
                // not passed again by this call.
                listGroup.setHandlers(rtmpSession, roomManager);
                break;
            case 10:
                bottomGroup.setup(roomManager, rtmpSession);
                break;
            case 11:
                listGroup.loadMessages(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVolumeChanged(short state) {
        // Only state 7 refreshes the volume bar, and only once an output exists.
        if (7 == state) {
            if (volumeController != null) {
                pptGroup.setVolume(volumeController.getVolume());
            }
        }
    }

}
