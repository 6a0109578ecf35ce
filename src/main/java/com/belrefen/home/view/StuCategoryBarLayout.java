/*
 * A three-tab bar that works the same way as the two-tab bar but on a RelativeLayout: initTabs
 * looks up each tab by id, sets label and icon, and must run before onClick or selectTab. A tap
 * highlights that tab, resets the others and reports it to the listener as its index plus 1;
 * selectTab only changes the highlight. The middle tab's icon gets its own fixed height, and that
 * tab starts selected.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.util.AppConfig;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.ixberix.dayicpa.R;

public final class StuCategoryBarLayout extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Parallel arrays indexed by tab position; all four must keep the same length and order.
     */
    private static final int[] selectedIcons = {
        R.drawable.bottom_bar_faq_selected,
        R.drawable.bottom_bar_sp_selected,
        R.drawable.bottom_bar_mine_selected
    };
    private static final int[] normalIcons = {
        R.drawable.bottom_bar_faq_normal,
        R.drawable.bottom_bar_sp_normal,
        R.drawable.bottom_bar_mine_normal
    };
    private static final int[] tabIds = {
        R.id.rl_faq, R.id.rl_study_center, R.id.rl_mine
    };
    private static final int[] tabLabels = {
        R.string.main_faq_trends, R.string.main_my_ask_faq,
        R.string.main_mine
    };

    public int tabCount;
    private ImageView[] icons;
    private TextView[] labels;
    private OnItemClickListener listener;

    public StuCategoryBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTabs() {
        tabCount = tabIds.length;
        icons = new ImageView[tabCount];
        labels = new TextView[tabCount];
        View view;
        for (int i = 0; i < tabCount; i++) {
            view = findViewById(tabIds[i]);
            labels[i] = (TextView) view.findViewById(R.id.tv_label);
            labels[i].setText(tabLabels[i]);
            labels[i].setTextColor(0xff8F8F8F);
            icons[i] = (ImageView) view.findViewById(R.id.iv_icon);
            // The middle icon's layout params are replaced by a wrap-content width and a height of
            // 40 times AppConfig.density, centred horizontally; with density 2.0 that is 80 px.
            if (i == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    (int) (40 * AppConfig.density));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                icons[i].setLayoutParams(lp);
            }
            icons[i].setImageResource(normalIcons[i]);
            view.setOnClickListener(this);
        }
        // The middle tab (index 1) is highlighted initially, without notifying the listener.
        selectTab(1);
    }

    @Override
    protected final void onLayout(boolean arg0, int arg1, int arg2,
                                  int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public final void onClick(View v) {
        for (int j = 0; j < tabCount; j++) {
            if (tabIds[j] == v.getId()) {
                labels[j].setTextColor(0xff378CEC);
                icons[j].setImageResource(selectedIcons[j]);
                if (listener != null) {
                    // The offset is 1, so tabs 0, 1 and 2 arrive as positions 1, 2 and 3.
                    listener.onItemClick2(this, j + 1);
                }
            } else {
                icons[j].setImageResource(normalIcons[j]);
                labels[j].setTextColor(0xff8F8F8F);
            }
        }
    }

    public final void setEventListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call the listener; an out-of-range index leaves all tabs unselected.
     */
    public final void selectTab(int index) {
        for (int i = 0; i < tabCount; i++) {
            if (i == index) {
                labels[i].setTextColor(0xff378CEC);
                icons[i].setImageResource(selectedIcons[i]);
            } else {
                icons[i].setImageResource(normalIcons[i]);
                labels[i].setTextColor(0xff8F8F8F);
            }
        }
    }
}
