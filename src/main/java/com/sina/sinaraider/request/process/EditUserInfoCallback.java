package com.sina.sinaraider.request.process;

import android.app.Activity;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.Map;

/**
 * The answer to a profile edit. On success the user's name, head and cover it carries go to
 * UserManager, which tells its listeners, and the page closes if asked to; otherwise the server's
 * message shows.
 */
public class EditUserInfoCallback implements RequestResultListener {
	private final Activity activity;
	private final boolean finishOnSuccess;

	public EditUserInfoCallback(Activity activity, boolean finishOnSuccess) {
		this.activity = activity;
		this.finishOnSuccess = finishOnSuccess;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// The model must be a Map; any other answer shows the message, even one with result 200.
		if ("200".equals(taskModel.getResult()) && taskModel.getReturnModel() instanceof Map) {
			Map<?, ?> info = (Map<?, ?>) taskModel.getReturnModel();
			// The casts expect string values: a field of another type throws ClassCastException,
			// and a missing one is passed as null.
			UserManager.getInstance().onUserInfoReceived((String) info.get("guid"), (String) info.get("name"),
					(String) info.get("headUrl"), (String) info.get("bgImg"));
			if (finishOnSuccess) {
				// The page closes only after UserManager has the new info.
				activity.finish();
			}
		} else {
			new TipToast(activity).setText(taskModel.getMessage()).show();
		}
	}
}
