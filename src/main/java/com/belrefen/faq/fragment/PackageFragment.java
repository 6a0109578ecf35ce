/*
 * Shows a menu of three question lists, each row labelled from labelIds and showing a count
 * fetched by a PackageTask, plus an exit entry. Each time the screen becomes visible, the count
 * request restarts and onResult2 writes the counts into the rows. Tapping a row stores a list mode
 * in AskPlayerState and opens FaqActivity, where the list screen reads that mode back to choose
 * its title and whether rows can be deleted.
 */
package com.belrefen.faq.fragment;

import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.task.PackageTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.base.ResumeActivity;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;

import java.util.List;

public class PackageFragment extends ResumeActivity implements ResultCallback {

    private int selectedType = 0;
    /**
     * listIds and labelIds are parallel: index i pairs a row view with its label and with
     * counts.get(i) in onResult2, so both arrays must keep the same order and length.
     */
    private static final int listIds[] = new int[]{R.id.list_no_answer, R.id.list_my_answer,
            R.id.list_my_answer_best};
    private static final int labelIds[] = new int[]{R.string.no_answer, R.string.my_answer,
            R.string.my_answer_best};

    private PackageTask task;
    private TextView exitTeacher;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_package;
    }

    @Override
    public void initData() {
        super.initData();
        TextView title = (TextView) rootView.findViewById(cn.udesk.R.id.titleText);
        title.setText(getString(R.string.faq_package));
        for (int i = 0; i < listIds.length; i++) {
            View targetView = rootView.findViewById(listIds[i]);
            targetView.setOnClickListener(this);
            ((TextView) targetView.findViewById(R.id.tv_label)).setText(labelIds[i]);
        }
        exitTeacher = (TextView) rootView.findViewById(R.id.exit_teacher);
        exitTeacher.setOnClickListener(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Cancels any request still in flight so that only the newest task is referenced when its
        // result arrives.
        if (null != task) {
            task.cancel();
        }
        task = new PackageTask(this, (short) 0);
        task.load(5, 1);
        task.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_teacher) {
            // Exit clears the stored user, opens the account screen and then sets the four
            // AppConfig flags.
            UserInfo.getInstance().clearUser(activity);
            AccountActivity.launch(activity, (short) 1);
            AppConfig.enabled = false;
            AppConfig.mode = 4;
            AppConfig.ready = true;
            AppConfig.loaded = true;
        } else {
            // Maps the tapped row to a mode: list_no_answer gives 1, list_my_answer_best gives 3,
            // and any other row, here list_my_answer, gives 4.
            if (v.getId() == R.id.list_no_answer) {
                selectedType = 1;
            } else if (v.getId() == R.id.list_my_answer_best) {
                selectedType = 3;
            } else {
                selectedType = 4;
            }
            AskPlayerState.getInstance().setMode(selectedType);
            FaqActivity.launch(activity, (short) 4006);
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        AppUtils.hideDialog(task);
    }

    @Override
    public void onResult2(short requestCode) {
        if (null != task) {
            List<Integer> counts = task.counts;
            // Counts are applied only when there is at least one value per row; a shorter list
            // leaves every number unchanged.
            if (null != counts && counts.size() >= listIds.length) {
                for (int i = 0; i < listIds.length; i++) {
                    TextView numberText = (TextView) rootView.findViewById(listIds[i]).findViewById(
                            R.id.faq_tv_num);
                    int total = counts.get(i);
                    // Caps the badge text, so a total of 150 shows "99+" while 42 shows "42".
                    if (total > 99) {
                        numberText.setText("99+");
                    } else {
                        numberText.setText(total + "");
                    }
                }
            }
            // Clearing the task marks the result as consumed, so a repeated callback changes
            // nothing.
            task = null;
        }
    }

}
