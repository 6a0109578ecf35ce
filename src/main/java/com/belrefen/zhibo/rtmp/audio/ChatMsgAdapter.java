/*
 * Fills list rows inflated from one chat item layout, used for every position, and hands each
 * ChatMsgItemView its ChatMessage together with the row position.
 */
package com.belrefen.zhibo.rtmp.audio;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.zhibo.rtmp.model.ChatMessage;
import com.belrefen.zhibo.rtmp.view.ChatMsgItemView;
import com.ixberix.dayicpa.R;

public class ChatMsgAdapter extends BaseListAdapter<ChatMessage> {

	@Override
	protected int getLayoutId(int position) {
		return R.layout.zb_room_item_chat_msg;
	}

	@Override
	protected void bindView(View view, int position) {
		((ChatMsgItemView) view).setData(items.get(position), position);
	}

}
