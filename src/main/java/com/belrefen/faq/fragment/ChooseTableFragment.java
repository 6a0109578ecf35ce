/*
 * Builds a subject list from two parallel resource arrays, shows it through TableMenuAdapter, and
 * on a tap stores the chosen Category in AskPlayerState's playback state before closing the
 * activity with no transition animation. A click on the root view or on the header also closes it
 * and leaves the stored choice unchanged.
 */
package com.belrefen.faq.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TableMenuAdapter;
import com.belrefen.faq.model.Category;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学科
 */
public class ChooseTableFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

    /**
     * 学科选择列表
     */
    private ListView listView;

    private LinearLayout headerLayout;

    private TableMenuAdapter adapter;

    /**
     * Filled once in initData; ids[i] and titles[i] together form entry i.
     */
    private List<Category> tables = new ArrayList<Category>();

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_choose_table;
    }

    @Override
    public void initData() {
        super.initData();
        rootView.setOnClickListener(this);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose_subject);
        headerLayout.setOnClickListener(this);

        // 从资源中生成学科列表
        int[] ids = getResources().getIntArray(R.array.ask_table_id);
        String[] titles = getResources().getStringArray(R.array.ask_table);
        // The loop length follows the id array, so the title array needs at least as many entries:
        // an extra title is ignored, and a missing one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            Category data = new Category();
            data.setCategoryId(ids[i]);
            data.setName(titles[i]);
            tables.add(data);
        }

        adapter = new TableMenuAdapter(tables, "MyAskDetailsFragment");

        listView = (ListView) rootView.findViewById(R.id.lv_menu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a non-null item is stored and closes the screen; otherwise the screen stays open.
        Category chosen = (Category) parent.getItemAtPosition(position);
        if(chosen != null) {
            AskPlayerState.getPlaybackState().setCurrentItem(chosen);
            finishActivity();
            // Passing 0 and 0 right after finishing suppresses the default exit animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches close the activity the same way, so any click that reaches this listener
        // dismisses the chooser.
        switch (v.getId()) {
            case R.id.ll_choose_subject:
                finishActivity();
                activity.overridePendingTransition(0, 0);
                break;
            default:
                finishActivity();
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
