/*
 * Click handler that opens QuestionDetailActivity for the row whose position getView stored as the
 * clicked view's tag, looking the model up in the adapter's list at click time.
 */
package com.sina.sinaraider.adapter;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.returnmodel.QAModel;

class SingleGameQuestionClickListener implements View.OnClickListener {
    final SingleGameQaAdapter adapter;

    SingleGameQuestionClickListener(SingleGameQaAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        // Needs the Integer tag that getView sets on the question layout; the index points into
        // whatever list the adapter holds when the click happens.
        int position = (Integer) view.getTag();
        QAModel model = adapter.models.get(position);
        if(model != null){
            Intent intent = new Intent(adapter.activity, QuestionDetailActivity.class);
            intent.putExtra("id", model.getAbsId());
            intent.putExtra("game_id", model.getGameInfo() != null ? model.getGameInfo().getAbsId() : null);
            intent.putExtra("from", "qa_tab_page");
            adapter.activity.startActivity(intent);
        }
    }
}
