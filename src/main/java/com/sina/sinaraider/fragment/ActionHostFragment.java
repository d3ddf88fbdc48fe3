/*
 * Screen for asking a question. A child GameChooseFragment picks the game and reports it through
 * onAction. A null choice opens a name field and a button that asks the editors to add that game
 * through AddGameFragment. Attached images are counted. Send checks the content, game and name,
 * asks for login if needed, then uploads the text. AskCallback then either finishes or uploads the
 * images with the server's keys, and PublishCallback finishes after those. The first time, a guide
 * points at the content box, image button and send button.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.AskContentUploadOperator;
import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseTaskCallback;
import com.sina.sinaraider.usercredit.ImageAttacher;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提问: a question about a game chosen in the list below it (GameChooseFragment, which reports the
 * choice through onAction), or about another game the user names, with images. The first time,
 * a guide points at its parts.
 */
public class ActionHostFragment extends BaseFragment implements View.OnClickListener,
        ImageAttacher.OnImageAttachedListener, AddGameFragment.AddGameListener {
    /** The id under which a question about a game the app doesn't list is asked. */
    static final String OTHER_GAME_ID = "2031";

    private EditText contentEdit;
    private TextView gameText;
    private EditText gameNameEdit;
    private View addGameButton;
    private TextView imageCountText;
    private LoadingDialog loadingDialog;
    private ImageAttacher imageAttacher;
    /**
     * Local image paths, in the order attached. Their number decides how many image marks go into
     * the text.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Null until a game is chosen, which send() reports as no game.
     */
    private String gameId;
    private String gameName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing root, so the views, the child fragment and the guide check are set
        // up only once.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ask_fragment, container, false);
        contentEdit = (EditText) rootView.findViewById(R.id.ask_content);
        gameText = (TextView) rootView.findViewById(R.id.ask_game);
        gameNameEdit = (EditText) rootView.findViewById(R.id.ask_game_name);
        addGameButton = rootView.findViewById(R.id.ask_add_game);
        addGameButton.setOnClickListener(this);
        imageCountText = (TextView) rootView.findViewById(R.id.ask_image_count);
        rootView.findViewById(R.id.ask_image).setOnClickListener(this);
        rootView.findViewById(R.id.ask_send).setOnClickListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText(R.string.ask_sending);
        m().a().a(R.id.ask_game_choose, new GameChooseFragment()).a();
        // The guide shows only while the config says it has not been shown yet.
        if (!ConfigManager.getInstance().isAskGuideShown()) {
            // Posted so the guide runs after the view is attached, when its target views are on
            // screen.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
        return rootView;
    }

    private void showGuide() {
        // Needed because the posted guide can run after the activity has begun finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        GuideStepFragment guide = new GuideStepFragment();
        guide.setGuideViews(Arrays.asList(contentEdit, rootView.findViewById(R.id.ask_image),
                rootView.findViewById(R.id.ask_send)));
        guide.show(l(), this, "ask_guide", getActivity());
    }

    /**
     * A game was chosen in the list: its model, or null for another game, whose name the user
     * writes.
     */
    public void onAction(String code, Object data) {
        // A null data value means the user chose another game. That game is identified by the
        // code, and its name is typed by the user.
        RaidersHomeGameModel game = (RaidersHomeGameModel) data;
        // For another game, gameName becomes null here. send() reads it from the name field
        // instead.
        gameId = game == null ? code : game.getAbsId();
        gameName = game == null ? null : game.getAbstitle();
        gameText.setText(getString(R.string.ask_game_chosen, game == null ? getString(R.string.ask_other_game) : gameName));
        // The name field and the add button show only for another game.
        gameNameEdit.setVisibility(game == null ? View.VISIBLE : View.GONE);
        addGameButton.setVisibility(game == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Formats through the activity's resources, so it needs an attached activity.
     */
    private String getString(int resId, Object... args) {
        return getActivity().getString(resId, args);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ask_image) {
            // Makes a new attacher on each tap and keeps it, so onActivityResult reaches the
            // latest one.
            imageAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), this);
            imageAttacher.show();
        } else if (id == R.id.ask_add_game) {
            // An empty name stops here with a toast, so AddGameFragment is only opened with a
            // name.
            String name = gameNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                new TipToast(getActivity()).setText(R.string.ask_game_name_empty, 0).show();
                return;
            }
            AddGameFragment addGame = new AddGameFragment();
            Bundle args = new Bundle();
            // The same typed name is passed as both the keyword and the short keyword.
            args.putString("keyword", name);
            args.putString("shortKeyword", name);
            addGame.g(args);
            // Set to this fragment, so onSubmitted hides the add button after a successful
            // request.
            addGame.setListener(this);
            addGame.a(l(), "add_game");
        } else if (id == R.id.ask_send) {
            send();
        }
    }

    @Override
    public void onSubmitted() {
        // Hides the button once the request is taken, so the same game isn't sent twice.
        addGameButton.setVisibility(View.GONE);
    }

    @Override
    public void onImageAttached(String path) {
        // Images are only appended. The count text shows the total so far.
        images.add(path);
        imageCountText.setText(getString(R.string.ask_image_count, images.size()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any image tap there is no attacher, so results are ignored.
        if (imageAttacher != null) {
            imageAttacher.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        // For another game, the typed name is read at send time, so edits after choosing are kept.
        if (OTHER_GAME_ID.equals(gameId)) {
            gameName = gameNameEdit.getText().toString().trim();
        }
        // Checks in this order: content, then game, then name. Example: content "How?" with gameId
        // equal to OTHER_GAME_ID and an empty name field gives ask_game_name_empty.
        int error = TextUtils.isEmpty(content) ? R.string.ask_content_empty : gameId == null ? R.string.ask_game_empty
                : TextUtils.isEmpty(gameName) ? R.string.ask_game_name_empty : 0;
        if (error != 0) {
            new TipToast(getActivity()).setText(error, 0).show();
        } else if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
        } else {
            // Each image is marked in the text as in an answer; the server gives a key for each.
            StringBuilder text = new StringBuilder(content);
            // Appends one identical mark per image. Example: two images give the content followed
            // by two [!--IMG_0--] marks.
            for (int i = 0; i < images.size(); i++) {
                text.append("[!--IMG_0--]");
            }
            // Shown before the upload and closed in finishAsk or showFailure.
            loadingDialog.show();
            AskContentUploadOperator.uploadAskContent(0, null, gameId, gameName, text.toString(), new AskCallback());
        }
    }

    /**
     * Checked by both callbacks, so a reply that arrives after the screen is gone touches no
     * views.
     */
    private boolean isGone() {
        return isDetached() || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Closes the loading dialog, tells QaManager of the new question under the game and the
     * question id, then ends the activity.
     */
    private void finishAsk(String questionId) {
        loadingDialog.dismiss();
        new TipToast(getActivity()).setText(R.string.ask_success, 0).show();
        QaManager.getInstance().manualNotifyQaChanged(gameId, questionId, null);
        getActivity().finish();
    }

    private void showFailure(TaskModel taskModel) {
        loadingDialog.dismiss();
        // Shows the server's message, or the generic HTTP failure text when the message is empty.
        String message = taskModel.getMessage();
        new TipToast(getActivity()).setText(TextUtils.isEmpty(message) ? getString(R.string.http_status_fail) : message).show();
    }

    /**
     * The question was taken: its images follow, if any.
     */
    class AskCallback extends BaseTaskCallback {
        /**
         * Runs after the content upload. It expects a result of "200" and an
         * AskUploadContentModel.
         */
        @Override
        public void resultCallBack(TaskModel taskModel) {
            super.resultCallBack(taskModel);
            if (isGone()) {
                return;
            }
            AskUploadContentModel question = (AskUploadContentModel) taskModel.getReturnModel();
            // A result other than "200", or a null model, counts as a failure.
            if (!"200".equals(taskModel.getResult()) || question == null) {
                showFailure(taskModel);
            } else if (images.isEmpty() || question.getImage() == null || question.getImage().isEmpty()) {
                finishAsk(question.getAbsId());
            } else {
                // Sends the server's image keys with the local paths. PublishCallback carries the
                // question id, so it can finish.
                AskContentUploadOperator.publishAsk(question.getAbsId(), question.getImage(), images,
                        new PublishCallback(question.getAbsId()));
            }
        }
    }

    /**
     * Finishes the question after the image upload succeeds, or shows the failure.
     */
    class PublishCallback extends BaseTaskCallback {
        final String questionId;

        PublishCallback(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            super.resultCallBack(taskModel);
            if (isGone()) {
                return;
            }
            if ("200".equals(taskModel.getResult())) {
                finishAsk(questionId);
            } else {
                showFailure(taskModel);
            }
        }
    }
}
