/*
 * Lists recharge products and runs an Alipay purchase for the one tapped. The list comes from a
 * TradeListTask with sender code 1 and is loaded again on each pull from the top. A tap builds a
 * PayOrder, shows a waiting dialog and runs AlipayCheckTask, which starts a CreateOrderTask with
 * sender code 3. On status 3, a PayOrderTask runs the payment. Case 2 then calls checkPayResult,
 * which reads the result status and, on success, starts a CreditsLogTask with sender code 4. Every
 * step reads the shared payOrder, so a new tap replaces it.
 */
package com.belrefen.option.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.pay.PayOrder;
import com.belrefen.pay.PayOrderTask;
import com.belrefen.pay.PayResult;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.option.adapter.ProductAdapter;
import com.belrefen.option.model.TradeRecord;
import com.belrefen.option.task.CreateOrderTask;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.option.task.TradeListTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class RechargeFragment extends TitleFragment implements
		OnItemClickListener, OnRefreshListener, ResultCallback {

	private TradeListTask listTask;
	private EmptyView emptyHelper;
	private ListView listView;
	private SwipeRefreshLayout refreshLayout;

	private ProductAdapter adapter;

	private PayOrderTask payTask;
	private PayOrder payOrder;
    /**
     * Package-private so AlipayCheckTask can store the order task it starts; the sender 3 case
     * reads its status.
     */
    CreateOrderTask alipayTask;
    private CreditsLogTask reportTask;

	/**
	 * Sender code of the product list; the other codes used are 2 for the payment result, 3 for
	 * order creation and 4 for the credits report.
	 */
	private final short requestType = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_chongzhi;
	}

	@Override
	public void initData() {
		addBackButton();
		setTitle(R.string.mine_chongzhi);

		emptyHelper = new EmptyView();
		emptyHelper.init(rootView.findViewById(R.id.my_chongzhi_list));
		listView = emptyHelper.getListView();
		listView.setOnItemClickListener(this);

		refreshLayout = emptyHelper.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(Direction.TOP);

		adapter = new ProductAdapter();
		listView.setAdapter(adapter);

		refreshLayout.startRefresh(getActivity());
		loadRechargeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onResult2(short sender) {
		switch (sender) {
		case requestType:
			refreshLayout.setRefreshing(false);
			adapter.clear();
			// The adapter is cleared first, so each load replaces the list instead of adding to
			// it.
			adapter.addAll(listTask.trades);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			CustDialogActivity.finishCurrent();
			checkPayResult();
			break;
		case 3:
            CustDialogActivity.finishCurrent();
            switch (alipayTask.statusCode) {
            case 3:
                CustDialogActivity.showWaitingByRes(getActivity(),
                        R.string.loding);
                payTask = new PayOrderTask(getActivity(), payOrder, this);
                payTask.execute((Void) null);
                break;
            default:
                ResultHandler.showResult(activity, alipayTask.statusCode,
                        alipayTask.message);
                break;
            }
            break;
		default:
			break;
		}
	}

	private void loadRechargeList() {
		listTask = new TradeListTask(this, requestType);
		listTask.start();
	}

	@Override
	public void onRefresh(SwipeRefreshLayout layout, Direction direction) {
		loadRechargeList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		TradeRecord item = (TradeRecord) parent.getItemAtPosition(position);
		CustDialogActivity.showWaitingByRes(getActivity(), R.string.loding);

		payOrder = new PayOrder();
		// The subject puts the product's credit count into the txt_pay format, and the amount is
		// the item's getRmb value.
		String subject = String.format(getString(R.string.txt_pay),
				item.getCredits());
		payOrder.setSubject(subject);
		payOrder.setAmount(item.getRmb());
		payOrder.setBuyerName(UserInfo.getInstance().getNickname());
		payOrder.setBuyerPhone(UserInfo.getInstance().getPhone());
		setCallback(payOrder);
	}

	private void setCallback(PayOrder payOrder) {
        new AlipayCheckTask(this, payOrder).execute((Void) null);
	}

	/**
	 * Returns at once if no item has been tapped yet.
	 */
	public final void checkPayResult() {
		if (payOrder == null) {
			return;
		}

		PayResult payResult = new PayResult(payOrder.getPayResult());

		String resultInfo = payResult.getMemo();
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			AppUtils.getToaster(activity).show(R.string.pay_success);
            // onResult2 has no case 4, so this task's result goes to its default branch.
            reportTask = new CreditsLogTask(this, (short) 4);
            reportTask.configure(activity, "", "", "");
            reportTask.start();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			AppUtils.getToaster(activity).show(resultInfo);
		} else {
			// 其余状态按支付失败提示
			AppUtils.getToaster(activity).show(R.string.pay_fail);
		}
	}
}
