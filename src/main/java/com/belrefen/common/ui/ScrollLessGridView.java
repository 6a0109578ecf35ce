package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures at the full height of its rows, so it does not scroll by itself and
 * can sit inside a ScrollView.
 */
public class ScrollLessGridView extends GridView {

    public ScrollLessGridView(Context context) {
        super(context);
    }

    public ScrollLessGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLessGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size must fit in MeasureSpec's 30 bits, hence MAX_VALUE >> 2; AT_MOST at that size
        // makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
