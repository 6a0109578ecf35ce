/*
 * Grid cell on the answer-sheet page that shows a question's number in a read-only OptionButton.
 * It picks the button's style and check/select bits from the question, the showAnswer and
 * undoAsWrong flags set by the owner, and the shared TikuManager mode. Both flags must be set
 * before bindData runs, since it reads them.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.widget.OptionButton;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

/**
 * 交卷页面GridView的ItemView
 */
public class SubmitGridItemView extends BaseItemView {

    public SubmitGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubmitGridItemView(Context context) {
        super(context);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        optionButton = (OptionButton) findViewById(R.id.tk_item_option);
        optionButton.setReadOnly(true);
    }

    /**
     * 设置数据
     * 
     * @param paramObject 要设置的数据对象
     */
    @Override
    protected void bindData(Object paramObject) {
        Question question = (Question) paramObject;
        // Default is 1, which setCheckedStatus shows as selected but not checked.
        int flag = 0x00000001;
        if (question != null) {
            // Label is the zero-based position plus one, so position 0 shows 1.
            optionButton.setText(question.getPosition() + 1 + "");

            // 判断是否显示答案
            if (showAnswer) {
                // 16 is not one of the cases in OptionButton.setStatus, so it takes that method's
                // default style.
                optionButton.setStatus(16);
                /**
                 * 未作答的题目只在undoAsWrong为true时显示其状态
                 */
                if (undoAsWrong || question.isAnswered()) {
                    flag = question.getStatus();
                } else {
                    flag = 0;
                }

                optionButton.setCheckedStatus(flag);
            } else {
                optionButton.setStatus(8);
                /**
                 * 交卷页面界面显示
                 */
                int doneFlag;
                if (question.isAnswered()) {
                    // Answered with a user answer gives 0, answered without one gives 2 (checked),
                    // and not answered gives 1 (selected).
                    doneFlag = question.hasUserAnswer() ? 0 : 2;
                } else {
                    doneFlag = 1;
                }
                /**
                 * 模式为5时按作答情况显示，其他模式按用户答案显示
                 */
                if (TikuManager.getInstance().mode != 5) {
                    String userAnswer = question.getUserAnswer();
                    if (!AppUtils.isEmptyString(userAnswer)) {
                        // A non-empty user answer switches to the default style and flag keeps its
                        // value 1 unless the question is unresolved; an empty answer keeps style 8
                        // with flag 1.
                        optionButton.setStatus(16);
                        /**
                         *  未判定的题目文字显示为白色且不选中
                         */
                        if (!question.isResolved()) {
                            optionButton.setTextColor(getResources().getColor(
                                   cn.udesk.R.color.white));
                            flag = 0;
                        }
                    }
                } else {
                    flag = doneFlag;
                }
                optionButton.setCheckedStatus(flag);
            }
        }
    }

    /**
     * 暂无
     */
    @Override
    protected void reset() {
    }

    /**
     * 设置是否显示答案
     * 
     * @param paramBoolean ： true-显示，false-不显示
     */
    public void setShowAnswer(boolean paramBoolean) {
        showAnswer = paramBoolean;
    }

    /**
     * 设置是否将未做过的题当做错题对待
     * 
     * @param paramBoolean ： true-是，false-否
     */
    public void setUndoAsWrong(boolean paramBoolean) {
        undoAsWrong = paramBoolean;
    }

    /** 按钮显示样式 */
    private OptionButton optionButton;

    /** 是否显示答案 */
    private boolean showAnswer;

    /** 是否将未做过的题当做错题对待 */
    private boolean undoAsWrong = false;

}
