/*
 * Handles taps on an emotion grid by reading the face text from the second child TextView of the
 * tapped cell. It then either inserts that text into the bottom group's input as a span or deletes
 * one face.
 */
package com.belrefen.zhibo.rtmp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EmotionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ZhiboRoomBottomGroup group;

    EmotionItemClickListener(ZhiboRoomBottomGroup expressionLayout) {
        group = expressionLayout;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        try {
            LinearLayout itemView = (LinearLayout) view;
            TextView txt = (TextView) itemView.getChildAt(1);
            String faceText = txt.getText().toString();// 拿出face
            // A cell whose text contains emotion_del_normal acts as the delete key, not as a face.
            if (!faceText.contains("emotion_del_normal")) {
                group.insertText(group.buildFaceSpan(faceText));
            } else group.deleteOneFace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
