/*
 * Searches users by keyword and lets the current user invite them to answer a question. A tap on
 * the search button sends a search for the first page through SearchOperator. onSuccess replaces
 * the shared users list and refreshes UserAdapter, which draws each user with an invite button. A
 * tap on that button first asks for login if needed, then sends an invite for the question id in
 * the intent; on a "200" result the user is marked invited and the row is redrawn.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.InviteRequest;
import com.sina.sinaraider.request.process.SearchOperator;
import com.sina.sinaraider.returnmodel.InviteAnswerListModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户: users found by name, each of whom may be invited to answer the question of the extra
 * "questionId".
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener, SearchOperator.SearchListener {
	private EditText keywordEdit;
	private TextView emptyText;
	/**
	 * Backs UserAdapter. onSuccess replaces its whole content on each search, so results from
	 * earlier searches are never kept.
	 */
	private final List<InviteAnswerListModel> users = new ArrayList<InviteAnswerListModel>();
	private UserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_activity);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		emptyText = (TextView) findViewById(R.id.search_empty);
		findViewById(R.id.search_button).setOnClickListener(this);
		adapter = new UserAdapter();
		((ListView) findViewById(R.id.search_user_list)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Input that is blank or only whitespace sends no search.
		String keyword = keywordEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			// Only page 1 with PAGE_SIZE items is requested; there is no paging beyond it.
			SearchOperator.getInstance().searchSimple(1, ApiConstants.PAGE_SIZE, keyword, null, this);
		}
	}

	@Override
	public void onSuccess(SearchResultModel resultModel, TaskModel taskModel) {
		users.clear();
		// A null user list counts as no results: the list is cleared and the empty text is shown.
		if (resultModel.getUserList() != null) {
			users.addAll(resultModel.getUserList());
		}
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure() {
		// A failed search leaves the previous results on screen.
		new TipToast(this).setText(R.string.request_failed, 0).show();
	}

	/**
	 * A user's row: the name and the button that invites the user.
	 */
	private class UserAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Rows are reused, so every field below is set on each call; otherwise a recycled
				// row would keep another user's state.
				view = inflater.inflate(R.layout.invite_list_item, parent, false);
			}
			InviteAnswerListModel user = users.get(position);
			((TextView) view.findViewById(R.id.tv_nickname)).setText(user.getNickName());
			// The medal marker is shown only for medal level 1.
			view.findViewById(R.id.tv_medalLevel).setVisibility(user.getMedalLevel() == 1 ? View.VISIBLE : View.GONE);
			TextView invite = (TextView) view.findViewById(R.id.invite_btn);
			invite.setText(user.isInvited() ? R.string.invite_done : R.string.invite);
			invite.setEnabled(!user.isInvited());
			// On the current user's own row the button is made INVISIBLE, so it cannot be tapped
			// but still takes its space.
			invite.setVisibility(user.getGuid().equals(UserManager.getInstance().getCurrentGuid()) ? View.INVISIBLE : View.VISIBLE);
			// The tag carries the row's user to onClick, because one listener serves every row.
			invite.setTag(user);
			invite.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			final InviteAnswerListModel user = (InviteAnswerListModel) v.getTag();
			// If the user is not logged in, login starts and this tap is dropped; the invite needs
			// another tap afterwards.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(SearchUserActivity.this);
				return;
			}
			// The question id is read from the intent when the tap happens. The callback runs when
			// the invite request returns.
			InviteRequest.inviteFriend(user.getGuid(), getIntent().getStringExtra("questionId"), 1, new BaseTaskCallback() {
				@Override
				public void resultCallBack(TaskModel taskModel) {
					super.resultCallBack(taskModel);
					// Only a "200" result marks the user invited, which disables the button on
					// redraw; the server's message is shown as a toast in every case.
					if ("200".equals(taskModel.getResult())) {
						user.setIsInvited(true);
						notifyDataSetChanged();
					}
					new TipToast(SearchUserActivity.this).setText(taskModel.getMessage()).show();
				}
			});
		}
	}
}
