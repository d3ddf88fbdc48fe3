/*
 * Variant of QaListAdapter for single-game questions that keeps the parent's constructor, cached
 * fields and title ellipsizing but builds rows from the singlegame_qa_list_item layout. The cover
 * slot shows the asker's head URL or a default image. A row whose game id is "2031" is laid out
 * like the parent's other-game rows. Answered rows show the answer icon and agree count with no
 * hot check and no author head. Click listeners are created on every bind and find their model
 * through the position tag on the clicked view.
 */
package com.sina.sinaraider.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;

/**
 * 单机游戏问答适配器
 */
public class SingleGameQaAdapter extends QaListAdapter {
    public SingleGameQaAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindGameImage(ViewHolder holder, QAModel model) {
        if(model != null && !TextUtils.isEmpty(model.getHeadUrl()))
            holder.gameImage.setImageURI(Uri.parse(model.getHeadUrl()));
        else
            holder.gameImage.setImageURI(Uri.parse("res://" + activity.getPackageName() + "/" + R.drawable.default_76_76));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        QAModel model = models.get(position);
        int layoutId = R.layout.singlegame_qa_list_item;
        // The holder's headImage and listener fields are left unset here, and this getView never
        // uses them.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutId, null);
            holder.gameImage = (SimpleDraweeView) view.findViewById(R.id.item_game_image);
            holder.questionText = (TextView) view.findViewById(R.id.item_question_tv);
            holder.answerText = (TextView) view.findViewById(R.id.item_answer_tv);
            holder.agreeCount = (TextView) view.findViewById(R.id.tv_agree_num);
            holder.questionLayout = view.findViewById(R.id.lay_question);
            holder.answerLayout = view.findViewById(R.id.lay_answer);
            holder.answerIcon = (ImageView) view.findViewById(R.id.answer_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The question layout's tag is the position SingleGameQuestionClickListener reads on
        // click, so it is refreshed on each bind.
        holder.answerLayout.setTag(Integer.valueOf(position));
        holder.questionLayout.setTag(Integer.valueOf(position));
        RelativeLayout.LayoutParams questionLayputParams = (RelativeLayout.LayoutParams) holder.questionText.getLayoutParams();
        RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams) holder.answerText.getLayoutParams();
        //默认显示游戏封面
        boolean isOtherGame = model.getGameInfo() != null && "2031".equals(model.getGameInfo().getAbsId());
        if (isOtherGame) {
            holder.gameImage.setVisibility(View.INVISIBLE);
            questionLayputParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_game_image);
            questionLayputParams.setMargins(0, 0, 0, 0);
        }
        else {
            holder.gameImage.setVisibility(View.VISIBLE);
            // The row shows the asker's head image, or the default one.
            bindGameImage(holder, model);
            questionLayputParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            // Uses the same 12dp margin as the parent's cached leftMargin, computed on each bind.
            questionLayputParams.setMargins(DisplayUtils.dpToPx(activity, 12f), 0, 0, 0);
        }
        holder.questionText.setLayoutParams(questionLayputParams);
        // An empty title clears any text left in a recycled row.
        if(!TextUtils.isEmpty(model.getAbstitle())) {
            String titleText = model.getAbstitle();
            if(isOtherGame) {
                if(model.getGameInfo() != null && !TextUtils.isEmpty(model.getGameInfo().getAbstitle()))
                    titleText = "［" + model.getGameInfo().getAbstitle() + "］" + titleText;
            }
            if(model.getImageCount() > 0){
            }

            // Ellipsizes the adjusted title and appends the picture icon when the question has
            // images.
            setAdjustedTitle(holder.questionText, model.getAdjtitle(), model.getImageCount() > 0);
        } else {
            holder.questionText.setText("");
        }

        if (model.getAnswerList() != null && model.getAnswerList().size() > 0) {
            AnswerModel answerModel = model.getAnswerList().get(0);
            if (!TextUtils.isEmpty(answerModel.getAbstitle())) {
                holder.answerText.setText(answerModel.getAbstitle());
            } else {
                holder.answerText.setText("");
            }
            answerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            // Text sits right of the answer icon, after the CENTER_HORIZONTAL rule left by a
            // no-answer row is removed.
            answerLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.answer_icon);
            holder.answerText.setLayoutParams(answerLayoutParams);
            holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_answer_text_color));
            int agreeCount = answerModel.getAgreeCount();
            holder.agreeCount.setVisibility(View.VISIBLE);
            // Follows the parent's rule: a count above 999 shows the max string and zero hides the
            // count.
            if(answerModel.getAgreeCount()>0) {
                holder.agreeCount.setVisibility(View.VISIBLE);
                if(answerModel.getAgreeCount() > 999){
                    holder.agreeCount.setText(activity.getResources().getString(R.string.qa_home_agreecount_max));
                }else {
                    holder.agreeCount.setText(String.valueOf(agreeCount));
                }
            }
            else
                holder.agreeCount.setVisibility(View.GONE);
            holder.answerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.answerText.setText(activity.getResources().getString(R.string.qa_home_no_answer));
            holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_no_answer_text_color));
            answerLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            answerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.answerText.setLayoutParams(answerLayoutParams);
            holder.agreeCount.setVisibility(View.GONE);
            holder.answerIcon.setVisibility(View.GONE);
        }
        // A fresh listener is created on each bind; it resolves the row from the position tag, not
        // from a captured model.
        holder.questionLayout.setOnClickListener(new SingleGameQuestionClickListener(this));
        holder.answerLayout.setOnClickListener(new QaItemClickListener(this));
        return view;
    }
}
