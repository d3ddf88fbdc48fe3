/*
 * Binds a list of question-and-answer models into list rows. Each row shows a game cover, an
 * ellipsized question title, and the first answer with its author and agree count. The constructor
 * caches colors, strings, a 12dp margin and the title width, and setModels supplies the list.
 * getView recycles rows through a ViewHolder whose three click listeners are re-pointed at the
 * current model on every bind. Clicks open question detail, answer detail, AnswerActivity or the
 * author's page, and subclasses hook in through bindGameImage and setAdjustedTitle.
 */
package com.sina.sinaraider.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.newshtml.ScreenUtils;
import com.sina.sinaraider.newshtml.UserNavigator;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.List;

public class QaListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Set only by setModels and null until then, which getCount reports as zero rows.
     */
    List<QAModel> models;
    LayoutInflater inflater;

    int answerTextColor;
    int noAnswerTextColor;
    String noAnswerText;
    String agreeMaxText;
    int leftMargin;

    public QaListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Colors and strings are read once here and reused on every bind instead of being looked
        // up per row.
        answerTextColor = activity.getResources().getColor(R.color.qa_answer_text_color);
        noAnswerTextColor = activity.getResources().getColor(R.color.qa_no_answer_text_color);

        noAnswerText = activity.getResources().getString(R.string.qa_home_no_answer);
        agreeMaxText = activity.getResources().getString(R.string.qa_home_agreecount_max);

        // Left margin for the question text when the game cover is shown.
        leftMargin = DisplayUtils.dpToPx(activity, 12f);

        // Ellipsize budget for question titles is twice the screen width minus 94dp, less 20dp.
        // For example, with a 1080 px screen, 94dp = 282 px and 20dp = 60 px, this gives (1080 −
        // 282) × 2 − 60 = 1536 px. The field's own initializer to 0 runs before this constructor
        // body, so this value is the one kept.
        textWidth = (ScreenUtils.getScreenSize(activity)[0] - DisplayUtils.dpToPx(activity, 94f)) * 2 - DisplayUtils.dpToPx(activity, 20f);

    }

    /**
     * Only stores the reference; the list view redraws once notifyDataSetChanged is called
     * afterwards.
     */
    public void setModels(List<QAModel> models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        QAModel model = models.get(position);
        // A new row is inflated, and its child views and listeners are looked up once into a
        // holder kept as the view's tag; recycled rows reuse that holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.qa_list_item, null);
            holder.gameImage = (SimpleDraweeView) view.findViewById(R.id.item_game_image);
            holder.questionText = (TextView) view.findViewById(R.id.item_question_tv);
            holder.headImage = (SimpleDraweeView) view.findViewById(R.id.user_header);
            holder.answerText = (TextView) view.findViewById(R.id.item_answer_tv);
            holder.agreeCount = (TextView) view.findViewById(R.id.tv_agree_num);
            holder.questionLayout = view.findViewById(R.id.lay_question);
            holder.answerLayout = view.findViewById(R.id.lay_answer);
            holder.answerIcon = (ImageView) view.findViewById(R.id.answer_icon);

            holder.questionListener = new QuestionClickListener();
            holder.answerListener = new AnswerClickListener();
            holder.authorListener = new AuthorClickListener();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Position tags are refreshed on each bind so they match the row now shown.
        holder.answerLayout.setTag(Integer.valueOf(position));
        holder.questionLayout.setTag(Integer.valueOf(position));
        // These params are edited in place and set back below, so both branches must reset every
        // rule they touch or a recycled row keeps the previous row's layout.
        RelativeLayout.LayoutParams questionLayputParams = (RelativeLayout.LayoutParams) holder.questionText.getLayoutParams();
        RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams) holder.answerText.getLayoutParams();
        //默认显示游戏封面
        boolean isOtherGame = model.getIsOther();
        if (isOtherGame) {
            // INVISIBLE keeps the cover's space, and the question aligns to the cover's left edge
            // with no margin so its text starts where the cover would be.
            holder.gameImage.setVisibility(View.INVISIBLE);
            questionLayputParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_game_image);
            questionLayputParams.setMargins(0, 0, 0, 0);
        }
        else {
            holder.gameImage.setVisibility(View.VISIBLE);
            // With no image URL, the previous item's picture is cleared from a recycled row.
            if(model.getGameInfo() != null && !TextUtils.isEmpty(model.getGameInfo().getAbsImage())) {
                bindGameImage(holder, model);

            } else {
                holder.gameImage.setImageURI((Uri) null);
            }
            // A rule value of 0 removes ALIGN_LEFT, undoing the other-game layout left in a
            // recycled row.
            questionLayputParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            questionLayputParams.setMargins(leftMargin, 0, 0, 0);

        }
        holder.questionText.setLayoutParams(questionLayputParams);

        // An empty adjusted title clears the previous row's text.
        if(!TextUtils.isEmpty(model.getAdjtitle())){
            // An image count above zero makes setAdjustedTitle append the picture icon after the
            // truncated title.
            setAdjustedTitle(holder.questionText, model.getAdjtitle(), model.getImageCount() > 0);
        } else {
            holder.questionText.setText("");
        }
        // Only the first answer in the list is displayed.
        if (model.getAnswerList() != null && model.getAnswerList().size() > 0) {//有回答
            AnswerModel answerModel = model.getAnswerList().get(0);
            if (!TextUtils.isEmpty(answerModel.getAbstitle())) {
                holder.answerText.setText(answerModel.getAbstitle());
            } else {
                holder.answerText.setText("");
            }
            // Removes the centering left by a no-answer row and places the text right of the icon
            // block.
            answerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            answerLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ly_icon);
            holder.answerText.setLayoutParams(answerLayoutParams);
            holder.answerText.setTextColor(answerTextColor);
            int agreeCount = answerModel.getAgreeCount();
            // Hot questions show the answerer's head image and agree count; other questions show
            // the plain answer icon instead.
            if (model.ismIsHot()) {
                holder.headImage.setVisibility(View.VISIBLE);
                holder.answerIcon.setVisibility(View.GONE);
                if (answerModel.getAuthor() != null && !TextUtils.isEmpty(answerModel.getAuthor().getHeadImg())) {
                    holder.headImage.setImageURI(Uri.parse(answerModel.getAuthor().getHeadImg()));
                } else {
                    holder.headImage.setImageURI((Uri) null);
                }
                holder.agreeCount.setVisibility(View.VISIBLE);
                if(answerModel.getAgreeCount()>0) {
                    holder.agreeCount.setVisibility(View.VISIBLE);
                    // Counts above 999 show the fixed max string. For example, 1500 gives
                    // agreeMaxText, 999 gives "999", and 0 hides the count.
                    if(answerModel.getAgreeCount() > 999){
                        holder.agreeCount.setText(agreeMaxText);
                    }else {
                        holder.agreeCount.setText(String.valueOf(agreeCount));
                    }
                }
                else
                    holder.agreeCount.setVisibility(View.GONE);
            } else {
                holder.headImage.setVisibility(View.GONE);
                holder.answerIcon.setVisibility(View.VISIBLE);
                holder.agreeCount.setVisibility(View.GONE);
            }


        } else {//无回答
            // With no answers, the placeholder text is centered in the muted color and every
            // answer decoration is hidden.
            holder.answerText.setText(noAnswerText);
            holder.answerText.setTextColor(noAnswerTextColor);
            answerLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            answerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.answerText.setLayoutParams(answerLayoutParams);
            holder.agreeCount.setVisibility(View.GONE);
            holder.headImage.setVisibility(View.GONE);
            holder.answerIcon.setVisibility(View.GONE);
        }
        // Re-pointing the holder's reused listeners at this row's model makes clicks act on the
        // row currently displayed.
        holder.authorListener.setModel(model);
        holder.headImage.setOnClickListener(holder.authorListener);
        holder.questionListener.setModel(model);
        holder.questionLayout.setOnClickListener(holder.questionListener);
        holder.answerListener.setModel(model);
        holder.answerLayout.setOnClickListener(holder.answerListener);
        return view;
    }
    int textWidth = 0;
    /**
     * Truncates text with the view's paint to textWidth, ending in an ellipsis. When hasImage is
     * set, it appends two spaces and a placeholder that an ImageSpan of images_icon covers. The
     * icon is added after truncation, so it lies outside the width budget.
     */
    protected void setAdjustedTitle(TextView textView, String text, boolean hasImage){
        Paint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        String title = (String) TextUtils.ellipsize(text, (TextPaint) paint, textWidth, TextUtils.TruncateAt.END);
        if(hasImage) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.images_icon);
            // Bounds must be set before the ImageSpan can draw the drawable; the intrinsic size
            // keeps it unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // For example, the title "Hi" gives "Hi  [smile] ", and the span runs from 4 to 11,
            // exactly over "[smile]", leaving the trailing space as text.
            SpannableString spanString = new SpannableString(title.toString() + "  [smile] ");
            spanString.setSpan(imageSpan, title.length() + 2, title.length() + 2 + "[smile]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
        }
        else{
            textView.setText(title);
        }
    }
    /**
     * Holds the child views plus one listener of each kind per row, all created once when the row
     * is inflated.
     */
    class ViewHolder {
        SimpleDraweeView gameImage;
        TextView questionText;
        SimpleDraweeView headImage;
        TextView answerText;
        TextView agreeCount;
        View questionLayout;
        View answerLayout;
        ImageView answerIcon;

        QuestionClickListener questionListener;
        AnswerClickListener answerListener;
        AuthorClickListener authorListener;
    }

    /**
     * Loads the game's image URL. getView calls it only after checking that game info and its URL
     * are present, and subclasses may override it.
     */
    protected void bindGameImage(ViewHolder holder, QAModel model){
        holder.gameImage.setImageURI(Uri.parse(model.getGameInfo().getAbsImage()));
    }

    /**
     * With answers, opens the first answer's detail; without answers, opens AnswerActivity for
     * this question and its game.
     */
    class AnswerClickListener implements View.OnClickListener {

        QAModel model;

        public void setModel(QAModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            if (model != null) {
                if (model.getAnswerList() != null && model.getAnswerList().size() > 0) {
                    AnswerModel answerModel = model.getAnswerList().get(0);
                    Intent intent = new Intent(activity, AnswerDetailActivity.class);
                    intent.putExtra("answer_id", answerModel.getAbsId());
                    intent.putExtra("from", "qa_tab_page");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, AnswerActivity.class);
                    // A question without game info is the single game's, as SingleGameQaAdapter shows it.
                    intent.putExtra("gameId", model.getGameInfo() != null ? model.getGameInfo().getAbsId()
                            : ConfigurationManager.getInstance().getSingleGameId());
                    intent.putExtra("question_id", model.getAbsId());
                    intent.putExtra("game_title", model.getGameInfo() != null ? model.getGameInfo().getAbstitle() : null);
                    activity.startActivity(intent);
                }
            }
        }
    }

    class QuestionClickListener implements View.OnClickListener {

        QAModel model;

        public void setModel(QAModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // Opens question detail; game_id is null when the question has no game info.
            if (model != null) {
                Intent intent = new Intent(activity, QuestionDetailActivity.class);
                intent.putExtra("id", model.getAbsId());
                intent.putExtra("game_id", model.getGameInfo() != null ? model.getGameInfo().getAbsId() : null);
                intent.putExtra("from", "qa_tab_page");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Bound only to the head image, which is visible only for hot questions that have answers.
     */
    class AuthorClickListener implements View.OnClickListener {

        QAModel model;


        public void setModel(QAModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // Opens the first answer author's user page when that author has a guid; otherwise the
            // click does nothing.
            AnswerModel answer = model.getAnswerList().get(0);
            String guid = answer.getAuthor() != null ? answer.getAuthor().getGuid() : null;
            if (guid != null)
                UserNavigator.openUserPage(guid, activity);
        }
    }
}
