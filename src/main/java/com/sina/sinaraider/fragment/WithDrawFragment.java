/*
 * Withdrawal runs as a chain of callbacks. requestWallet asks UserStatisticsManager for fresh
 * figures, and showWallet then reads them from UserManager. Submit goes to checkWithdraw, then to
 * UserManager's gesture-state check, then onGestureStateReceived, then the dialog, which reports
 * back to onVerified or onUnverified. After that, submitWithdraw posts the amount and opens the
 * result page. The money field carries the checked amount across these steps, so it is only
 * meaningful after checkWithdraw accepted an amount.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GestureChangeActivity;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.activity.WithDrawResultActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.WithDrawDialogFragment;
import com.sina.sinaraider.request.process.GestureRequestManager;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.WithdrawRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.returnmodel.GestureVerifyResultModel;
import com.sina.sinaraider.sharesdk.GestureStateListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStatisticsManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;

/**
 * 提现: the user's balance, the most one withdrawal may take and the account cash is paid to, read
 * again from the server each time the page shows. An amount within the configured limits and the
 * balance is confirmed with the gesture password (WithDrawDialogFragment), then submitted, and the
 * result page opens. Without an account its settings open; without a gesture password its setting.
 */
public class WithDrawFragment extends BaseFragment implements View.OnClickListener, GestureStateListener,
		GestureRequestManager.VerifyListener {
	private TextView balanceText;
	private TextView accountText;
	private EditText moneyEdit;
	private GiftPopupWindow loadStatusView;
	private WithDrawDialogFragment withDrawDialog;
	/**
	 * The last amount that passed checkWithdraw, used by the dialog, the request and the result
	 * page's extra.
	 */
	private String money;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.withdraw_fragment, container, false);
		balanceText = (TextView) rootView.findViewById(R.id.withdraw_balance);
		accountText = (TextView) rootView.findViewById(R.id.withdraw_account);
		moneyEdit = (EditText) rootView.findViewById(R.id.withdraw_money);
		// The limits text is built once, when the view is created, from the configuration as it is
		// then.
		ConfigurationManager config = ConfigurationManager.getInstance();
		((TextView) rootView.findViewById(R.id.withdraw_limits)).setText(j().getString(R.string.withdraw_limits,
				config.getMinWithdraw().getValue(), config.getMaxWithdraw().getValue()));
		// onClick also handles custom_load_fail_button, which is not wired here; attach below is
		// given this as its listener.
		for (int id : new int[]{R.id.withdraw_account, R.id.withdraw_submit, R.id.withdraw_records}) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		loadStatusView = new GiftPopupWindow(j());
		loadStatusView.attach((ViewGroup) rootView.findViewById(R.id.ly_progress_container), this);
		// The state is set to 0 before any request; requestWallet's callback moves it to 2 on
		// success and 1 on failure.
		loadStatusView.setState(0);
		return rootView;
	}

	@Override
	public void t() {
		super.t();
		// The wallet is requested again on each call of t, after the base class's own work.
		requestWallet();
	}

	private void requestWallet() {
		// The callback reads only the result code from taskModel; showWallet takes its figures
		// from UserManager, so it shows whatever the statistics request left there.
		UserStatisticsManager.getInstance().requestUserStatistics(new RequestResultListener() {
			@Override
			public void resultCallBack(TaskModel taskModel) {
				if ("200".equals(taskModel.getResult())) {
					// The figures are filled in before the state changes to 2.
					showWallet();
					loadStatusView.setState(2);
				} else {
					loadStatusView.setState(1);
				}
			}
		});
	}

	private void showWallet() {
		UserManager manager = UserManager.getInstance();
		balanceText.setText(j().getString(R.string.withdraw_balance, manager.getCurrentCash().getValue(),
				manager.getCurrentAvailableWithdrawMoney().getValue()));
		// An empty account shows the withdraw_no_account text; otherwise the account is shown with
		// the holder's real name.
		accountText.setText(TextUtils.isEmpty(manager.getCurrentPayAccount()) ? j().getString(R.string.withdraw_no_account)
				: j().getString(R.string.withdraw_account, manager.getCurrentPayAccount(), manager.getCurrentPayRealName()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Retry sets the state back to 0 and then fetches again.
		if (id == R.id.custom_load_fail_button) {
			loadStatusView.setState(0);
			requestWallet();
		} else if (id == R.id.withdraw_account) {
			a(new Intent(j(), WithDrawAccountSettingsActivity.class));
		} else if (id == R.id.withdraw_records) {
			a(new Intent(j(), WithDrawRecordListActivity.class));
		} else if (id == R.id.withdraw_submit) {
			checkWithdraw();
		}
	}

	/**
	 * The amount must be at least the configured minimum and at most the available money (the
	 * balance, capped by the configured maximum).
	 */
	private void checkWithdraw() {
		ConfigurationManager config = ConfigurationManager.getInstance();
		UserManager manager = UserManager.getInstance();
		// With cash withdrawal switched off in the configuration, only the configured note is
		// shown.
		if (!config.withdrawCash()) {
			showTip(config.getAppConfigCashNote());
			return;
		}
		// Without an account, the settings page opens instead of a tip.
		if (TextUtils.isEmpty(manager.getCurrentPayAccount())) {
			a(new Intent(j(), WithDrawAccountSettingsActivity.class));
			return;
		}
		Money amount = new Money();
		amount.setValue(moneyEdit.getText().toString().trim());
		Money min = config.getMinWithdraw();
		Money available = manager.getCurrentAvailableWithdrawMoney();
		// Example: with a minimum of 10 and 50 available, "5" gives the below-minimum tip, "60"
		// gives the over-available tip, and "20" becomes money and goes on to the gesture check.
		if (amount.getDouble() < min.getDouble()) {
			showTip(j().getString(R.string.withdraw_below_min, min.getValue()));
		} else if (amount.getDouble() > available.getDouble()) {
			showTip(j().getString(R.string.withdraw_over_available, available.getValue()));
		} else {
			money = amount.getValue();
			// The check answers asynchronously, in onGestureStateReceived or
			// onGestureStateFailure.
			manager.checkUserGestureState(this);
		}
	}

	private void showTip(String text) {
		new TipToast(j()).setText(text).show();
	}

	@Override
	public void onGestureStateReceived(boolean gestured) {
		if (gestured) {
			withDrawDialog = new WithDrawDialogFragment();
			// The dialog is given this as its verify listener, so onVerified, onUnverified and
			// onRequestFailed arrive here.
			withDrawDialog.setWithdraw(money, this);
			withDrawDialog.a(j().f(), WithDrawDialogFragment.Constants.TAG);
		} else {
			showTip(j().getString(R.string.withdraw_gesture_unset));
			// With no gesture password, a tip shows and the gesture page opens in its set mode;
			// the amount is not submitted.
			Intent intent = new Intent(j(), GestureChangeActivity.class);
			intent.putExtra(GestureChangeActivity.EXTRA_MODE, GestureChangeActivity.MODE_SET);
			a(intent);
		}
	}

	@Override
	public void onGestureStateFailure() {
		showTip(j().getString(R.string.request_failed));
	}

	@Override
	public void onVerified(GestureVerifyResultModel returnModel) {
		// The dialog is dismissed before the submit starts.
		withDrawDialog.b().dismiss();
		submitWithdraw();
	}

	@Override
	public void onUnverified(GestureVerifyResultModel returnModel) {
		// A wrong gesture only shows a tip; nothing is submitted.
		showTip(j().getString(R.string.withdraw_gesture_wrong));
	}

	@Override
	public void onRequestFailed(TaskModel taskModel) {
		showTip(taskModel.getMessage());
	}

	private void submitWithdraw() {
		UserManager manager = UserManager.getInstance();
		// The request carries the user's guid, gtoken and deadline, plus the amount checked
		// earlier.
		WithdrawRequestModel model = new WithdrawRequestModel(ApiConstants.API_HOST, ApiConstants.WITHDRAW_PATH);
		model.setGuid(manager.getCurrentGuid());
		model.setGtoken(manager.getCurrentGtoken());
		model.setDeadline(manager.getCurrentDeadLine());
		model.setMoney(money);
		// A POST that neither reads nor saves a cache, with an empty generic return model.
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post).setCacheable(false)
				.setSaveCache(false).setReturnDataClassType(ReturnDataClassTypeEnum.generic)
				.setReturnModelClass(EmptyReturnModel.class);
		RequestSender.send(true, model, builder, new RequestResultListener() {
			@Override
			public void resultCallBack(TaskModel taskModel) {
				if ("200".equals(taskModel.getResult())) {
					// The field is cleared only on success; after a failed submit, the amount
					// stays in the field.
					moneyEdit.setText("");
					// The amount goes to the result page under WithDrawResultFragment.EXTRA_MONEY,
					// the key that page reads.
					a(new Intent(j(), WithDrawResultActivity.class).putExtra(WithDrawResultFragment.EXTRA_MONEY, money));
				} else {
					showTip(taskModel.getMessage());
				}
			}
		}, null);
	}
}
