package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * The load state of a page, shown in a container over its content: 0 loading, 1 failed (its image,
 * R.id.custom_load_fail_button, asks to retry), 2 the content (nothing shown), 3 empty.
 */
public class GiftPopupWindow {
	private final Context context;
	private View view;
	private View progress;
	private ImageView image;
	private TextView text;
	private int emptyText = R.string.load_empty;

	public GiftPopupWindow(Context context) {
		this.context = context;
	}

	/**
	 * Adds the state view to the container; the listener hears the retry clicks.
	 */
	public void attach(ViewGroup container, View.OnClickListener retryListener) {
		// Inflated against the container only for its layout params, then added by hand, so view
		// is the state layout itself and not the container.
		view = LayoutInflater.from(context).inflate(R.layout.custom_load_state, container, false);
		container.addView(view);
		progress = view.findViewById(R.id.custom_load_progress);
		image = (ImageView) view.findViewById(R.id.custom_load_fail_button);
		text = (TextView) view.findViewById(R.id.custom_load_text);
		image.setOnClickListener(retryListener);
	}

	public void setEmptyText(int resId) {
		emptyText = resId;
	}

	/**
	 * The image shown when loading failed or found nothing.
	 */
	public void setFailImage(int resId) {
		// Call only after attach, since image is set there.
		image.setImageResource(resId);
	}

	public void setState(int state) {
		// State 2 hides the whole view. Any value outside 0 to 3 shows the container with nothing
		// in it.
		view.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		image.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
		text.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
		// The text is set in every state, even while hidden. Only state 1 gets the retry text;
		// every other state gets emptyText.
		text.setText(state == 1 ? R.string.load_fail_retry : emptyText);
	}
}
