package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情: the question of the extra "id" (of the game "game_id"), or of a question push, and its
 * answers; an answer opens its page.
 */
public class QuestionDetailActivity extends BaseActivity implements RequestResultListener, AdapterView.OnItemClickListener {
	private TextView questionText;
	private ArrayAdapter<String> adapter;
	private final List<AnswerModel> answers = new ArrayList<AnswerModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		questionText = (TextView) inflater.inflate(R.layout.question_detail_header, list, false);
		list.addHeaderView(questionText, null, false);
		adapter = new ArrayAdapter<String>(this, R.layout.question_detail_answer_item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		load(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		load(intent);
	}

	private void load(Intent intent) {
		String questionId = intent.getStringExtra("id");
		String action = intent.getAction();
		if (action != null && action.contains(PushAssistant.ACTION_QUESTIONRECOMMENDATION)) {
			questionId = RoyaltyIntentBuilder.getRoyalMessages(intent);
			Recommendation recommendation = PushManager.getInstance().getRecommendation(
					RoyaltyIntentBuilder.getRoyalTypeName(intent), RoyaltyIntentBuilder.getRoyalIdentify(intent));
			if (recommendation != null) {
				PushManager.getInstance().removeRecommendation(recommendation);
			}
		}
		AnswerViewerRequestModel model = new AnswerViewerRequestModel(ApiConstants.SERVER_URL, ApiConstants.QUESTION_DETAIL_PATH);
		model.setAbsId(questionId);
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnModelClass(QAModel.class);
		RequestSender.sendRequest(true, model, builder, this, null);
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		if (isFinishing() || !"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
			return;
		}
		QAModel question = (QAModel) taskModel.getReturnModel();
		questionText.setText(question.getAbstitle());
		answers.clear();
		answers.addAll(question.getAnswerList());
		adapter.clear();
		for (AnswerModel answer : answers) {
			adapter.add(getString(R.string.question_detail_answer, answer.getAuthor().getNickName(),
					answer.getAgreeCount(), answer.getAbstitle()));
		}
		if (answers.isEmpty()) {
			adapter.add(getString(R.string.qa_home_no_answer));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id < answers.size()) {
			Intent intent = new Intent(this, AnswerDetailActivity.class);
			intent.putExtra("answer_id", answers.get((int) id).getAbsId());
			intent.putExtra("from", "question_detail");
			startActivity(intent);
		}
	}
}
