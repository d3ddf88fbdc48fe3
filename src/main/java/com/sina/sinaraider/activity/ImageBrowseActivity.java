package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.sinaraider.fragment.ImageBrowseFragment;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;

/**
 * 图集: hosts the image browser of the images in the extra "image_browse_object".
 */
public class ImageBrowseActivity extends BaseActivity {

	public static void launch(Activity activity, ImagesBrowseModel model) {
		Intent intent = new Intent(activity, ImageBrowseActivity.class);
		intent.putExtra("image_browse_object", model);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		f().a().a(R.id.content_frame, new ImageBrowseFragment()).a();
	}
}
