/*
 * Lists withdrawal records. Those stored in the local db4o file show at once, then requestRecords
 * asks the server. resultCallBack rewrites the store with the served list and redraws, so the
 * store and the list match the last successful answer. A push intent is handled on creation and on
 * each new intent, and a new intent also starts another request. The status view's state is chosen
 * from whether the adapter already holds rows.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.WithdrawRecordModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import java.util.List;

/**
 * 提现记录: the user's withdrawals as the server lists them, kept in withdraw_record.db4o and shown
 * from there until the server answers. A withdraw push message brings the page with a new intent:
 * the message is seen and the list loads again.
 */
public class WithDrawRecordListFragment extends BaseFragment implements View.OnClickListener, RequestResultListener {
	private ArrayAdapter<String> adapter;
	private GiftPopupWindow loadStatusView;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// The launching intent's push is handled at creation, before any view exists.
		handlePushIntent(j().getIntent());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.withdraw_record_list_fragment, container, false);
		adapter = new ArrayAdapter<String>(j(), android.R.layout.simple_list_item_1);
		((ListView) rootView.findViewById(R.id.withdraw_record_list)).setAdapter(adapter);
		loadStatusView = new GiftPopupWindow(j());
		loadStatusView.attach((ViewGroup) rootView.findViewById(R.id.ly_progress_container), this);
		loadStatusView.setEmptyText(R.string.withdraw_records_empty);
		// The db is closed in finally, even when the query throws.
		GiftDetailDb db = new GiftDetailDb(DBConstant.WITHDRAW_RECORD_DB_NAME.getPath()).open();
		try {
			showRecords(db.queryAll(WithdrawRecordModel.class));
		} finally {
			db.close();
		}
		// Before the request starts, the state is 0 when the store gave no rows and 2 when stored
		// rows are shown.
		loadStatusView.setState(adapter.isEmpty() ? 0 : 2);
		requestRecords();
		return rootView;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A new intent reuses the existing view: its push is handled and the list is requested
		// again.
		handlePushIntent(intent);
		requestRecords();
	}

	/**
	 * A withdraw push message is seen: its recommendation, or the message the intent names, is removed.
	 */
	private void handlePushIntent(Intent intent) {
		String action = intent.getAction();
		// The action is matched with contains, so any action holding that text counts.
		if (action != null && action.contains(PushAssistant.ACTION_WITHDRAWRECOMMENDATION)) {
			String identify = RoyaltyIntentBuilder.getRoyalIdentify(intent);
			Recommendation recommendation = PushManager.getInstance().getRecommendation(
					RoyaltyIntentBuilder.getRoyalTypeName(intent), identify);
			// Without a stored recommendation, the push is removed by its identify, notify id and
			// marked id instead.
			if (recommendation != null) {
				PushManager.getInstance().removeRecommendation(recommendation);
			} else {
				PushManager.getInstance().removeRecommendation(identify, RoyaltyIntentBuilder.getRoyalNotifyId(intent),
						RoyaltyIntentBuilder.getRoyalMarkedId(intent));
			}
		}
	}

	private void requestRecords() {
		UserManager manager = UserManager.getInstance();
		MyRequestModel model = new MyRequestModel(ApiConstants.API_HOST, ApiConstants.WITHDRAW_RECORD_LIST_PATH);
		model.setGuid(manager.getCurrentGuid());
		model.setGtoken(manager.getCurrentGtoken());
		model.setDeadline(manager.getCurrentDeadLine());
		// A GET that returns a list of WithdrawRecordModel, without reading or saving a cache.
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false)
				.setSaveCache(false).setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(WithdrawRecordModel.class);
		RequestSender.send(true, model, builder, this, null);
	}

	/**
	 * The served records take the place of the shown and the stored ones.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void resultCallBack(TaskModel taskModel) {
		// On failure or a null list, rows already shown stay with state 2; state 1 is used only
		// when nothing is shown.
		if (!"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
			loadStatusView.setState(adapter.isEmpty() ? 1 : 2);
			return;
		}
		List<WithdrawRecordModel> records = (List<WithdrawRecordModel>) taskModel.getReturnModel();
		GiftDetailDb db = new GiftDetailDb(DBConstant.WITHDRAW_RECORD_DB_NAME.getPath()).open();
		try {
			// The store is cleared before saving, so it holds exactly the served list; an empty
			// list empties it.
			db.clear();
			for (WithdrawRecordModel record : records) {
				db.save(record, WithdrawRecordModel.class.getName());
			}
		} finally {
			db.close();
		}
		showRecords(records);
		// An empty served list gives state 3, any other gives 2.
		loadStatusView.setState(adapter.isEmpty() ? 3 : 2);
	}

	private void showRecords(List<WithdrawRecordModel> records) {
		// The adapter is cleared first, so a reload replaces the rows instead of appending to
		// them.
		adapter.clear();
		for (WithdrawRecordModel record : records) {
			// Each record becomes one line built from its money, status and time.
			adapter.add(j().getString(R.string.withdraw_record_item, record.getMoney(), record.getStatus(), record.getTime()));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the status view is given this listener, so any click here is a retry that starts
		// from state 0.
		loadStatusView.setState(0);
		requestRecords();
	}
}
