package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.newshtml.CommonUtils;

/**
 * The templates (moulds) of the pages the app builds, read from its assets once loaded, and the
 * image such a page shows in place of one not fetched yet.
 */
public class MouldManager {
    private static final MouldManager instance = new MouldManager();
    private static final String MOULD_DIR = "answer_mould/";

    private String answerDetailMould;

    public static MouldManager getInstance() {
        return instance;
    }

    /**
     * The answer page's template, null until the files are loaded.
     */
    public String getAnswerDetailMould() {
        return answerDetailMould;
    }

    /**
     * Must run before getAnswerDetailMould returns anything but null.
     */
    public void onLoadFiles() {
        answerDetailMould = CommonUtils.readAssetText(RunningEnvironment.getInstance().getApplicationContext(),
                MOULD_DIR + "answer_detail.html");
    }

    /**
     * The path of the default image; a page names it with "file://" before it.
     */
    public String getDefaultImageUri() {
        return "/android_asset/" + MOULD_DIR + "default_image.svg";
    }
}
