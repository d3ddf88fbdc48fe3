/*
 * Caches game details in a db4o database: onSaveCache stores a fetched detail under its game id,
 * onLoadCache puts the stored detail for the fragment's game into the task as its result, and
 * GamePredicate selects one game's record for both.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.GameDetailModel;

import java.util.List;

/**
 * Keeps each game's detail in the game-detail database, so a page opens with the stored detail
 * while the server is asked again.
 */
class GameDetailCallback extends CacheCallback {
	final GameDetailFragment fragment;

	GameDetailCallback(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSaveCache(TaskModel taskModel) {
		GameDetailModel detail = (GameDetailModel) taskModel.getReturnModel();
		// A missing detail or game id is not stored, since the predicate could then match no
		// record.
		if (detail != null && detail.getGameId() != null) {
			new GiftDetailDb(DBConstant.GAME_DETAIL_DB_NAME.getPath()).save(detail, new GamePredicate(detail.getGameId()),
					GameDetailModel.class.getName());
		}
	}

	@Override
	public void onLoadCache(TaskModel taskModel) {
		List<GameDetailModel> stored = new GiftDetailDb(DBConstant.GAME_DETAIL_DB_NAME.getPath())
				.query(GameDetailModel.class, new GamePredicate(fragment.gameId));
		// When nothing is stored, the task's return model is left as it was.
		if (!stored.isEmpty()) {
			taskModel.setReturnModel(stored.get(0));
		}
	}

	/**
	 * The stored detail of one game.
	 */
	static class GamePredicate extends Predicate<GameDetailModel> {
		private static final long serialVersionUID = 1L;
		final String gameId;

		GamePredicate(String gameId) {
			this.gameId = gameId;
		}

		@Override
		public boolean match(GameDetailModel detail) {
			// A null id matches no record, and a detail whose id is null does not match either,
			// because equals returns false for it.
			return gameId != null && gameId.equals(detail.getGameId());
		}
	}
}
