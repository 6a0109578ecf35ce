/*
 * Refreshes a ZhiboRoomListGroup's chat list through AsyncTask. The background step returns null,
 * and on the UI thread the given messages are copied into a new list and passed to the group's
 * adapter. The list is then scrolled to its last row.
 */
package com.belrefen.zhibo.rtmp.view;

import android.os.AsyncTask;

import com.belrefen.zhibo.rtmp.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

class MsgFilterTask extends AsyncTask<Void, Void, String> {

    final List<ChatMessage> messages;
    final ZhiboRoomListGroup group;

    MsgFilterTask(ZhiboRoomListGroup zhiboRoomListGroup, List<ChatMessage> messages) {
        this.messages = messages;
        this.group = zhiboRoomListGroup;
    }

    @Override
    protected String doInBackground(final Void... params) {
        return buildResult(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        applyResult(result);
    }

    /**
     * Returns null, and applyResult ignores the result string.
     */
    protected String buildResult(final Void... params) {
        return null;
    }

    protected void applyResult(final String result) {
        if (messages != null) {
            List<ChatMessage> cm = new ArrayList<ChatMessage>();
            for (int i = 0; i < messages.size(); i++) {
                cm.add(messages.get(i));
            }
            group.msgAdapter.replaceAll(cm);
        }

        // Skipped when the list is empty, where count minus one would be -1.
        if (group.msgList.getCount() != 0) {
            group.msgList.setSelection(group.msgList.getCount() - 1);
        }
    }
}
