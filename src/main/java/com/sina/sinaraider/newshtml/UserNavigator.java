package com.sina.sinaraider.newshtml;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinaraider.activity.UserInfoEditActivity;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Opens a user's page: for the logged-in user, the profile; the app has no page of other users.
 */
public class UserNavigator {

	public static void openUserPage(String guid, Activity activity) {
		// A null guid, or any guid other than the current user's, does nothing. Comparing from the
		// guid's side means a null current guid simply doesn't match.
		if (guid != null && guid.equals(UserManager.getInstance().getCurrentGuid())) {
			activity.startActivity(new Intent(activity, UserInfoEditActivity.class));
		}
	}
}
