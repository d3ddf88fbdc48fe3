/*
 * Draws the user's profile from UserManager in showUserInfo and redraws it on UserInfoListener
 * events, which arrive between registering in a(...) and removing in v(). Clicks are routed by
 * view id. The avatar click creates an ImageAttacher whose picked path returns through
 * onImageAttached and is sent to the server. The gesture row asks UserManager for the gesture
 * state and, from the answer, opens GestureChangeActivity in set or change mode.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.CoverSettingActivity;
import com.sina.sinaraider.activity.GestureChangeActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.EditUserInfoCallback;
import com.sina.sinaraider.request.process.EditUserInfoOperator;
import com.sina.sinaraider.sharesdk.GestureStateListener;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ImageAttacher;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * 编辑资料: the user's avatar, nickname, cover and the other fields UserManager holds. A picked image
 * is uploaded as the avatar; the nickname and cover rows open their pages, the gesture row sets or
 * changes the gesture password. The page follows the user's changes while it lives.
 */
public class UserInfoEditFragment extends BaseFragment implements View.OnClickListener, UserInfoListener,
		ImageAttacher.OnImageAttachedListener, GestureStateListener {
	private SimpleDraweeView avatarView;
	private TextView nickNameView;
	private SimpleDraweeView coverView;
	private TextView detailView;
	/**
	 * Created on the first avatar click and replaced on each later one. Results are forwarded to
	 * it only once it exists.
	 */
	private ImageAttacher imageAttacher;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Registered here and removed in v(), so profile changes reach the page only between those
		// two calls.
		RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, this);
	}

	@Override
	public void v() {
		RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, this);
		super.v();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.user_info_edit_fragment, container, false);
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_info_avatar);
		nickNameView = (TextView) rootView.findViewById(R.id.user_info_nickname);
		coverView = (SimpleDraweeView) rootView.findViewById(R.id.user_info_cover);
		detailView = (TextView) rootView.findViewById(R.id.user_info_details);
		for (int id : new int[]{R.id.user_info_avatar, R.id.user_info_nickname, R.id.user_info_cover, R.id.user_info_gesture}) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		showUserInfo();
		return rootView;
	}

	private void showUserInfo() {
		UserManager manager = UserManager.getInstance();
		showImage(avatarView, manager.getCurrentHeadUrl());
		nickNameView.setText(manager.getCurrentNickName());
		showImage(coverView, manager.getCurrentBgImg());
		// Gender and birth date fall back to the user_info_none text when empty; level and medal
		// level are passed as they are.
		detailView.setText(j().getString(R.string.user_info_details, orNone(manager.getCurrentGender()),
				orNone(manager.getCurrentBornDate()), manager.getCurrentLevel(), manager.getCurrentMedalLevel()));
	}

	private static void showImage(SimpleDraweeView view, String url) {
		// A null or empty URL gives a null Uri, so the view shows no image instead of an old one.
		view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
	}

	private String orNone(String value) {
		return TextUtils.isEmpty(value) ? j().getString(R.string.user_info_none) : value;
	}

	/**
	 * Back is left to the activity.
	 */
	public boolean interceptsBackKey() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that come before any avatar click are ignored. The attacher handles the picker's
		// result itself.
		if (imageAttacher != null) {
			imageAttacher.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_info_avatar) {
			imageAttacher = QaManager.getInstance().getUploadImageAttacher(j(), this);
			imageAttacher.show();
		} else if (id == R.id.user_info_nickname) {
			a(new Intent(j(), UserEditNickNameActivity.class));
		} else if (id == R.id.user_info_cover) {
			a(new Intent(j(), CoverSettingActivity.class));
		} else if (id == R.id.user_info_gesture) {
			// The answer comes back to this fragment through onGestureStateReceived or
			// onGestureStateFailure.
			UserManager.getInstance().checkUserGestureState(this);
		}
	}

	/**
	 * Action 1 uploads the picked image as the avatar.
	 */
	@Override
	public void onImageAttached(String path) {
		// The nickname argument is null because only the image path is sent. The callback gets
		// false, where the nickname page passes true.
		EditUserInfoOperator.editUserInfo(UserManager.getInstance().getCurrentGtoken(), 1, null, path,
				new EditUserInfoCallback(j(), false));
	}

	@Override
	public void onUserInfoReceived(String guid, String name, String header, String bg) {
		// Events can arrive before the view is built; while rootView is null nothing is drawn.
		if (rootView != null) {
			showUserInfo();
		}
	}

	@Override
	public void onGestureStateReceived(boolean gestured) {
		Intent intent = new Intent(j(), GestureChangeActivity.class);
		// true means a gesture password already exists, so the page opens in change mode; false
		// opens it in set mode.
		intent.putExtra(GestureChangeActivity.EXTRA_MODE, gestured ? GestureChangeActivity.MODE_CHANGE : GestureChangeActivity.MODE_SET);
		a(intent);
	}

	@Override
	public void onGestureStateFailure() {
		// On failure only a request_failed toast shows and no page opens.
		new TipToast(j()).setText(j().getString(R.string.request_failed)).show();
	}
}
