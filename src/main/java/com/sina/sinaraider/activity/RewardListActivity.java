/*
 * Lists the nicknames of the users who rewarded an answer. onCreate builds a ListView over a
 * string adapter and sends a GET for a list of Donator for the answer id in the intent.
 * resultCallBack appends each returned nickname to that adapter.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.Donator;
import com.sina.sinaraider.support.R;

import java.util.List;

/**
 * 打赏名单: the users who rewarded the answer of the extra "answer_id".
 */
public class RewardListActivity extends BaseActivity implements RequestResultListener {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		// Each row uses the question_detail_answer_item layout, which ArrayAdapter fills with the
		// string as a single text view.
		adapter = new ArrayAdapter<String>(this, R.layout.question_detail_answer_item);
		list.setAdapter(adapter);
		setContentView(list);
		AnswerViewerRequestModel model = new AnswerViewerRequestModel(ApiConstants.SERVER_URL, ApiConstants.DONATORS_PATH);
		model.setAbsId(getIntent().getStringExtra("answer_id"));
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(Donator.class);
		RequestSender.sendRequest(true, model, builder, this, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resultCallBack(TaskModel taskModel) {
		// A closing page, a non-"200" result or no model leaves the list empty and shows no
		// message.
		if (isFinishing() || !"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
			return;
		}
		// Because the request builder asked for a list return type, the model is cast to a List of
		// Donator. Each add on the adapter refreshes the list.
		for (Donator donator : (List<Donator>) taskModel.getReturnModel()) {
			adapter.add(donator.getNickName());
		}
	}
}
