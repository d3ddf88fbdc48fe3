/*
 * Shows one game's summary from two sources. a(...) reads the stored copy from the single-game
 * db4o database and sends a server request; resultCallBack then replaces currentGame with the
 * served game, saves it and redraws. Both onCreateView and the callback call showGame, which does
 * nothing until both the views and a game exist, so the two can arrive in either order. The game's
 * Q&A list is a child fragment placed in the single_game_qa container.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.GiftListActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.CheckStatusManager;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.List;

/**
 * The main page of a single-game build: the game as last stored, refreshed from the server, and
 * below it the game's Q&A. A tap on the game opens its detail; the entry to its gifts shows while
 * the server's gift switch is on.
 */
public class SingleGameMainPageFragment extends BaseFragment implements RequestResultListener, View.OnClickListener {
    /**
     * Read from ConfigurationManager in a(...). The stored-game query, the request and the detail
     * intent all use it.
     */
    String gameId;
    /**
     * Null until a stored or served game arrives. showGame draws nothing while it is null.
     */
    SingleGameModel currentGame;
    private TextView titleText;
    private TextView attentionText;
    private SimpleDraweeView gameImage;
    private View giftEntry;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        gameId = ConfigurationManager.getInstance().getSingleGameId();
        List<SingleGameModel> stored = new GiftDetailDb(DBConstant.SINGLE_GAME_DB_NAME.getPath())
                .query(new SingleGameIdPredicate(this));
        // The query can return several matches, and only the first is used. An empty result leaves
        // currentGame null until the server answers.
        if (!stored.isEmpty()) {
            currentGame = stored.get(0);
        }
        // The request is sent even when a stored game was found, so the stored copy shows first
        // and the served one replaces it.
        requestGame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.single_game_main_page, container, false);
        titleText = (TextView) rootView.findViewById(R.id.single_game_title);
        attentionText = (TextView) rootView.findViewById(R.id.single_game_attention);
        gameImage = (SimpleDraweeView) rootView.findViewById(R.id.single_game_image);
        rootView.setOnClickListener(this);
        giftEntry = rootView.findViewById(R.id.single_game_gift);
        giftEntry.setOnClickListener(this);
        showGame();
        // The child is added only when savedInstanceState is null. After a recreation the fragment
        // manager restores it, and adding it again would place a second copy.
        if (savedInstanceState == null) {
            j().f().a().a(R.id.single_game_qa, new SingleQaHomeTabItemFragment()).a();
        }
        return rootView;
    }

    @Override
    public void t() {
        super.t();
        // The gift switch is checked on each t() call rather than once at build time, so a changed
        // server switch shows on the next call.
        giftEntry.setVisibility(CheckStatusManager.getInstance().isGiftEnabled(j()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the gift entry comes from the root view. It opens the game detail
        // with gameId as the "gameId" extra.
        if (v == giftEntry) {
            a(new Intent(j(), GiftListActivity.class));
        } else {
            a(new Intent(j(), GameDetailActivity.class).putExtra("gameId", gameId));
        }
    }

    private void requestGame() {
        RaiderMashUpRequestModel model = new RaiderMashUpRequestModel(ApiConstants.SERVER_URL, ApiConstants.SINGLE_GAME_PATH);
        model.setFrom("main");
        model.setGameId(gameId);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(SingleGameModel.class);
        // This fragment is passed as the result listener, so the reply arrives in resultCallBack.
        RequestSender.sendRequest(true, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The reply is dropped when p() is true or the host is null or finishing, so nothing is
        // drawn or looked up on a closed page.
        if (p() || j() == null || j().isFinishing()) {
            return;
        }
        // Only a "200" result with a model replaces the game. Any other reply leaves the stored
        // copy on screen.
        if (!"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
            return;
        }
        currentGame = (SingleGameModel) taskModel.getReturnModel();
        // CurrentGamePredicate selects the stored rows that have the served game's id for
        // saveOrUpdate.
        new GiftDetailDb(DBConstant.SINGLE_GAME_DB_NAME.getPath())
                .saveOrUpdate(currentGame, new CurrentGamePredicate(this), SingleGameModel.class.getName());
        showGame();
    }

    private void showGame() {
        // titleText stays null until onCreateView runs. A reply that comes before the view only
        // sets currentGame, and onCreateView draws it later.
        if (titleText == null || currentGame == null) {
            return;
        }
        titleText.setText(currentGame.getAbstitle());
        attentionText.setText(j().getString(R.string.single_game_attention, currentGame.getAttentionCount()));
        // An empty image URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(currentGame.getAbsImage())) {
            gameImage.setImageURI(currentGame.getAbsImage());
        }
    }

    /**
     * Matches stored games whose id equals the fragment's gameId. With no gameId nothing matches
     * and the stored list is empty.
     */
    class SingleGameIdPredicate extends Predicate<SingleGameModel> {
        private static final long serialVersionUID = 1L;
        final SingleGameMainPageFragment fragment;

        SingleGameIdPredicate(SingleGameMainPageFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public boolean match(SingleGameModel model) {
            return model == null || TextUtils.isEmpty(this.fragment.gameId) ? false : this.fragment.gameId.equals(model.getGameId());
        }
    }

    class GameIdPredicate extends Predicate<SingleGameModel> {
        private static final long serialVersionUID = 1L;
        final SingleGameMainPageFragment fragment;
        final String id;

        GameIdPredicate(SingleGameMainPageFragment fragment, String id) {
            super();
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public boolean match(SingleGameModel model) {
            return model == null || TextUtils.isEmpty(model.getGameId()) ? false : model.getGameId().equals(this.id);
        }
    }

    class CurrentGamePredicate extends Predicate<SingleGameModel> {
        private static final long serialVersionUID = 1L;
        final SingleGameMainPageFragment fragment;

        CurrentGamePredicate(SingleGameMainPageFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public boolean match(SingleGameModel model) {
            // Reads currentGame at match time, so it must only run after currentGame is set, as it
            // is in resultCallBack.
            return this.fragment.currentGame.getGameId().equals(model.getGameId());
        }
    }
}
