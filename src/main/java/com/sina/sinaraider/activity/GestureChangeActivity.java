package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.GestureRequestManager;
import com.sina.sinaraider.support.R;

/**
 * 手势密码: sets the user's gesture password (MODE_SET), changes it from the old one (MODE_CHANGE,
 * which also offers to reset it by SMS) or resets it after the SMS code was checked (MODE_RESET,
 * with the extras phoneNum, code and seed). A gesture is the order of the nine points it passes,
 * typed as digits.
 */
public class GestureChangeActivity extends BaseActivity implements View.OnClickListener, GestureRequestManager.SetListener {
	/** FindPwdFragment puts the mode under the empty key. */
	public static final String EXTRA_MODE = "";
	public static final int MODE_SET = 2003;
	public static final int MODE_CHANGE = 2004;
	public static final int MODE_RESET = 2005;

	private int mode;
	private EditText oldGestureEdit;
	private EditText newGestureEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_change_activity);
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SET);
		oldGestureEdit = (EditText) findViewById(R.id.gesture_old);
		newGestureEdit = (EditText) findViewById(R.id.gesture_new);
		int changeOnly = mode == MODE_CHANGE ? View.VISIBLE : View.GONE;
		oldGestureEdit.setVisibility(changeOnly);
		findViewById(R.id.gesture_forget).setVisibility(changeOnly);
		findViewById(R.id.gesture_forget).setOnClickListener(this);
		findViewById(R.id.gesture_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gesture_forget) {
			startActivity(new Intent(this, FindPwdActivity.class));
			finish();
			return;
		}
		String gesture = newGestureEdit.getText().toString().trim();
		if (mode == MODE_RESET) {
			Intent intent = getIntent();
			GestureRequestManager.getInstance().resetGesture(gesture, intent.getStringExtra("phoneNum"),
					intent.getStringExtra("code"), intent.getStringExtra("seed"), this);
		} else {
			String old = mode == MODE_CHANGE ? oldGestureEdit.getText().toString().trim() : null;
			GestureRequestManager.getInstance().modifyGesture(old, gesture, null, this);
		}
	}

	@Override
	public void onSuccess(TaskModel taskModel) {
		new TipToast(this).setText(getString(R.string.gesture_saved)).show();
		finish();
	}

	@Override
	public void onFailure(TaskModel taskModel) {
		new TipToast(this).setText(taskModel.getMessage()).show();
	}
}
