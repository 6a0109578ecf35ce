/*
 * Shows the current exam's questions as a numbered answer sheet and, in mode 5, submits the
 * answers. The sheet reads TikuManager.questionList, and tapping a cell stores its position in
 * targetPosition before closing through closeWithResult. Submitting requires a login and asks for
 * confirmation when questions are unanswered. It then sends every answer in one SavePaperRequest
 * and handles the reply's status in onResult2. The mode is shared through TikuManager, and
 * onCleanup resets it to -1.
 */
package com.belrefen.tiku.exam;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.tiku.core.AnswerSheetAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.request.SavePaperRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPaperFragment extends TitleFragment implements AdapterView.OnItemClickListener, ResultCallback, DialogResultListener {

    private TextView submitButton;
    private ScrollLessGridView submitGrid;
    private AnswerSheetAdapter answerAdapter;
    private SavePaperRequest submitTask;

    private List<Question> answers;

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_submit_paper;
    }

    @Override
    public void initData() {
        super.initData();
        submitButton = (TextView) rootView.findViewById(R.id.tk_submit_btn);
        submitButton.setOnClickListener(this);

        // Only mode 5 gets the submit button. Any other mode shows a read-only answer sheet.
        if (TikuManager.getInstance().mode == 5) {
            setTitle(R.string.tk_submit_paper);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.tk_answer_sheet);
            submitButton.setVisibility(View.GONE);
        }

        addBackButton();

        answers = TikuManager.getInstance().questionList;
        // Without a question list there is nothing to show, so the activity closes before the grid
        // is set up.
        if (answers == null) {
            finishActivity();
            return;
        }
        submitGrid = (ScrollLessGridView) rootView.findViewById(R.id.tk_submit_grid);
        submitGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        submitGrid.setOnItemClickListener(this);
        answerAdapter = new AnswerSheetAdapter(answers);
        // Cells show question numbers but no right or wrong result, unlike the report grid in
        // TestReportFragment.
        answerAdapter.setShowResult(false);
        answerAdapter.setShowNumber(true);
        submitGrid.setAdapter(answerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tk_submit_btn:
                // A logged-out user is sent to the account screen and nothing is submitted.
                if (!UserInfo.getInstance().isLoggedIn()) {
                    AccountActivity.launch(activity, (short) 1);
                    return;
                }
                // Counts the unanswered questions. For example, 3 blank questions out of 50 fill
                // the tk_un_done_info message with 3, and the confirm dialog reports back through
                // onDialogResult.
                int not_done_count = 0;
                for (Question question : answers) {
                    if (!question.isAnswered()) {
                        ++not_done_count;
                    }
                }
                if (not_done_count != 0) {
                    String message = getString(R.string.tk_un_done_info, not_done_count);
                    CustDialogActivity.showConfirmWithCancel(activity, message, null, getString(R.string.tk_goto_do_question), null);
                    CustDialogActivity.setCallback(this);
                } else {
                    submitAnswers();
                }
                break;
        }
    }

    /**
     * Submit the paper answers
     */
    private void submitAnswers() {
        // Builds one JSON object that maps each question's item id, as a string, to its user
        // answer; for example, ids 11 and 12 give the keys "11" and "12". A repeated id keeps the
        // last answer, and an entry that throws JSONException is skipped.
        JSONObject answersJson = new JSONObject();
        Question item = new Question();
        // An empty list sends nothing and opens no waiting dialog.
        if (answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                item = answers.get(i);
                try {
                    answersJson.put(String.valueOf(item.getItemId()), item.getUserAnswer());
                } catch (JSONException e) {
                }
            }
            // The waiting dialog opened after start is closed by CustDialogActivity.finishCurrent
            // in onResult2.
            submitTask = new SavePaperRequest(SubmitPaperFragment.this, (short) 4, TikuManager.getInstance().getCurrentExam(), "1", answersJson
                    .toString());
            submitTask.start();
            CustDialogActivity.showWaitingByRes(activity, R.string.tk_submitting);

        }

    }

    @Override
    public void onResult2(short reqType) {
        switch (reqType) {
            case 4:
                if (submitTask != null) {
                    CustDialogActivity.finishCurrent();
                    // On status 3 the result is passed on as callback 6, the paper and the exam
                    // are flagged as submitted and finished, screen 4067 opens and this sheet
                    // closes. Any other status shows the error and leaves the sheet open for
                    // another attempt.
                    switch (submitTask.statusCode) {
                        case 3:
                            sendCallback((short) 6);
                            TikuManager.paperSubmitted = true;
                            AppUtils.getToaster(activity).show(R.string.tk_submit_success);
                            TikuActivity.start(activity, (short) 4067);
                            TikuManager.getInstance().getCurrentExam().setFinished(true);
                            finishActivity();
                            break;
                        default:
                            ThreadApiTask.showError(activity, submitTask.statusCode, submitTask.message);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TikuManager.getInstance().targetPosition = (position);
        closeWithResult();
    }

    /**
     * Marks that a question was picked from the sheet and closes the sheet.
     */
    private void closeWithResult() {
        // Mode 129 tells the caller to jump to targetPosition after this sheet closes.
        TikuManager.getInstance().mode = (129);
        finishActivity();
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        AppUtils.hideDialog(submitTask);
        TikuManager.getInstance().mode = -1;
    }

    @Override
    public void onDialogResult(int requestCode, int result, long value) {
        // Code -1021 submits despite the unanswered questions, code -1023 closes the sheet, and
        // any other code is ignored.
        switch (requestCode) {
            case -1023:
                finishActivity();
                break;
            case -1021:
                submitAnswers();
                break;
        }
    }
}
