/*
 * Keeps each game's questions in its own db4o database and shows them through one list held by
 * this fragment. a(...) loads the stored rows, asks the server and registers for answer changes,
 * and v() unregisters. A reply clears the database, saves the hot list and then the plain list
 * with their hot flag, and reloads models from the database, so the list is rebuilt from what was
 * stored rather than from the raw reply.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.adapter.SingleGameQaAdapter;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerChangedListener;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Q&A tab of the single game's main page: the game's questions as last stored, the hot ones
 * first, refreshed from the server and again when one of their answers changes. A question opens
 * its detail, its answer the answer page; above them is the way to ask one.
 */
public class SingleQaHomeTabItemFragment extends BaseFragment implements RequestResultListener, AnswerChangedListener,
        View.OnClickListener {
    String gameId;
    /**
     * Cleared and refilled in place, never reassigned. The adapter receives this list in
     * onCreateView.
     */
    private final List<QAModel> models = new ArrayList<QAModel>();
    private SingleGameQaAdapter adapter;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        gameId = ConfigurationManager.getInstance().getSingleGameId();
        // Stored rows load before the view exists; the adapter, built later, is given the list
        // already filled.
        loadStored();
        requestQuestions();
        // Registered here and removed in v(), so answer changes reach this fragment only between
        // those two calls.
        RunningEnvironment.getInstance().addUIListener(AnswerChangedListener.class, this);
    }

    @Override
    public void v() {
        RunningEnvironment.getInstance().removeUIListener(AnswerChangedListener.class, this);
        super.v();
    }

    @Override
    public void onAnswerChanged(String gameId, String questionId, String answerId) {
        // Only changes for this fragment's game trigger a refetch. The question and answer ids are
        // not used; the whole list is requested again.
        if (this.gameId.equals(gameId)) {
            requestQuestions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.single_qa_home_tab, container, false);
        adapter = new SingleGameQaAdapter(j());
        adapter.setModels(models);
        ((ListView) rootView.findViewById(R.id.qa_list)).setAdapter(adapter);
        rootView.findViewById(R.id.qa_ask).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        a(new Intent(j(), AskActivity.class));
    }

    private GiftDetailDb db() {
        // The path takes gameId, so each game has its own store. A new GiftDetailDb is made on
        // every call.
        return new GiftDetailDb(DBConstant.QA_SINGLE_LIST_DB_NAME.getPath(gameId));
    }

    /**
     * The stored questions: the hot ones, then the rest.
     */
    private void loadStored() {
        // Hot questions are added first, so they appear at the top, followed by the rest.
        models.clear();
        models.addAll(db().query(new HotQuestionPredicate(this)));
        models.addAll(db().query(new OtherQuestionPredicate(this)));
        // adapter is null before onCreateView. The setModels call there then picks up the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestQuestions() {
        RaiderMashUpRequestModel model = new RaiderMashUpRequestModel(ApiConstants.SERVER_URL, ApiConstants.QA_LIST_PATH);
        model.setFrom("single_game");
        model.setGameId(gameId);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(QAListModel.class);
        RequestSender.sendRequest(true, model, builder, this, null);
    }

    /**
     * The served questions replace the stored ones, each marked hot or not by the list it came in.
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (!"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
            return;
        }
        QAListModel list = (QAListModel) taskModel.getReturnModel();
        GiftDetailDb db = db();
        // Clearing first drops questions the server no longer lists; without it they would stay in
        // the stored list.
        db.clear();
        save(db, list.getHotList(), true);
        save(db, list.getList(), false);
        // The database is written even when p() is true; only the reload into the list is skipped.
        if (!p()) {
            loadStored();
        }
    }

    private void save(GiftDetailDb db, List<QAModel> questions, boolean hot) {
        // A null list is treated as empty, so a reply without a hot list still saves the plain
        // list.
        for (QAModel question : questions == null ? new ArrayList<QAModel>() : questions) {
            question.setmIsHot(hot);
            // The flag is set on the model before saving, so the stored row carries it.
            // QuestionIdPredicate selects stored rows with the same id, ignoring case.
            db.saveOrUpdate(question, new QuestionIdPredicate(this, question.getAbsId()), QAModel.class.getName());
        }
    }

    class HotQuestionPredicate extends Predicate<QAModel> {
        final SingleQaHomeTabItemFragment fragment;

        HotQuestionPredicate(SingleQaHomeTabItemFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public boolean match(QAModel model) {
            // Rows without an id match neither this predicate nor OtherQuestionPredicate, so they
            // never reach the list.
            return model == null || model.getAbsId() == null ? false : model.ismIsHot();
        }
    }

    class OtherQuestionPredicate extends Predicate<QAModel> {
        final SingleQaHomeTabItemFragment fragment;

        OtherQuestionPredicate(SingleQaHomeTabItemFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public boolean match(QAModel model) {
            return model == null || model.getAbsId() == null ? false : !model.ismIsHot();
        }
    }

    class QuestionIdPredicate extends Predicate<QAModel> {
        final SingleQaHomeTabItemFragment fragment;
        final String id;

        QuestionIdPredicate(SingleQaHomeTabItemFragment fragment, String id) {
            super();
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public boolean match(QAModel model) {
            return model == null || TextUtils.isEmpty(model.getAbsId()) ? false : model.getAbsId().equalsIgnoreCase(this.id);
        }
    }
}
