/*
 * Opens the answer editor on this answer, passing the game, question and answer ids, the game
 * title, the answer's HTML and the saved image paths as extras.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerActivity;

import java.util.ArrayList;

/**
 * The share menu's edit: the answer editor on this answer, with its content and the local copies
 * of its images.
 */
class EditAnswerListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    EditAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AnswerActivity.class);
        intent.putExtra("gameId", fragment.gameId);
        intent.putExtra("question_id", fragment.questionId);
        // With no game info, the title extra is null.
        intent.putExtra("game_title", fragment.answerDetail.getGameInfo() == null ? null
                : fragment.answerDetail.getGameInfo().getAbstitle());
        intent.putExtra("answer_id", fragment.answerId);
        intent.putExtra("qa_content", fragment.contentHtml);
        // Only the map's values, the saved paths, are sent, copied into a new list in the map's
        // iteration order.
        intent.putStringArrayListExtra("qa_array", new ArrayList<String>(fragment.savedImagePaths.values()));
        fragment.getActivity().startActivity(intent);
    }
}
