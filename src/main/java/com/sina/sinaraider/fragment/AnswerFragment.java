/*
 * Runs the screen for writing a new answer to a question, or editing an existing one, in a
 * rich-text editor. onCreate builds the dialogs and reads the intent extras, and onCreateView
 * inflates the layout, sets up the editor and offers any saved draft. submitAnswer checks the text
 * and sends it with postAnswer. AnswerUploadCallback reads the reply, stores uploadResult,
 * answerId and pendingPost, and then either starts a second image request handled by PostCallback
 * or finishes at once. A finished post deletes the draft, notifies QaManager and closes the
 * activity, and loadingDialog is dismissed on each end of this path.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AnalyticsConstants;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.dialog.ConfirmDialogBuilder;
import com.sina.sinaraider.request.process.AskContentUploadOperator;
import com.sina.sinaraider.request.process.DraftProcessor;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AnswerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerContent;
import com.sina.sinaraider.returnmodel.AnswerUploadContentModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.PageTracker;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CardReceiveDialog;
import com.sina.sinaraider.usercredit.BaseTaskCallback;
import com.sina.sinaraider.usercredit.ImageAttacher;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.newshtml.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import jp.wasabeef.richeditor.a;

public final class AnswerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Handles the reply to the answer POST. It keeps the AnswerContent that was submitted so the
     * user's selected images can be sent with the server's image list.
     */
    class AnswerUploadCallback extends BaseTaskCallback {
        AnswerContent answerContent;

        public AnswerUploadCallback(AnswerContent answerContent) {
            this.answerContent = answerContent;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // Starts at 1 (uploaded) and drops to 0 when the result code is not "200" or the
            // return model is null; the two branches below depend on it.
            int uploaded = 1;
            super.resultCallBack(taskModel);
            // All handling is skipped when the fragment is detached or its activity is null or
            // finishing, because both branches use getActivity() for resources, toasts and
            // finish().
            if(!AnswerFragment.this.isDetached() && AnswerFragment.this.getActivity() != null && !AnswerFragment.this.getActivity().isFinishing()) {
                if(!String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    uploaded = 0;
                }
                else {
                    // Kept on the fragment so the success branch can read the score, absId and
                    // image list from it.
                    AnswerFragment.this.uploadResult = (AnswerUploadContentModel)taskModel.getReturnModel();
                    if(AnswerFragment.this.uploadResult == null) {
                        uploaded = 0;
                    }
                }
                if(uploaded == 0) {
                    AnswerFragment.this.loadingDialog.dismiss();
                    // The server message is preferred. For each known result code a local string
                    // resource replaces it only when it is empty, a banned user gets UserManager's
                    // banned text, and any other code with an empty message gets the generic
                    // failure string.
                    String message = taskModel.getMessage();
                    if(ApiConstants.resultLackParam.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_lack_param);
                        }
                    }
                    else if(ApiConstants.resultSignError.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_sign_error);
                        }
                    }
                    else if(ApiConstants.resultNoUser.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_no_user);
                        }
                    }
                    else if(ApiConstants.resultTokenError.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_token_error);
                        }
                    }
                    else if(ApiConstants.resultTokenOverdue.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_token_overdue);
                        }
                    }
                    else if(ApiConstants.RESULT_CODE_USER_BANNED.equals(taskModel.getResult())) {
                        if(TextUtils.isEmpty(message)) {
                            message = UserManager.getInstance().getUserBannedMessage();
                        }
                    }
                    else if(TextUtils.isEmpty(message)) {
                        message = AnswerFragment.this.getActivity().getResources().getString(R.string.http_status_fail);
                    }
                    new TipToast(AnswerFragment.this.getActivity()).setText(message).show();
                }
                else {
                    // Credit is handled only for new answers (editMode 0) and only for a positive
                    // score; for example, a score of 5 is passed to QaManager as "5".
                    if(AnswerFragment.this.editMode == 0) {
                        int score = AnswerFragment.this.uploadResult.getScore();
                        if(score > 0) {
                            QaManager.getInstance().handelCreditWithinAnswerPage(String.valueOf(score));
                        }
                    }
                    String absId = AnswerFragment.this.uploadResult.getAbsId();
                    // finishWithNotify(true) throws unless this is non-null, so a success reply
                    // must carry an absId.
                    AnswerFragment.this.answerId = absId;
                    List<String> images = AnswerFragment.this.uploadResult.getImage();
                    List<String> selectedImages = this.answerContent.getImages();
                    // pendingPost holds the ids and both image lists so uploadImages can repeat
                    // the image step later without resending the text.
                    AnswerFragment.this.pendingPost = new PostPayload();
                    AnswerFragment.this.pendingPost.answerId = absId;
                    AnswerFragment.this.pendingPost.images = images;
                    AnswerFragment.this.pendingPost.selectedImages = selectedImages;
                    // The second request runs only when both the selected images and the server's
                    // images are non-empty; in every other case the post is treated as finished
                    // here.
                    if(selectedImages != null && selectedImages.size() > 0 && (images != null && images.size() > 0)) {
                        AskContentUploadOperator.editAsk(absId, images, selectedImages, new PostCallback());
                    }
                    else {
                        AnswerFragment.this.loadingDialog.dismiss();
                        AnswerFragment.this.logPostSuccess();
                        new TipToast(AnswerFragment.this.getActivity()).setText(R.string.toast_post_success, 0).show();
                        // finishPost (draft deletion and background task) runs before
                        // finishWithNotify, because finishWithNotify closes the activity.
                        AnswerFragment.this.finishPost();
                        AnswerFragment.this.finishWithNotify(true);
                    }
                }
            }
        }
    }

    /**
     * Handles the reply to the image step. Unlike AnswerUploadCallback, it dismisses loadingDialog
     * before the lifecycle check, so the dialog is closed even when nothing else runs.
     */
    class PostCallback implements RequestResultListener {
        @Override
        public void resultCallBack(TaskModel taskModel) {
            loadingDialog.dismiss();
            if(isDetached() || AnswerFragment.this.getActivity() == null || AnswerFragment.this.getActivity().isFinishing()) {
                return;
            }
            boolean succeeded = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            if(!succeeded) {
                // On failure the activity stays open and the resend dialog is shown; the answer
                // text has already been accepted at this point.
                resendDialog.create().show();
            }
            else {
                logPostSuccess();
                new TipToast(AnswerFragment.this.getActivity()).setText(R.string.toast_post_success, 0).show();
                AnswerFragment.this.finishPost();
                AnswerFragment.this.finishWithNotify(true);
            }
        }
    }

    /**
     * Snapshot of a successful answer upload: the server's absId, the server's image list and the
     * images the user selected.
     */
    class PostPayload {
        String answerId;
        List<String> images;
        List<String> selectedImages;
    }

    private ImageView closeButton;
    private ConfirmDialogBuilder continueDialog;
    private String editAnswerId;
    /**
     * 0 for a new answer and 1 for an edit, chosen by whether the answer_id extra is empty. It is
     * also sent as the request action.
     */
    private int editMode;
    a editorHelper;
    float density;
    RichEditor editor;
    private String gameId;
    private String gameTitle;
    private Handler handler;
    /**
     * Initial HTML from the qa_content extra. initEditor rewrites the local image paths in it to
     * point at copies.
     */
    private String htmlContent;
    TextView hintView;
    private ImageAttacher imageAttacher;
    /**
     * Local image paths from the qa_array extra. It is cleared and refilled in readIntentExtras.
     */
    private ArrayList<String> imagePaths;
    private ConfirmDialogBuilder quitDialog;
    private TextView sendButton;
    private String questionId;
    private ConfirmDialogBuilder resendDialog;
    float scrollRatio;
    LinearLayout touchPanel;
    /**
     * Id returned by the server after a successful upload, used for the change notification. It is
     * separate from editAnswerId, which comes from the intent.
     */
    private String answerId;
    PostPayload pendingPost;
    protected LoadingDialog loadingDialog;
    private AnswerUploadContentModel uploadResult;
    /**
     * Set by loadDraft even when no dialog is shown, so saveDraft updates the loaded object rather
     * than always creating a new one.
     */
    QADraftModel draftModel;


    public AnswerFragment() {
        this.imagePaths = new ArrayList<>();
        this.editMode = 0;
        this.scrollRatio = 0.0f;
        this.uploadResult = null;
        this.draftModel = null;
        // finishDelayed posts message 0 to this handler.
        this.handler = new Handler(new HandlerCallback(this));
    }

    /**
     * Confirmation is asked only when the collected HTML is non-empty after trimming; otherwise
     * the screen closes without a change notification. collectContent also syncs the editor helper
     * as a side effect.
     */
    private void confirmExit() {
        if(!TextUtils.isEmpty(collectContent().getHtmlText())) {
            quitDialog.setMessage(getActivity().getResources().getString(R.string.dialog_quit_edit_content));
            quitDialog.create().show();
        }
        else {
            finishWithNotify(false);
        }
    }

    /**
     * A false flag does nothing; true posts message 0 after 600 ms.
     */
    public void finishDelayed(boolean flag) {
        if(flag) {
            this.handler.sendEmptyMessageDelayed(0, 600L);
        }
    }

    /**
     * With notify set, the game, question and answer ids must all be non-null, or it throws before
     * anything closes. It then hides the soft keyboard, finishes the activity and sets the exit
     * animation.
     */
    private void finishWithNotify(boolean notify) {
        if(notify) {
            LogUtils.d("QA", "Notify:" + gameId + ", " + questionId + ", " + answerId);
            if(gameId == null || questionId == null || answerId == null) {
                throw new IllegalArgumentException("Illegal argument: gameId=" + gameId + ", questionId=" + questionId
                        + ", answerId=" + answerId);
            }
            QaManager.getInstance().manualNotifyQaChanged(gameId, questionId, answerId);
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Returns a path that always ends with a separator. It defaults to the internal files
     * directory and switches to the app's external Downloads directory, created if missing, when
     * external storage is mounted and that directory is non-null.
     */
    protected String getSaveDirectory() {
        String directory = getActivity().getFilesDir().getAbsolutePath() + File.separator;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(externalFilesDir != null) {
                if(!externalFilesDir.exists()) {
                    externalFilesDir.mkdirs();
                }
                directory = externalFilesDir.getAbsolutePath() + File.separator;
            }
        }
        return directory;
    }

    /**
     * Creates the loading dialog and three confirmation dialog builders. Each button is handled by
     * a listener class that holds this fragment, and confirmExit later replaces quitDialog's
     * message.
     */
    private void initDialogs() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText(R.string.send_comment_waiting);
        quitDialog = new ConfirmDialogBuilder(getActivity()).setTitle("\u63d0\u793a")
                .setMessage("\u653e\u5f03\u5df2\u7f16\u8f91\u5185\u5bb9\uff1f").setPositiveButton("\u786e\u5b9a", new QuitConfirmListener(this))
                .setNegativeButton("\u53d6\u6d88", new QuitCancelListener(this));
        resendDialog = new ConfirmDialogBuilder(getActivity()).setTitle("\u63d0\u4ea4\u6210\u529f")
                .setMessage("\u90e8\u5206\u56fe\u7247\u56e0\u4e3a\u7f51\u7edc\u539f\u56e0\u672a\u80fd\u4e0a\u4f20\uff0c\u662f\u5426\u91cd\u65b0\u53d1\u5e03\uff1f")
                .setPositiveButton("\u91cd\u65b0\u63d0\u4ea4", new ResendConfirmListener(this)).setNegativeButton("\u53d6\u6d88", new ResendCancelListener(this));
        continueDialog = new ConfirmDialogBuilder(getActivity()).setTitle("\u63d0\u793a")
                .setMessage("\u6709\u672a\u5b8c\u6210\u7684\u56de\u7b54\uff0c\u662f\u5426\u7ee7\u7eed\uff1f")
                .setPositiveButton("\u786e\u5b9a", new DraftContinueListener(this)).setNegativeButton("\u53d6\u6d88", new DraftCancelListener(this));
    }

    private void initEditor(View view) {
        new DisplayMetrics();
        // density is kept on the fragment; the font size below is the sp-to-px result divided by
        // it.
        density = getActivity().getResources().getDisplayMetrics().density;
        editor = (RichEditor) view.findViewById(R.id.editor);
        editor.c(Color.BLACK);
        editor.a((int) (DisplayUtils.spToPx(getActivity(), 17.0F) / density));
        editorHelper = new AnswerEditorHelper(this);
        editor.a(editorHelper);
        touchPanel = (LinearLayout) view.findViewById(R.id.touch_panel);
        touchPanel.getViewTreeObserver().addOnGlobalLayoutListener(new TouchPanelLayoutListener(this));
        // Images are copied and the content is loaded only when the initial HTML is non-empty.
        if(htmlContent != null && htmlContent.length() > 0) {
            // copy the passed local images and point the content at the copies
            if(imagePaths != null && imagePaths.size() > 0) {
                // Each copy is named by the current millisecond time and its place in the list.
                String imageDirectory = getSaveDirectory() + "r_e" + File.separator;
                new File(imageDirectory).mkdirs();
                for(String imagePath : imagePaths) {
                    // The default image URI is left as it is and is not copied.
                    if(!imagePath.equalsIgnoreCase(MouldManager.getInstance().getDefaultImageUri())) {
                        Long timestamp = new Date().getTime();
                        try {
                            File source = new File(imagePath);
                            if(source != null && source.exists()) {
                                // For example, time T and list position 2 give the name T_2.jpeg
                                // inside the r_e directory.
                                String copyPath = imageDirectory + timestamp + "_" + imagePaths.indexOf(imagePath) + ".jpeg";
                                File copy = new File(copyPath);
                                copy.createNewFile();
                                CommonUtils.copyFile(imageDirectory, imagePath, copyPath);
                                // Replaces every occurrence of the original path in the HTML. If
                                // an exception is swallowed below, that image keeps its original
                                // path.
                                htmlContent = htmlContent.replace(imagePath, copyPath);
                            }
                        }
                        catch(Exception ignored) {
                        }
                    }
                }
            }
            String editorHtml = editorHelper.i(htmlContent);
            // A null or empty result leaves the editor as it is.
            if(editorHtml != null && editorHtml.length() > 0) {
                editor.a(editorHtml);
            }
        }
        editor.a(new EditorTextChangeListener(this));
        hintView = (TextView) view.findViewById(R.id.tv_hint);
        hintView.setText("\u586b\u5199\u56de\u7b54\u5185\u5bb9,\u6709\u7ecf\u9a8c\u503c\u5956\u52b1\u54e6");
        // The hint is visible only while the collected HTML is empty.
        if(TextUtils.isEmpty(collectContent().getHtmlText())) {
            hintView.setVisibility(View.VISIBLE);
        }
        else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the draft stored under questionId. The continue dialog appears only for a new answer
     * whose draft has non-empty HTML.
     */
    private void loadDraft() {
        draftModel = DraftProcessor.getDraft(questionId);
        if(draftModel != null && !TextUtils.isEmpty(draftModel.getHtmlText()) && editMode == 0) {
            continueDialog.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when an attacher exists, which means the image button has
        // been clicked at least once.
        if(this.imageAttacher != null) {
            this.imageAttacher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_close) {
            this.confirmExit();
        }
        else if(id == R.id.tv_send) {
            // Send does not call submitAnswer directly; it opens a CardReceiveDialog with a
            // CreditDialogListener.
            new CardReceiveDialog(this.getActivity(), new CreditDialogListener(this));
        }
        else if(id == R.id.image_change) {
            // Each click creates a new attacher that replaces the previous one, and
            // onActivityResult forwards to the latest.
            this.imageAttacher = QaManager.getInstance().getUploadImageAttacher(this.getActivity(), new ImageAttachListener(this));
            if(this.imageAttacher != null) {
                this.imageAttacher.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught exception handler each time the fragment is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(this.getActivity()));
        this.initDialogs();
        // readIntentExtras throws when gameId or questionId is missing. Both calls happen before
        // onCreateView, whose loadDraft needs continueDialog and questionId.
        this.readIntentExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and draft loading happen only when needCreateView returns true. Otherwise the
        // existing rootView is returned.
        if(this.needCreateView()) {
            this.rootView = inflater.inflate(R.layout.answer_fragment, container, false);
            this.initViews(this.rootView);
            // Runs after initViews, so the editor exists before the draft dialog is shown.
            this.loadDraft();
        }
        return this.rootView;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, not only Back.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
        }
        return true;
    }

    /**
     * Builds a POST whose reply is parsed as an AnswerUploadContentModel, the type
     * AnswerUploadCallback casts to. The user credentials come from UserManager. action is
     * editMode, and answerAbsId is editAnswerId, which is empty for a new answer.
     */
    public void postAnswer(int action, String answerAbsId, String targetQuestionId, String content, RequestResultListener listener) {
        String baseUrl = ApiConstants.baseUrl;
        String path = ApiConstants.answerPath;
        LogUtils.d("AF", "AnsF:postContent[" + content + "]");
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.post).setCacheable(true).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AnswerUploadContentModel.class);
        AnswerRequestModel answerRequestModel = new AnswerRequestModel(baseUrl, path);
        answerRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        answerRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        answerRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        answerRequestModel.setAction(action);
        answerRequestModel.setAbsId(answerAbsId);
        answerRequestModel.setQuestionId(targetQuestionId);
        answerRequestModel.setContent(content);
        RequestSender.send(true, 2, answerRequestModel, requestBuilder, listener, null);
    }

    /**
     * When the activity has no intent, nothing is read and editMode stays 0. A null or empty
     * gameId or question_id throws IllegalArgumentException, and answer_id, game_title, qa_content
     * and qa_array are optional.
     */
    private void readIntentExtras() {
        if(this.getActivity().getIntent() != null) {
            this.gameId = this.getActivity().getIntent().getStringExtra("gameId");
            if(this.gameId == null || this.gameId.length() == 0) {
                throw new IllegalArgumentException("Illegal argument: gameId == null");
            }
            this.questionId = this.getActivity().getIntent().getStringExtra("question_id");
            if(this.questionId == null || this.questionId.length() == 0) {
                throw new IllegalArgumentException("Illegal argument: questionId == null");
            }
            this.editAnswerId = this.getActivity().getIntent().getStringExtra("answer_id");
            this.gameTitle = this.getActivity().getIntent().getStringExtra("game_title");
            if(TextUtils.isEmpty(this.editAnswerId)) {
                this.editMode = 0;
            }
            else {
                this.editMode = 1;
            }
            this.htmlContent = this.getActivity().getIntent().getStringExtra("qa_content");
            ArrayList<String> extraImagePaths = this.getActivity().getIntent().getStringArrayListExtra("qa_array");
            // Cleared first so reading the extras again does not duplicate paths.
            this.imagePaths.clear();
            if(extraImagePaths != null && extraImagePaths.size() > 0) {
                this.imagePaths.addAll(extraImagePaths);
            }
        }
    }

    /**
     * Expects pendingPost to have been set by a successful AnswerUploadCallback. It applies the
     * same both-lists-non-empty rule; otherwise it does nothing and leaves loadingDialog as it is.
     */
    final void uploadImages() {
        String answerId = pendingPost.answerId;
        List<String> images = pendingPost.images;
        List<String> selectedImages = pendingPost.selectedImages;
        if(selectedImages != null && selectedImages.size() > 0 && images != null && images.size() > 0) {
            AskContentUploadOperator.editAsk(answerId, images, selectedImages, new PostCallback());
        }
    }

    private void bindImageChange(View view) {
        view.findViewById(R.id.image_change).setOnClickListener(this);
    }

    private void bindTopButtons(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        sendButton = (TextView) view.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * initEditor must run before the null check and before the editor call that follows it.
     */
    private void initViews(View view) {
        bindTopButtons(view);
        initEditor(view);
        if(editor != null) {
            editor.b();
        }
        bindImageChange(view);
    }

    /**
     * Builds a new AnswerContent from the editor helper after syncing it. The HTML passes through
     * replaceUnsupportedChars and trim, while compact text and commit text are both taken from the
     * same helper value.
     */
    private AnswerContent collectContent() {
        AnswerContent answerContent = new AnswerContent();
        String editorHtml = this.editor.a();
        String helperHtml = this.editorHelper.a();
        // bring the helper in line with the editor's current content
        if(editorHtml != null && editorHtml.length() > 0 && !editorHtml.equalsIgnoreCase(helperHtml)) {
            this.editorHelper.d(editorHtml);
        }
        answerContent.setHtmlText(CommonUtils.replaceUnsupportedChars(this.editorHelper.a()).trim());
        answerContent.setCompactText(this.editorHelper.b());
        answerContent.setImages(this.editorHelper.c());
        answerContent.setCommitText(this.editorHelper.b());
        LogUtils.d("CTCW", "Commit:HtmlText:[" + answerContent.getHtmlText() + "]");
        LogUtils.d("CTCW", "Commit:CompactText:[" + answerContent.getCompactText() + "]");
        LogUtils.d("CTCW", "Commit:imgs:[" + answerContent.getImages() + "]");
        LogUtils.d("CTCW", "Commit:CommitText:[" + answerContent.getCommitText() + "]");
        return answerContent;
    }

    /**
     * Deletes the draft stored under questionId, then starts BackgroundTask in the background.
     */
    final void finishPost() {
        DraftProcessor.deleteDraft(questionId);
        runBackgroundTask();
    }

    private void runBackgroundTask() {
        RunningEnvironment.getInstance().runInBackground(new BackgroundTask(this));
    }

    private void logPostSuccess() {
        Map<String, String> params = new HashMap<>();
        // gameTitle is null when the game_title extra was missing.
        params.put(AnalyticsConstants.KEY_GAME_TITLE, gameTitle);
        params.put(AnalyticsConstants.KEY_QUESTION_ID, questionId);
        PageTracker.onEvent(getActivity(), AnalyticsConstants.eventAnswerPost, "", params);
    }

    /**
     * Stores only the trimmed HTML, under questionId; a draft loaded by loadDraft is updated in
     * place.
     */
    final void saveDraft() {
        if(draftModel == null) {
            draftModel = new QADraftModel();
        }
        draftModel.setAbsId(questionId);
        draftModel.setHtmlText(CommonUtils.replaceUnsupportedChars(editorHelper.a()).trim());
        DraftProcessor.saveDraft(draftModel);
    }

    /**
     * A user who is not logged in is sent to login and nothing is posted. Every rejection
     * dismisses loadingDialog, while a sent request leaves it open for the callbacks to dismiss.
     */
    final void submitAnswer() {
        if(!UserManager.getInstance().isLogin()) {
            this.loadingDialog.dismiss();
            UserManager.getInstance().doLogin(this.getActivity());
            return;
        }
        AnswerContent commitContent = this.collectContent();
        String commitText = CommonUtils.replaceUnsupportedChars(commitContent.getCommitText());
        // Length checks use the text with placeholders removed, but commitText, with the
        // placeholders, is what gets sent.
        String strippedText = this.stripImagePlaceholders(commitText);
        // Text that is empty or only whitespace goes to the empty-content toast at the end.
        if(!TextUtils.isEmpty(strippedText) && !TextUtils.isEmpty(strippedText.trim())) {
            // The accepted length is 2 to 5000 characters after stripping; for example,
            // "[!--IMG_0--]a" strips to "a", which has length 1 and is rejected as too short.
            if(strippedText.length() < 2) {
                this.loadingDialog.dismiss();
                new TipToast(this.getActivity()).setText(R.string.toast_answer_post_too_little, 0).show();
                return;
            }
            if(strippedText.length() > 5000) {
                this.loadingDialog.dismiss();
                new TipToast(this.getActivity()).setText(R.string.toast_answer_content_max_len, 0).show();
                return;
            }
            // More than 10 images are rejected; exactly 10 are allowed.
            if(commitContent.getImages() != null && commitContent.getImages().size() > 10) {
                this.loadingDialog.dismiss();
                new TipToast(this.getActivity()).setText(R.string.toast_post_image_too_many, 0).show();
                return;
            }
            this.postAnswer(this.editMode, this.editAnswerId, this.questionId, commitText, new AnswerUploadCallback(commitContent));
            return;
        }
        this.loadingDialog.dismiss();
        new TipToast(this.getActivity()).setText(R.string.toast_post_answer_content_null, 0).show();
    }

    /**
     * Removes every literal "[!--IMG_0--]"; for example, "x[!--IMG_0--]y" becomes "xy". If
     * replaceAll throws, an unchanged copy of the input is returned.
     */
    private String stripImagePlaceholders(final String input) {
        final String REGEX = "\\[!--IMG_0--\\]";
        String output;
        try {
            output = input.replaceAll(REGEX, "");
        }
        catch(Exception ex) {
            output = new String(input);
        }
        return output;
    }
}
