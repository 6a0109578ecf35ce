/*
 * Offers three buttons: view the report, redo, or cancel. Each of the first two sets
 * TikuManager.mode before starting TikuActivity and then closes this screen. Mode 7 goes with
 * screen 4067 and is the mode in which TestReportFragment fetches the stored report. Mode 1 goes
 * with screen 4066.
 */
package com.belrefen.tiku.exam;

import android.view.View;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.tiku.core.TikuManager;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

public class ReportRedoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_report_redo;
    }

    @Override
    public void initData() {
        super.initData();
        rootView.findViewById(R.id.tk_look_report).setOnClickListener(this);
        rootView.findViewById(R.id.tk_redo).setOnClickListener(this);
        rootView.findViewById(R.id.tk_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tk_look_report:
                TikuManager.getInstance().mode = 7;
                TikuActivity.start(activity, (short) 4067);
                finishActivity();
                break;
            case R.id.tk_redo:
                TikuManager.getInstance().mode = 1;
                TikuActivity.start(activity, (short) 4066);
                finishActivity();
                break;
            case R.id.tk_cancel:
                finishActivity();
                break;
        }
    }
}
