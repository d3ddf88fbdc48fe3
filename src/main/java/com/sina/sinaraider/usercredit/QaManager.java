package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.newshtml.AppVersionUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The Q&A side of the app; also keeps whether the first-launch guide of this version was passed.
 */
public class QaManager {
    private static final QaManager instance = new QaManager();

    /** The pages read, as "type:id". */
    private final Set<String> readed = new HashSet<String>();
    /** Whether the user reordered the followed games. */
    private boolean sorted;

    public static QaManager getInstance() {
        return instance;
    }

    /**
     * Counts the page of the type and id as read once it has been shown for delay milliseconds.
     */
    public void notifyQaReaded(final NoticeType type, final String id, long delay) {
        RunningEnvironment.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                readed.add(type + ":" + id);
            }
        }, delay);
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /**
     * True once the guide was finished in this version of the app.
     */
    public boolean passPrologue() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        return context.getSharedPreferences(PrefConstant.guideVersionFile, Context.MODE_PRIVATE)
                .getInt(PrefConstant.guideVersionKey, 0) >= AppVersionUtils.getVersionCode(context);
    }

    public void setProloguePassed() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        context.getSharedPreferences(PrefConstant.guideVersionFile, Context.MODE_PRIVATE).edit()
                .putInt(PrefConstant.guideVersionKey, AppVersionUtils.getVersionCode(context)).apply();
    }

    /**
     * Picks an image to upload for the activity; the listener gets its file.
     */
    public ImageAttacher getUploadImageAttacher(Activity activity, ImageAttacher.OnImageAttachedListener listener) {
        return new ImageAttacher(activity, listener);
    }

    /**
     * Tells the screens of the user's vote on an answer and the answer's new counts.
     */
    public void notifyVoteStateChanged(String gameId, String questionId, String answerId, boolean hasAgree,
            boolean hasCombat, int agreeCount, int combatCount) {
        for (VoteChangedListener listener : RunningEnvironment.getInstance().getUIListeners(VoteChangedListener.class)) {
            listener.onVoteChanged(gameId, questionId, answerId, hasAgree, hasCombat, agreeCount, combatCount);
        }
    }

    /**
     * Tells the screens that an answer of the question was written, edited or deleted.
     */
    public void manualNotifyQaChanged(String gameId, String questionId, String answerId) {
        for (AnswerChangedListener listener : RunningEnvironment.getInstance().getUIListeners(AnswerChangedListener.class)) {
            listener.onAnswerChanged(gameId, questionId, answerId);
        }
    }
}
