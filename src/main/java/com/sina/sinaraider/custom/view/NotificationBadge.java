/*
 * Puts a count badge in the top end corner of the activity's content view. show() looks up the
 * badge by its id and creates it only if it is missing, so every instance made for the same
 * activity updates one shared view.
 */
package com.sina.sinaraider.custom.view;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A count in the top corner of an activity's screen; one badge per activity, updated in place.
 */
public class NotificationBadge {
    private final FragmentActivity activity;
    /**
     * Starts at 0, which is the count shown if setCount is never called.
     */
    private int count;

    private NotificationBadge(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance. The badge view itself is shared through its id, not through
     * this object.
     */
    public static NotificationBadge with(FragmentActivity activity) {
        return new NotificationBadge(activity);
    }

    public NotificationBadge setCount(int count) {
        this.count = count;
        return this;
    }

    public void show() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Looks up by id, so a badge added by an earlier instance is reused instead of stacked.
        TextView badge = (TextView) content.findViewById(R.id.notification_badge);
        if (badge == null) {
            badge = new TextView(activity);
            badge.setId(R.id.notification_badge);
            badge.setBackgroundResource(R.drawable.notification_badge);
            badge.setTextColor(activity.getResources().getColor(R.color.badge_text_color));
            // Gravity in FrameLayout params places the badge at the top end of the content frame.
            content.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // Runs on each show, for a new badge or an existing one.
        badge.setText(String.valueOf(count));
    }
}
