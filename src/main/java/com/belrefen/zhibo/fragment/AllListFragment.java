/*
 * Lists lives under two drop-down filters, subject and class, which share one overlay
 * (chooseGroupView holding chooseListView) and swap its adapter depending on which header is
 * tapped. The subject and class lists live in the LiveChatHelper singleton. Before use, each gets
 * a leading id-0 entry, and that entry becomes the current selection. classExpanded and
 * subjectExpanded record which list the overlay shows, and every path that closes the overlay
 * resets both. Picking a different item stores it in LiveChatHelper and playbackHelper, resets the
 * page counters and calls loadData. initData must run before any click, because it builds both
 * adapters and looks up every view the handlers use.
 */
package com.belrefen.zhibo.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.util.AnimUtils;
import com.belrefen.faq.model.Category;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter.LiveClassAdapter;
import com.belrefen.zhibo.adapter.LiveSubjectAdapter;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.request.LiveListRequest;
import com.ixberix.dayicpa.R;

import java.util.List;

public class AllListFragment extends ZhiboListFragment {

    private LiveClassAdapter classAdapter;
    private ImageView classArrowImage;
    private TextView classTitleText;
    private View chooseGroupView;
    private ListView chooseListView;
    /**
     * True while the overlay shows the class list. A header tap leaves at most one of the two
     * flags true.
     */
    private boolean classExpanded;
    /**
     * True while the overlay shows the subject list; the same rules apply as for classExpanded.
     */
    private boolean subjectExpanded;
    private ImageView subjectArrowImage;
    private TextView subjectTitleText;
    private LiveSubjectAdapter subjectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_all_list;
    }

    @Override
    public void initData() {
        super.initData();

        setTitle(R.string.faq_total);
        // The returned button is wired to onClick, where the top-left case either closes the
        // overlay or finishes the activity.
        View leftButton = addLeftIconButton(cn.udesk.R.drawable.acc_ic_cancel);
        leftButton.setOnClickListener(this);
        statusView.setText(getString(R.string.zb_txt_no_live));

        // Despite its name, this sets the current subject and builds subjectAdapter, which the
        // subject header later hands to the shared list.
        updatePlaybackToggle();

        // Builds classAdapter and sets the current class the same way. Neither call needs the
        // views looked up below.
        loadClasses();

        rootView.findViewById(R.id.zb_rl_choose_subject).setOnClickListener(this);
        rootView.findViewById(R.id.zb_rl_choose_class).setOnClickListener(this);
        subjectTitleText = (TextView) rootView.findViewById(R.id.zb_tv_subject);
        subjectArrowImage = (ImageView) rootView.findViewById(R.id.zb_iv_subject);
        classTitleText = (TextView) rootView.findViewById(R.id.zb_tv_class);
        classArrowImage = (ImageView) rootView.findViewById(R.id.zb_iv_class);
        chooseGroupView = rootView.findViewById(R.id.zb_choose_group);
        // Tapping the overlay backdrop is handled in onClick like the back button, so an open
        // overlay closes.
        chooseGroupView.setOnClickListener(this);
        chooseListView = (ListView) rootView.findViewById(R.id.zb_choose_class_subject);
        // Both filter lists use this one listener, and onItemClick tells them apart by the item's
        // type.
        chooseListView.setOnItemClickListener(this);
    }

    /**
     * 设置科目列表
     **/
    private void updatePlaybackToggle() {
        // The shared subject list is changed in place. An entry with id 0 is put at index 0 unless
        // the first entry already has id 0, so reopening the screen does not add a second one.
        // An empty list is left untouched, and a null first entry is passed to setSubject
        // unchanged.
        List<Category> list = LiveChatHelper.getInstance().subjectList;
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
        // The adapter is created even when the list is null or empty, and the list is passed to
        // addAll as it is.
        subjectAdapter = new LiveSubjectAdapter();
        subjectAdapter.addAll(list);
    }

    /**
     * 加载班级列表
     **/
    private void loadClasses() {
        // Same rule as for subjects: an id-0 entry is put first, only if it is missing, and it
        // becomes the current class. An empty list is left untouched.
        List<ClassInfo> list = LiveChatHelper.getInstance().classList;
        if (list != null && !list.isEmpty()) {
            ClassInfo info = list.get(0);
            if (info != null && info.getClassId() != 0) {
                info = new ClassInfo();
                info.setClassId(0);
                info.setClassName(getString(R.string.zb_all_class));
                list.add(0, info);
            }
            LiveChatHelper.getInstance().setClassItem(info);
        }
        // Built unconditionally, like subjectAdapter, so the class header always has an adapter to
        // show.
        classAdapter = new LiveClassAdapter();
        classAdapter.addAll(list);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // With the overlay open, back closes it and returns any expanded header to its
            // unselected look. Only when the overlay is hidden does it finish the activity.
            case cn.udesk.R.id.gen_btn_topleft:
                if (chooseGroupView != null && chooseGroupView.isShown()) {
                    chooseGroupView.setVisibility(View.GONE);
                    if (classExpanded) {
                        setFilterState(classTitleText, classArrowImage, false);
                    }
                    if (subjectExpanded) {
                        setFilterState(subjectTitleText, subjectArrowImage, false);
                    }
                    classExpanded = subjectExpanded = false;
                } else {
                    finishActivity();
                }
                break;
            // Same logic as the back button, so a tap outside the list closes the overlay and
            // resets both headers.
            case R.id.zb_choose_group:
                if (chooseGroupView != null && chooseGroupView.isShown()) {
                    chooseGroupView.setVisibility(View.GONE);
                    if (classExpanded) {
                        setFilterState(classTitleText, classArrowImage, false);
                    }
                    if (subjectExpanded) {
                        setFilterState(subjectTitleText, subjectArrowImage, false);
                    }
                    classExpanded = subjectExpanded = false;
                } else {
                    finishActivity();
                }
                break;
            case R.id.zb_rl_choose_subject:
                // The overlay is hidden first, so a second tap on an open subject list simply
                // leaves it closed. Trace from closed: subjectExpanded goes false to true, the
                // class header is reset and classExpanded becomes false. Tapping again: the
                // overlay stays hidden, the arrow goes down and subjectExpanded returns to false.
                chooseGroupView.setVisibility(View.GONE);
                if (!subjectExpanded) {
                    // The adapter is swapped before the overlay is shown again, so the shared list
                    // shows subjects.
                    chooseListView.setAdapter(subjectAdapter);
                    chooseGroupView.setVisibility(View.VISIBLE);
                    if (classExpanded) {
                        setFilterState(classTitleText, classArrowImage, false);
                    }
                    setFilterState(subjectTitleText, subjectArrowImage, true);
                    classExpanded = false;
                } else {
                    setFilterState(subjectTitleText, subjectArrowImage, false);
                }
                subjectExpanded = !subjectExpanded;
                break;
            case R.id.zb_rl_choose_class:
                // Mirrors the subject case: a tap on an already open class list just closes it.
                chooseGroupView.setVisibility(View.GONE);
                if (!classExpanded) {
                    chooseListView.setAdapter(classAdapter);
                    chooseGroupView.setVisibility(View.VISIBLE);
                    // Inside this branch classExpanded is false, so this always marks the class
                    // header as selected.
                    setFilterState(classTitleText, classArrowImage, !classExpanded);
                    if (subjectExpanded) {
                        setFilterState(subjectTitleText, subjectArrowImage, false);
                    }
                    subjectExpanded = false;
                } else {
                    setFilterState(classTitleText, classArrowImage, false);
                }
                classExpanded = !classExpanded;
                break;
            default:
                break;
        }
    }


    /**
     * Selected means an up arrow and the main color; unselected means a down arrow and the
     * secondary title color. The arrow animation plays on every call. If either view is null,
     * nothing happens, not even the animation.
     */
    private void setFilterState(TextView titleTextVew, ImageView arrowImageView, boolean selected) {
        if (titleTextVew == null || arrowImageView == null) {
            return;
        }
        if (selected) {
            arrowImageView.setImageResource(R.drawable.zb_all_up);
            titleTextVew.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
        } else {
            arrowImageView.setImageResource(R.drawable.zb_all_dn);
            titleTextVew.setTextColor(getResources().getColor(cn.udesk.R.color.gen_txt_second_title));
        }
        AnimUtils.playAnimation(activity, arrowImageView, R.anim.zb_all_iv_tip);
    }

    @Override
    protected void createDataLoader() {
        // The loader gets the current page and playbackHelper, which carries the subject and class
        // ids set in onItemClick, plus request code 4054.
        dataLoader = new LiveListRequest(this, currentPage, playbackHelper, (short) 4054);
    }

    /**
     * Returns false when the back press was used to close the overlay, which resets both headers
     * and flags. Otherwise the parent class decides.
     */
    @Override
    public boolean allowBack() {
        boolean allow = false;
        if (chooseGroupView != null && chooseGroupView.isShown()) {
            chooseGroupView.setVisibility(View.GONE);
            if (classExpanded) {
                setFilterState(classTitleText, classArrowImage, false);
            }
            if (subjectExpanded) {
                setFilterState(subjectTitleText, subjectArrowImage, false);
            }
            classExpanded = subjectExpanded = false;
        } else {
            allow = super.allowBack();
        }
        return allow;
    }

    /**
     * Each click is checked against both branches. Only the one matching the item's type, Category
     * or ClassInfo, does anything.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Object items = parent.getItemAtPosition(position);

        if (items != null && items instanceof Category) {
            Category category = LiveChatHelper.getInstance().getSubject();
            Category item = (Category) items;
            // Nothing reloads when the tapped subject is already current, or when no subject is
            // current at all; in both cases only the overlay closes.
            if (category != null && category.getCategoryId() != item.getCategoryId()) {
                LiveChatHelper.getInstance().setSubject(item);
                subjectTitleText.setText(item.getName());
                setFilterState(subjectTitleText, subjectArrowImage, false);
                subjectExpanded = false;

                // The new subject id goes into playbackHelper before loadData runs.
                playbackHelper.setSubjectId(item.getCategoryId());

                // All three page counters go back to 1, so the reload starts from the first page.
                currentPage = 1;
                page = 1;
                playbackPage = 1;
                loadData();
                // Old rows are dropped from whichever adapter is in use: adapter when only
                // playback is shown, otherwise playbackAdapter if it exists.
                if (playbackOnly) {
                    adapter.clear();
                } else {
                    if (playbackAdapter != null) {
                        playbackAdapter.clear();
                    }
                }
                // Redraws the subject rows now that the current selection in LiveChatHelper has
                // changed.
                subjectAdapter.notifyDataSetChanged();
            }
            chooseGroupView.setVisibility(View.GONE);
        }

        if (items != null && items instanceof ClassInfo) {
            ClassInfo classInfo = LiveChatHelper.getInstance().getClassItem();
            ClassInfo item = (ClassInfo) items;
            // Same rule as subjects: a new class is applied only when it differs from a non-null
            // current class.
            if (classInfo != null && classInfo.getClassId() != item.getClassId()) {
                LiveChatHelper.getInstance().setClassItem(item);
                classTitleText.setText(item.getClassName());
                setFilterState(classTitleText, classArrowImage, false);
                classExpanded = false;

                // The class id is set before the reload, matching the subject branch.
                playbackHelper.setClassId(item.getClassId());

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
                classAdapter.notifyDataSetChanged();
            }
            // The overlay closes after any class tap, whether or not the selection changed.
            chooseGroupView.setVisibility(View.GONE);
        }
    }
}
