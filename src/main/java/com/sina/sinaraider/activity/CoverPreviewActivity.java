package com.sina.sinaraider.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.request.process.EditUserInfoCallback;
import com.sina.sinaraider.request.process.EditUserInfoOperator;
import com.sina.sinaraider.returnmodel.CoverImageModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * 封面预览: the chosen cover (extra "cover_model"); confirming makes it the user's cover and closes
 * the page.
 */
public class CoverPreviewActivity extends BaseActivity implements View.OnClickListener {
	private CoverImageModel coverModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_preview_activity);
		coverModel = getIntent().getParcelableExtra("cover_model");
		((SimpleDraweeView) findViewById(R.id.cover_preview_image)).setImageURI(Uri.parse(coverModel.getAbsImage()));
		findViewById(R.id.cover_preview_confirm).setOnClickListener(this);
	}

	/**
	 * Action 3 sets the cover by its bgid.
	 */
	@Override
	public void onClick(View v) {
		EditUserInfoOperator.editUserInfoFull(UserManager.getInstance().getCurrentGtoken(), 3, null, null,
				coverModel.getAbsId(), new EditUserInfoCallback(this, true), false);
	}
}
