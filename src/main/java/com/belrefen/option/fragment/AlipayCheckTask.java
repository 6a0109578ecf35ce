/*
 * Checks off the main thread whether the Alipay app is installed; if it is, it starts a
 * CreateOrderTask with sender code 3 and stores it in the fragment's alipayTask field, where
 * RechargeFragment.onResult2 later reads its status.
 */
package com.belrefen.option.fragment;

import android.os.AsyncTask;

import com.belrefen.pay.PayOrder;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.CreateOrderTask;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

class AlipayCheckTask extends AsyncTask<Void, Void, Boolean> {
    final RechargeFragment fragment;
    final PayOrder payOrder;

    AlipayCheckTask(RechargeFragment fragment, PayOrder payOrder) {
        this.fragment = fragment;
        this.payOrder = payOrder;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        return AppUtils.isAppInstalled(fragment.getActivity(),
                "com.eg.android.AlipayGphone");
    }

    @Override
    protected void onPostExecute(Boolean exist) {
        if (exist) {
            fragment.alipayTask = new CreateOrderTask(
                    fragment, (short) 3, payOrder);
            fragment.alipayTask.start();
        } else {
            AppUtils.getToaster(fragment.activity).show(
                    R.string.pay_no_install_alipay);
            // Closes the waiting dialog that RechargeFragment.onItemClick opened before this check
            // started.
            CustDialogActivity.finishCurrent();
        }
    }
}
