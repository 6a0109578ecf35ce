/*
 * Lists lives filtered by subject, using one drop-down opened from the title text. Whether the
 * drop-down is open is read from chooseGroupView's visibility, and setTitleArrow keeps the title's
 * arrow drawable in step with it. The shared subject list from LiveChatHelper gets a leading id-0
 * entry, which becomes the current subject. Choosing a different subject stores it in
 * LiveChatHelper and playbackHelper, resets paging and reloads. onCleanup clears the shared
 * current subject.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.common.util.AnimUtils;
import com.belrefen.common.util.AppConfig;
import com.belrefen.faq.model.Category;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter.LiveSubjectAdapter;
import com.belrefen.zhibo.request.LiveListRequest;
import com.ixberix.dayicpa.R;

import java.util.List;

    public class ClassListFragment extends ZhiboListFragment {
    private LiveSubjectAdapter subjectAdapter;
    private View chooseGroupView;
    private ListView chooseListView;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_class_list;
    }

    @Override
    public void initData() {
        super.initData();


        View leftButton = addLeftIconButton(cn.udesk.R.drawable.acc_ic_cancel);
        leftButton.setOnClickListener(this);

        setTitle(R.string.zb_all_subject);
        // Tapping the title toggles the drop-down; see the titleText case in onClick.
        titleText.setOnClickListener(this);
        // Starts with the down arrow, since the drop-down is hidden at first.
        setTitleArrow(false);


        statusView.setText(getString(R.string.zb_txt_no_live));
        List<Category> list = LiveChatHelper.getInstance().subjectList;

        // An id-0 entry is put at index 0 unless already present, then selected. The list is
        // shared, so the check keeps repeat visits from stacking entries. An empty list is
        // skipped.
        if (list != null && !list.isEmpty()) {
            Category category = list.get(0);
            if (category != null && category.getCategoryId() != 0) {
                category = new Category();
                category.setCategoryId(0);
                category.setName(getString(R.string.zb_all_subject));
                list.add(0, category);
            }
            LiveChatHelper.getInstance().setSubject(category);
        }

        chooseGroupView = rootView.findViewById(R.id.zb_choose_group);
        chooseGroupView.setOnClickListener(this);
        chooseListView = (ListView) rootView.findViewById(R.id.zb_choose_class_subject);
        chooseListView.setOnItemClickListener(this);

        subjectAdapter = new LiveSubjectAdapter();
        // The adapter is attached before its data is added, so the rows appear through the adapter
        // itself.
        chooseListView.setAdapter(subjectAdapter);
        subjectAdapter.addAll(list);
    }

    /**
     * 修改标题右侧的箭头状态
     **/
    private void setTitleArrow(boolean selected) {
        int arrowId;
        if (selected) {
            arrowId = R.drawable.zb_class_title_up;
        } else {
            arrowId = R.drawable.zb_class_title_dn;
        }
        Drawable drawable = getResources().getDrawable(arrowId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawablePadding((int) (AppConfig.density * 5));
        titleText.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // With the drop-down open, back closes it and resets the arrow. Otherwise it finishes
            // the activity.
            case cn.udesk.R.id.gen_btn_topleft:
                if (chooseGroupView != null && chooseGroupView.isShown()) {
                    setTitleArrow(false);
                    chooseGroupView.setVisibility(View.GONE);
                } else {
                    finishActivity();
                }
                break;
            case R.id.zb_choose_group:
                // A backdrop tap only closes an open drop-down and never finishes the activity.
                if (chooseGroupView != null && chooseGroupView.isShown()) {
                    setTitleArrow(false);
                    chooseGroupView.setVisibility(View.GONE);
                }
                break;
            case cn.udesk.R.id.titleText:
                // The arrow is set from the state the drop-down is about to enter: up when
                // opening, down when closing. The slide-in animation plays only when opening.
                boolean showing = chooseGroupView.isShown();
                setTitleArrow(!showing);
                if (showing) {
                    chooseGroupView.setVisibility(View.GONE);
                } else {
                    chooseGroupView.setVisibility(View.VISIBLE);
                    AnimUtils.playAnimation(activity, chooseListView, R.anim.show_from_top);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void createDataLoader() {
        // Same loader set-up as the all-list screen: current page, playbackHelper holding the
        // subject id, and code 4054.
        dataLoader = new LiveListRequest(this, currentPage, playbackHelper, (short) 4054);
    }

    /**
     * Returns false when the back press closed the drop-down, and defers to the parent otherwise.
     */
    @Override
    public boolean allowBack() {

        boolean allow = false;
        if (chooseGroupView != null && chooseGroupView.isShown()) {
            setTitleArrow(false);
            chooseGroupView.setVisibility(View.GONE);
        } else {
            allow = super.allowBack();
        }
        return allow;
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The shared current subject is cleared when this fragment is cleaned up.
        LiveChatHelper.getInstance().setSubject(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Object items = parent.getItemAtPosition(position);
        if (items == null) {
            return;
        }
        if (items instanceof Category) {
            Category category = LiveChatHelper.getInstance().getSubject();
            Category item = (Category) items;
            // A reload happens only when a subject is current and the tapped one has a different
            // id. Otherwise the tap just closes the drop-down.
            if (category != null && category.getCategoryId() != item.getCategoryId()) {
                LiveChatHelper.getInstance().setSubject(item);
                titleText.setText(item.getName());

                playbackHelper.setSubjectId(item.getCategoryId());

                // Paging restarts at 1 for all three counters before loadData.
                currentPage = 1;
                page = 1;
                playbackPage = 1;
                loadData();
                if (playbackOnly) {
                    adapter.clear();
                } else {
                    if (playbackAdapter != null) {
                        playbackAdapter.clear();
                    }
                }
                subjectAdapter.notifyDataSetChanged();
            }
            // The arrow is reset and the drop-down closed after every subject tap.
            setTitleArrow(false);
            chooseGroupView.setVisibility(View.GONE);

        }
    }
}
