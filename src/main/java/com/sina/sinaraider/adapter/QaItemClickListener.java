package com.sina.sinaraider.adapter;

import android.view.View;

/**
 * Opens the answer of the row whose position is the tapped view's tag, as a tap on the answer of a
 * QaListAdapter row does.
 */
class QaItemClickListener implements View.OnClickListener {
    final SingleGameQaAdapter adapter;

    QaItemClickListener(SingleGameQaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A new listener for each tap. The view's tag must be the Integer position of the row in
        // models.
        QaListAdapter.AnswerClickListener listener = adapter.new AnswerClickListener();
        listener.setModel(adapter.models.get((Integer) view.getTag()));
        listener.onClick(view);
    }
}
