package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.view.View;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinaraider.support.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The share panel with the methods (edit, delete, report) after the platforms: each method that
 * has a listener and is not disabled; a click closes the panel and goes to its listener.
 */
public class ShareMenuHelper extends GiftShareHelper {
	/**
	 * Indexed by ShareMethod ordinal, so the names must follow that enum's order. A method past
	 * the third throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] METHOD_NAMES = { R.string.function_do_edit, R.string.function_do_delete, R.string.function_do_report };

	/**
	 * An EnumMap iterates in enum order, so items are added in that order, whatever order the
	 * listeners were set in.
	 */
	private final Map<ShareMethod, View.OnClickListener> methodListeners = new EnumMap<ShareMethod, View.OnClickListener>(ShareMethod.class);
	private final Set<ShareMethod> disabled = EnumSet.noneOf(ShareMethod.class);

	public ShareMenuHelper(Activity activity) {
		super(activity, null);
	}

	public void setShareListener(ShareMethod method, View.OnClickListener listener) {
		// Setting a method again replaces its listener.
		methodListeners.put(method, listener);
	}

	public void setMethodEnabled(ShareMethod method, boolean enabled) {
		if (enabled) {
			disabled.remove(method);
		} else {
			// Disabling keeps the listener, so enabling the method again brings its item back.
			disabled.add(method);
		}
	}

	@Override
	protected void addItems() {
		for (final Map.Entry<ShareMethod, View.OnClickListener> entry : methodListeners.entrySet()) {
			if (!disabled.contains(entry.getKey())) {
				addItem(METHOD_NAMES[entry.getKey().ordinal()], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed first, so the panel is gone before the listener acts.
						dismiss();
						entry.getValue().onClick(v);
					}
				});
			}
		}
	}
}
