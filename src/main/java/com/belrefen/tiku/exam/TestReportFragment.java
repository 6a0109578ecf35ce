/*
 * Fills a report screen with a correct-answer percentage, a verdict text and a result grid over
 * the current exam's questions. In local scoring, initData sets every question's status to 1 when
 * correct or 2 otherwise, and picks the verdict from percentage bands. The server path waits for
 * onResult2 to supply the list, the percentage and the text, and then sets TikuManager.mode to 4.
 * The analysis button passes whichever list is current to screen 4066 in mode 3.
 */
package com.belrefen.tiku.exam;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.tiku.core.AnswerSheetAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.request.ReportRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

import java.util.List;

/**
 * Shows a test report. Mode 7 fetches a stored report. Any other mode scores TikuManager.questionList
 * on the device.
 */
public class TestReportFragment extends TitleFragment implements ResultCallback {

    private TextView correctRatioView;
    private TextView resultText;
    private ScrollLessGridView answerGrid;

    private AnswerSheetAdapter reportAdapter;
    private List<Question> reportAnswers;
    private short reportMode;
    private ReportRequest reportTask;
    private ExamInfo paperData;
    private TextView scanAllButton;

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_test_report;
    }

    @Override
    public void initData() {
        super.initData();

        addBackButton();
        setTitle(R.string.tk_test_report);

        paperData = TikuManager.getInstance().getCurrentExam();
        // Read before the mode check, so in mode 7 the analysis button uses this list until the
        // server's list replaces it.
        reportAnswers = TikuManager.getInstance().questionList;

        correctRatioView = (TextView) rootView.findViewById(R.id.tv_correct_ratio);
        resultText = (TextView) rootView.findViewById(R.id.tv_result_text);
        answerGrid = (ScrollLessGridView) rootView.findViewById(R.id.tk_report_grid);
        answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        scanAllButton = (TextView) rootView.findViewById(R.id.scan_all_analysis);
        scanAllButton.setOnClickListener(this);

        reportMode = TikuManager.getInstance().mode;

        // mode 7 loads a stored report from the server, otherwise it is computed locally
        if (reportMode == 7) {
            reportTask = new ReportRequest(this, (short) 6, paperData);
            reportTask.start();
        } else {
            // An empty list skips scoring, which avoids a division by zero, and leaves the grid
            // without an adapter.
            if (reportAnswers.size() > 0) {
                int true_size = 0;
                for (Question question : reportAnswers) {
                    if (question.isAnswerCorrect()) {
                        ++true_size;
                        question.setStatus(1);
                    } else {
                        question.setStatus(2);
                    }
                    question.setMarked(true);
                }
                // Integer percentage, truncated: 7 correct out of 9 gives 700 / 9 = 77, which
                // falls in the tk_test_pass band. A score of 99.9% still reads 99, so only a full
                // score reaches tk_test_excellent.
                int ratio = true_size * 100 / reportAnswers.size();
                correctRatioView.setText(String.valueOf(ratio));

                // The bands are below 40, 40 to 59, 60 to 79, 80 to 99, and exactly 100.
                if (ratio < 40) {
                    resultText.setText(R.string.tk_test_fail);
                } else if (ratio >= 40 && ratio < 60) {
                    resultText.setText(R.string.tk_test_goto_success);
                } else if (ratio >= 60 && ratio < 80) {
                    resultText.setText(R.string.tk_test_pass);
                } else if (ratio >= 80 && ratio < 100) {
                    resultText.setText(R.string.tk_test_good);
                } else if (ratio == 100) {
                    resultText.setText(R.string.tk_test_excellent);
                }
                reportAdapter = new AnswerSheetAdapter(reportAnswers);
                reportAdapter.setShowResult(true);
                reportAdapter.setShowNumber(true);
                answerGrid.setAdapter(reportAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_all_analysis:
                TikuManager.getInstance().analysisQuestions = reportAnswers;
                TikuManager.getInstance().mode = 3;
                TikuActivity.start(activity, (short) 4066);
                break;
        }

    }

    @Override
    public void onResult2(short reqType) {
        switch (reqType) {
            case 6:
                if (reportTask != null) {
                    switch (reportTask.statusCode) {
                        case 3:
                            // The server reply replaces the local list and supplies the percentage
                            // and verdict text directly, and the grid is rebuilt from items2.
                            reportAnswers = reportTask.items2;
                            correctRatioView.setText(String.valueOf(reportTask.correct));
                            resultText.setText(reportTask.msg);
                            TikuManager.getInstance().mode = (4);
                            reportAdapter = new AnswerSheetAdapter(reportAnswers);
                            reportAdapter.setShowResult(true);
                            reportAdapter.setShowNumber(true);
                            answerGrid.setAdapter(reportAdapter);
                            break;
                        default:
                            ThreadApiTask.showError(activity, reportTask.statusCode, reportTask.message);
                            break;
                    }
                }
                break;

        }
    }
}
