/*
 * A two-tab bar whose tabs are looked up by id among its child views, so initTabs must run after
 * inflation and before onClick or selectTab, which use the arrays it fills. A tap highlights the
 * tapped tab, resets the others and reports the tab to the listener as its index plus 4. selectTab
 * changes only the highlight and does not notify anyone.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.util.ui.listener.OnItemClickListener;
import com.ixberix.dayicpa.R;

public final class CategoryBarLayout extends
        LinearLayout implements View.OnClickListener {

    /**
     * The four arrays are parallel and indexed by tab position, so they must keep the same length
     * and order; tabCount is taken from tabIds.
     */
    private static final int[] selectedIcons = {
        R.drawable.bottom_bar_faq_pack_selected,
        R.drawable.bottom_bar_faq_selected
    };
    private static final int[] normalIcons = {
        R.drawable.bottom_bar_faq_pack_normal,
        R.drawable.bottom_bar_faq_normal
    };
    private static final int[] tabIds = {
        R.id.rl_faq_package, R.id.rl_faq_trends
    };
    private static final int[] tabLabels = {
        R.string.faq_package, R.string.main_faq_trends
    };

    /**
     * Stays 0 until initTabs runs, so selectTab and onClick loop over nothing before then.
     */
    public int tabCount;
    private ImageView[] icons;
    private TextView[] labels;
    private OnItemClickListener listener;

    public CategoryBarLayout(Context context, AttributeSet attrs) {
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
            // Grey is the unselected text colour and blue (0xff378CEC) the selected one, both as
            // ARGB.
            labels[i].setTextColor(0xff8F8F8F);
            icons[i] = (ImageView) view.findViewById(R.id.iv_icon);
            icons[i].setImageResource(normalIcons[i]);
            view.setOnClickListener(this);
        }
        // Tab 0 starts highlighted without a listener call.
        selectTab(0);
    }

    @Override
    protected final void onLayout(boolean arg0, int arg1, int arg2,
                                  int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public final void onClick(View v) {
        for (int j = 0; j < tabCount; j++) {
            // The clicked view is matched against tabIds because initTabs registers this bar as
            // the click listener of each tab view.
            if (tabIds[j] == v.getId()) {
                labels[j].setTextColor(0xff378CEC);
                icons[j].setImageResource(selectedIcons[j]);
                if (listener != null) {
                    // The reported position is offset by 4, so tab 0 arrives as 4 and tab 1 as 5.
                    listener.onItemClick2(this, j + 4);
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
     * An index outside 0 to tabCount-1 leaves every tab in the normal state.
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
