package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.returnmodel.FeedBackModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * What the game scan and the feedback page keep: the scan's time and progress (preferences), the
 * games found and the recommended ones, and the canned feedback replies (db files).
 */
public class ScanResultStore {
	/**
	 * Key of the scan time, kept in the same preference file as the progress.
	 */
	private static final String SCAN_TIME_KEY = "scan_time";

	/**
	 * Stores the current time in milliseconds. apply() updates the in-memory preferences at once
	 * and writes to disk asynchronously.
	 */
	public static void saveScanTime(Context context) {
		context.getSharedPreferences(PrefConstant.scanGameProgressFile, Context.MODE_PRIVATE).edit()
				.putLong(SCAN_TIME_KEY, System.currentTimeMillis()).apply();
	}

	public static void saveScanProgress(Context context, int progress) {
		context.getSharedPreferences(PrefConstant.scanGameProgressFile, Context.MODE_PRIVATE).edit()
				.putInt(PrefConstant.scanGameProgressValue, progress).apply();
	}

	/**
	 * Replaces the stored games found by the scan with these.
	 */
	public static void saveScanList(List<RaidersHomeGameModel> list) {
		// Cleared before saving, so the file holds only this list. An empty list leaves it empty,
		// and a failure mid-loop leaves part of the list stored.
		GiftDetailDb db = new GiftDetailDb(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath());
		db.clear();
		for (RaidersHomeGameModel model : list) {
			db.save(model, RaidersHomeGameModel.class.getName());
		}
	}

	/**
	 * Forgets the games found by the last scan.
	 */
	public static void resetScanState() {
		new GiftDetailDb(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath()).clear();
	}

	/**
	 * Replaces the stored games recommended after an empty scan with these.
	 */
	public static void saveRecommendList(List<RaidersHomeGameModel> list) {
		// Same clear-then-save as saveScanList, on the recommend file.
		GiftDetailDb db = new GiftDetailDb(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath());
		db.clear();
		for (RaidersHomeGameModel model : list) {
			db.save(model, RaidersHomeGameModel.class.getName());
		}
	}

	/**
	 * Forgets the games last recommended after an empty scan.
	 */
	public static void resetRecommendState() {
		new GiftDetailDb(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath()).clear();
	}

	public static List<FeedBackModel> loadFeedbacks(Context context) {
		return new GiftDetailDb(DBConstant.FEEDBACK_DB_NAME.getPath()).queryAll(FeedBackModel.class);
	}

	/**
	 * Adds to the stored replies; nothing is cleared first.
	 */
	public static void saveFeedback(FeedBackModel model) {
		new GiftDetailDb(DBConstant.FEEDBACK_DB_NAME.getPath()).save(model, FeedBackModel.class.getName());
	}
}
