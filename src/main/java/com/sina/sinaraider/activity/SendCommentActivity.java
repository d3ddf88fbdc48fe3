/*
 * Lets the user write a comment and post it. The text field starts with any draft passed in. A tap
 * on send requires login and non-empty text, disables the button and posts the comment with the
 * user's guid, token and deadline. A "200" result closes the page through finishWith(true); any
 * other result re-enables the button and shows the server's message. Back also closes through
 * finishWith, with false, so the caller gets the trimmed text either way.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.SendCommentRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * 写评论: a comment on the item of the extras send_comment_absid and send_comment_type, starting
 * from the text send_comment_content. It closes with result 11202: the text, and in
 * send_comment_state whether it was sent (unsent text goes back to the page it came from).
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener, RequestResultListener {
	private EditText contentEdit;
	private View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_comment_activity);
		contentEdit = (EditText) findViewById(R.id.send_comment_edit);
		// If the extra is missing, getStringExtra gives null and the field starts empty.
		contentEdit.setText(getIntent().getStringExtra("send_comment_content"));
		sendButton = findViewById(R.id.send_comment_send);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The trimmed text is what gets checked and sent, so text of only whitespace counts as
		// empty.
		String content = contentEdit.getText().toString().trim();
		// Login is checked before the text, so a logged-out user is sent to log in even when the
		// field is empty.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(this);
		} else if (TextUtils.isEmpty(content)) {
			new TipToast(this).setText(getString(R.string.send_comment_empty)).show();
		} else {
			// The button stays disabled until the response arrives, so repeated taps cannot post
			// the same comment twice.
			sendButton.setEnabled(false);
			SendCommentRequestModel model = new SendCommentRequestModel(ApiConstants.API_HOST, ApiConstants.SEND_COMMENT_PATH);
			model.setNewsid(getIntent().getStringExtra("send_comment_absid"));
			// The type defaults to 1 when the extra is absent.
			model.setNewstype(getIntent().getIntExtra("send_comment_type", 1));
			model.setContent(content);
			model.setGuid(UserManager.getInstance().getCurrentGuid());
			model.setGtoken(UserManager.getInstance().getCurrentGtoken());
			model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
			RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
					.setReturnDataClassType(ReturnDataClassTypeEnum.object);
			RequestSender.sendRequest(true, model, builder, this, null);
		}
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// A response that arrives after the page has closed is ignored.
		if (isFinishing()) {
			return;
		}
		if ("200".equals(taskModel.getResult())) {
			finishWith(true);
		} else {
			// Re-enabling the button lets the user retry with the same text.
			sendButton.setEnabled(true);
			new TipToast(this).setText(taskModel.getMessage()).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over so the caller always receives result 11202 with the current text, not
		// a plain cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWith(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWith(boolean sent) {
		Intent data = new Intent();
		// The text is read again at close time, so it includes any edits made after a failed send.
		data.putExtra("send_comment_content", contentEdit.getText().toString().trim());
		data.putExtra("send_comment_state", sent);
		// The caller must match 11202. send_comment_state is true only when the server returned
		// "200".
		setResult(11202, data);
		finish();
	}
}
