package com.belrefen.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.ixberix.dayicpa.R;

/**
 * 我的问答的三个标签: 我的提问、我的回答、我的收藏, 前两个带未读数. tabIds[i] and labelIds[i]
 * belong to tab i.
 */
public class MyFaqCategoryBarLayout extends LinearLayout implements View.OnClickListener {

    private static final int[] tabIds = {
        R.id.rl_my_ask_faq, R.id.rl_my_reply_faq, R.id.tv_my_collect_faq
    };
    private static final int[] labelIds = {
        R.id.tv_my_ask_faq, R.id.tv_my_reply_faq, R.id.tv_my_collect_faq
    };

    private TextView[] labels;
    private TextView askUnreadText;
    private TextView replyUnreadText;
    private OnItemClickListener listener;

    public MyFaqCategoryBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the child views are inflated; it ends with tab 0 selected.
     */
    public void initViews() {
        labels = new TextView[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setOnClickListener(this);
            labels[i] = (TextView) findViewById(labelIds[i]);
        }
        askUnreadText = (TextView) findViewById(R.id.tv_not_look_ask_faq_num);
        replyUnreadText = (TextView) findViewById(R.id.tv_not_look_reply_faq_num);
        selectTab(0);
    }

    public void setEventListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the tapped tab index; the look changes in selectTab, called back when the page
     * changes.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId() && listener != null) {
                listener.onItemClick2(this, i);
            }
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(i == index ? 0xff378CEC : 0xff8F8F8F);
        }
    }

    /**
     * 未读数: 我的提问显示新回复数, 我的回答显示引用我的回复数
     */
    public void setNotLookNum(UnreadCounter counter) {
        showNum(askUnreadText, counter.getUnreadPidCount());
        showNum(replyUnreadText, counter.getUnreadQuoteCount());
    }

    private void showNum(TextView view, int num) {
        if (num > 0) {
            view.setText(String.valueOf(num));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
