/*
 * Lets the user pick a subject from the list cached in SubjectManager and hands the choice back
 * through TikuManager's selected subject. MyExerciseFragment.onVisible compares that subject with
 * its current subject id and reloads its lists when they differ. Tapping a row stores that
 * Category and closes the activity, while tapping the surrounding container closes it without a
 * choice. Both ways of closing suppress the activity transition.
 */
package com.belrefen.tiku.exam;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.faq.core.TableMenuAdapter;
import com.belrefen.faq.model.Category;
import com.belrefen.home.data.SubjectManager;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

    private LinearLayout dialogContainer;
    private ListView subjectsList;
    private TableMenuAdapter subjectAdapter;
    private List<Category> subjects = new ArrayList<Category>();

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_select_subject;
    }

    @Override
    public void initData() {
        // With a missing or empty cache there is nothing to choose, so the activity closes before
        // any view is wired.
        subjects = SubjectManager.getInstance().subjects;
        if (subjects == null || subjects.size() == 0) {
            finishActivity();
            return;
        }
        dialogContainer = (LinearLayout) rootView.findViewById(R.id.dialog_container);
        dialogContainer.setOnClickListener(this);
        dialogContainer.setGravity(Gravity.RIGHT);
        subjectsList = (ListView) rootView.findViewById(R.id.subjects_list);
        subjectsList.setOnItemClickListener(this);
        subjectAdapter = new TableMenuAdapter(subjects, "SelectSubjectFragment");
        subjectsList.setAdapter(subjectAdapter);
    }

    @Override
    public void onResult2(short reqType) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_container:
                finishActivity();
                activity.overridePendingTransition(0, 0);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        if (adapterView.getId() == R.id.subjects_list) {
            // position indexes the same list the adapter was built from, so it maps directly to
            // the Category shown in that row.
            Category ct = subjects.get(position);
            TikuManager.getInstance().setSelectedSubject(ct);
            finishActivity();
            activity.overridePendingTransition(0, 0);
        }
    }
}
