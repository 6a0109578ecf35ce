/*
 * List item on the answer-sheet page holding a question-type title and a grid of questions.
 * Tapping a grid cell stores that question's position in the shared TikuManager and then notifies
 * the inherited listener.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.ui.view.BaseRankingItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 交卷Item
 */
public class SubmitListItemView extends BaseRankingItemView implements
        AdapterView.OnItemClickListener {

    public SubmitListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubmitListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitListItemView(Context context) {
        super(context);
    }

    /*
     * 初始化控件
     */
    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tk_question_type_text);
        gridView = (ScrollLessGridView) findViewById(R.id.tk_item_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void bindData(Object paramObject) {
    }

    @Override
    protected void reset() {
    }

    /**
     * GridView中Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // mItems is only read here; no code in this class assigns it, so a grid click made while
        // it is unset is ignored.
        if (mItems == null) {
            return;
        }
        // position indexes mItems directly, so the list must line up with the grid adapter's
        // order.
        Question question = mItems.get(position);
        // targetPosition is set before the listener is told, so a handler of onResult can read it.
        TikuManager.getInstance().targetPosition = question.getPosition();
        if (listener != null) {
            // listener is an inherited field and receives the grid position, not the question's
            // own position.
            listener.onResult(position, (short) 129);
        }
    }

    /** 题型标题 */
    private TextView titleText;

    /** 题目GridView */
    private ScrollLessGridView gridView;

    private List<Question> mItems;

}
