/*
 * Hosts the live-room chat list with three message-filter buttons. On the first layout that finds
 * its children, it tags each button with a ChatMessage.CHAT_TYPES value, wires click and scroll
 * listeners, and attaches a ChatMsgAdapter. setHandlers must run before any click, since clicks
 * read the connector's config.chatMessages and use the image helper. Each filter click recolors
 * the buttons and starts a MsgFilterTask, which replaces the adapter's contents. Scroll state
 * changes toggle ZhiboRoomFragment.fullscreenFlag and notify the listener.
 */
package com.belrefen.zhibo.rtmp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belrefen.common.util.Logger;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.fragment.ZhiboRoomFragment;
import com.belrefen.zhibo.rtmp.RtmpConnector;
import com.belrefen.zhibo.rtmp.audio.ChatMsgAdapter;
import com.belrefen.zhibo.rtmp.model.ChatMessage;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天列表容器
 */
public class ZhiboRoomListGroup extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Receives onItemClick2 with code 9 after setup and code 5 on each scroll state change.
     */
    private OnItemClickListener listener;
    private Context context;
    private Button allMsgButton;//所有按钮
    private Button teacherOnlyButton;//仅老师按钮
    private Button questionOnlyButton;//仅问答按钮
    private LiveChatHelper picHandler;//图片预览工具
    /**
     * Supplies the full chat history through config.chatMessages; it is set in setHandlers.
     */
    private RtmpConnector roomPanel;

    public View msgLayout;//消息布局
    /**
     * Starts as the all-messages button and tracks which button currently has green text.
     */
    private Button selectedButton;//选中的消息分类按钮
    ListView msgList;//消息列表
    ChatMsgAdapter msgAdapter;

    public ZhiboRoomListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Setup runs while allMsgButton is still null; once the button has been found, later
        // layouts skip this block.
        if (allMsgButton == null) {
            allMsgButton = (Button) findViewById(R.id.btn_all_msg);
            if (allMsgButton != null) {
                allMsgButton.setOnClickListener(this);
                // Each tag holds the chat type string that onClick later uses as the filter for
                // that button.
                allMsgButton.setTag(ChatMessage.CHAT_TYPES[0]);
                selectedButton = allMsgButton;

                teacherOnlyButton = (Button) findViewById(R.id.btn_teacher_only);
                teacherOnlyButton.setOnClickListener(this);
                teacherOnlyButton.setTag(ChatMessage.CHAT_TYPES[1]);

                questionOnlyButton = (Button) findViewById(R.id.btn_question_only);
                questionOnlyButton.setOnClickListener(this);
                questionOnlyButton.setTag(ChatMessage.CHAT_TYPES[2]);

                msgLayout = findViewById(R.id.rl_msg);

                msgList = (ListView) findViewById(R.id.lv_msg);

                msgList.setOnScrollListener(this);
            }
            msgAdapter = new ChatMsgAdapter();
            if (msgList != null) {
                msgList.setAdapter(msgAdapter);
            }

            // Code 9 is sent only if setListener was called before this layout.
            if (listener != null) {
                listener.onItemClick2(null, 9);
            }
        }
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any filter button or image is clicked, because onClick uses both
     * values directly.
     */
    public final void setHandlers(final RtmpConnector connector, final LiveChatHelper pHandler) {
        roomPanel = connector;
        picHandler = pHandler;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_all_msg) {
            setWhiteBgAndGreenText(allMsgButton);

            // The all-messages button passes the history unfiltered; the other two filter it by
            // their tag.
            loadMessages(roomPanel.config.chatMessages);
        } else if (view.getId() == R.id.btn_teacher_only) {
            setWhiteBgAndGreenText(teacherOnlyButton);

            loadMessages(filterMessages(teacherOnlyButton.getTag().toString(), roomPanel.config.chatMessages));
        } else if (view.getId() == R.id.btn_question_only) {
            setWhiteBgAndGreenText(questionOnlyButton);

            // For a non-null tag, appending an empty string gives the same string as toString
            // above.
            loadMessages(filterMessages(questionOnlyButton.getTag() + "", roomPanel.config.chatMessages));
        } else if (view.getId() == R.id.img_pic) {
            // Image previews need the context to be an Activity.
            picHandler.openImagePreview(view, (Activity) context);
        }
    }

    /**
     * 设置按钮选中色
     *
     * @param button 被点选的按钮
     */
    private void setWhiteBgAndGreenText(final Button button) {
        // The new button turns green first, and the previous one is grayed only when a different
        // button was pressed, so clicking the current button again keeps it green.
        button.setTextColor(getResources().getColor(R.color.green));
        if (button.getId() != selectedButton.getId()) {
            resetSelectedText();
            selectedButton = button;
        }
    }

    /**
     * 清空已选中的按钮色
     */
    private void resetSelectedText() {
        selectedButton.setTextColor(getResources().getColor(cn.udesk.R.color.gray));
    }

    /**
     * 异步加载消息
     *
     * @param msgs 消息列表
     */
    public void loadMessages(final List<ChatMessage> msgs) {

        // A new task is created per call because an AsyncTask instance can be executed only once.
        MsgFilterTask task = new MsgFilterTask(this, msgs);
        task.execute(new Void[]{null});
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The flag is cleared on every state change and set again only for SCROLL_STATE_IDLE, so
        // it is true only while the list is at rest.
        ZhiboRoomFragment.fullscreenFlag = false;
        listener.onItemClick2(null, 5);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ZhiboRoomFragment.fullscreenFlag = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            default:
                break;
        }
        Logger.error(ZhiboRoomFragment.fullscreenFlag + "/" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 根据消息类型过滤类型一致的聊天消息列表
     *
     * @param filter 过滤条件：文本类型值
     * @param origin 原数据
     */
    private List<ChatMessage> filterMessages(final String filter, final List<ChatMessage> origin) {
        // Keeps the original order, so origin types A, B, A with filter A give the first and third
        // messages; an empty or non-matching origin gives an empty list. filter must be non-null,
        // while a null chatType simply fails the equals test.
        List<ChatMessage> result = new ArrayList<ChatMessage>();

        for (int i = 0; i < origin.size(); i++) {
            ChatMessage message = origin.get(i);
            if (filter.equals(message.chatType)) {
                result.add(message);
            }
        }
        return result;
    }

}
