/*
 * Robolectric tests of writing on the Q&A board against a local API server. They cover posting an
 * answer with an image, keeping a draft, asking a question for a game, requesting a game that is
 * not listed, and inviting and searching for users. A layout check of FlowLayout is also included.
 * Each test starts the server, logs out and marks the Q&A prologue as passed before any screen is
 * built. Tests that need a user call login with their own account name, then walk the screens by
 * clicking and take each started activity with next. Finally they compare what the server stored,
 * reading it through atServer.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.login;
import static com.sina.sinaraider.TestHelper.next;
import static com.sina.sinaraider.TestHelper.text;
import static com.sina.sinaraider.activity.QaScreensTest.qaList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.custom.view.FlowLayout;
import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Writing on the Q&A board: answering (with an image, and drafts), asking, inviting and finding
 * users.
 */
@RunWith(RobolectricTestRunner.class)
public class QaPostScreensTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Every test starts logged out; those that post log in with an account of their own.
        UserManager.getInstance().logout();
        // Set before any activity is built, so every screen reads the flag as already set.
        QaManager.getInstance().setProloguePassed();
    }

    /** What these tests write is dropped: the next start serves the data file again. */
    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** The editor on the unanswered question, opened from the Q&A tab. */
    private static AnswerActivity openEditor(MainActivity main) throws Exception {
        // Waits for the tab to hold three questions; position 2 is q3, the question with no answer
        // yet.
        ListView list = qaList(main, 3);
        // Builds the row fresh from the adapter and clicks its answer area, which starts the
        // editor.
        list.getAdapter().getView(2, null, list).findViewById(R.id.lay_answer).performClick();
        // next builds the activity that the main page started; the editor type is inferred from
        // the return type.
        return next(main);
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the main looper until idle, so the button's handler and whatever it posts have run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAnswerWithAnImageIsPostedAndShownInItsQuestion() throws Exception {
        login("qa_answerer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView tab = qaList(main, 3);
        // The question area of q3's row opens its question page rather than the editor.
        tab.getAdapter().getView(2, null, tab).findViewById(R.id.lay_question).performClick();
        QuestionDetailActivity question = next(main);
        ListView answers = (ListView) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0);
        // With no answers, the page lists two items, and the second is the empty-state line.
        await(() -> answers.getCount() == 2 && "还没有回答，快来回答吧".equals(answers.getItemAtPosition(1)));
        shadowOf(question).clickMenuItem(R.id.menu_answer);
        AnswerActivity editor = next(question);
        EditText text = (EditText) editor.findViewById(R.id.editor);
        // Robolectric reports the activity's focus only as a test sets it.
        shadowOf(editor).setCurrentFocus(text);
        // One character is too little.
        text.setText("好");
        // Send refuses the single character with a toast and keeps the editor open.
        editor.findViewById(R.id.tv_send).performClick();
        assertEquals("回答内容太少了，再多写几个字吧", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        text.setText("月卡送的元宝很划算");
        // The cursor goes to the end, which is where the image marker lands in the stored content
        // below.
        text.setSelection(text.length());
        editor.findViewById(R.id.image_change).performClick();
        // The picker intent that the image button started, answered below as a gallery would
        // answer it.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        File image = File.createTempFile("picked", ".png");
        // Three known bytes make the stored data URL exact to compare: {1, 2, 3} encode in base64
        // as AQID.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        editor.findViewById(R.id.tv_send).performClick();
        // Waits for the editor to close after sending before the answer is read at the server.
        await(editor::isFinishing);

        // Finds the stored answer by its question id; q3 had none before, as the empty list above
        // showed.
        JsonObject answer = atServer("answers", "questionId", "q3");
        // The text is stored with an IMG_0 marker at the cursor position where the image was
        // inserted.
        assertEquals("月卡送的元宝很划算<!--IMG_0-->", atServer(() -> answer.get("content").getAsString()));
        assertEquals("data:application/octet-stream;base64,AQID",
                atServer(() -> answer.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString()));
        // The question and the tab hear of it.
        await(() -> String.valueOf(answers.getItemAtPosition(1)).contains("月卡送的元宝很划算"));
        // The tab's row is rebuilt on each poll without a recycled view, so it shows the refreshed
        // answer once it arrives.
        await(() -> text(qaList(main, 3).getAdapter().getView(2, null, null).findViewById(R.id.item_answer_tv)).startsWith("月卡"));
    }

    @Test
    public void aDraftComesBackWhenTheEditorIsOpenedAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnswerActivity editor = openEditor(main);
        ((EditText) editor.findViewById(R.id.editor)).setText("先写到这里");
        // Back is sent as a key press so the editor asks about the draft; the positive button
        // keeps the draft and closes the editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());

        AnswerActivity again = openEditor(main);
        // Reopening the editor on the same question finds the kept draft and asks whether to
        // continue with it.
        assertEquals("有未完成的回答，是否继续？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Compared after trimming, so only the draft's words are checked.
        assertEquals("先写到这里", text(again.findViewById(R.id.editor)).trim());
    }

    @Test
    public void aQuestionServedWithoutATitleShowsNoneInARecycledRow() throws Exception {
        // Blanks both title fields of q3 at the server before the main page loads its list.
        atServer(() -> {
            JsonObject question = atServer("questions", "absId", "q3");
            question.addProperty("abstitle", "");
            question.addProperty("adjtitle", "");
            return question;
        });
        ListView list = qaList(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        // A row built for question 0 carries that question's title. It is then passed back as the
        // recycled view for q3, so a stale title would show unless binding clears it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("", text(list.getAdapter().getView(2, row, list).findViewById(R.id.item_question_tv)));
    }

    @Test
    public void aQuestionIsAskedForTheGameAfterTheGuide() throws Exception {
        login("qa_asker");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        qaList(main, 3);
        // Waits until the sorted game list has loaded before the ask page opens.
        await(() -> !GameAttentionManager.getInstance().getSortedGameList().isEmpty());
        main.findViewById(R.id.qa_ask).performClick();
        AskActivity ask = next(main);
        // The first time, a guide of three steps covers the page.
        Dialog guide = ShadowDialog.getLatestDialog();
        View steps = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // The guide has three steps and each tap advances one; after the third it is closed and
        // recorded as shown.
        steps.performClick();
        steps.performClick();
        steps.performClick();
        assertFalse(guide.isShowing());
        assertTrue(ConfigManager.getInstance().isAskGuideShown());

        ListView games = ((PullToRefreshListView) ask.findViewById(R.id.game_choose_list)).getRefreshableView();
        // Position 1 of the chooser picks the game, which the page then names in its game line.
        games.getAdapter().getView(1, null, games).performClick();
        assertEquals("游戏：仙剑传说", text(ask.findViewById(R.id.ask_game)));
        ((EditText) ask.findViewById(R.id.ask_content)).setText("哪个门派适合打副本？");
        ask.findViewById(R.id.ask_send).performClick();
        await(ask::isFinishing);
        // The new question is stored with its text as abstitle, which is how it is found here.
        JsonObject question = atServer("questions", "abstitle", "哪个门派适合打副本？");
        // The chosen game's id, the same 14499 that the Q&A tab passes along for q3.
        assertEquals("14499", atServer(() -> question.get("gameId").getAsString()));
        // qaList waits until the tab counts four questions, the new one included.
        qaList(main, 4);
    }

    @Test
    public void theEditorsAreAskedForTheGuidesOfAGameNotListed() throws Exception {
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        // Lets the work posted during setup run before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the field for naming a game that is not in the list.
        ask.findViewById(R.id.ll_other_game).performClick();
        ((EditText) ask.findViewById(R.id.ask_game_name)).setText("古剑奇谭(二)");
        ask.findViewById(R.id.ask_add_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is as wide as its layout asks.
        assertEquals(Math.round(280 * ask.getResources().getDisplayMetrics().density), dialog.getWindow().getDecorView().getWidth());
        // The game's name is highlighted as it is, brackets and all.
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        // Exactly one coloured span in the whole text means the name was matched as a single
        // piece.
        assertEquals(1, content.getSpans(0, content.length(), ForegroundColorSpan.class).length);
        dialog.findViewById(R.id.submit).performClick();
        // Awaited because the dialog closes once the submitted request is handled, which may be
        // later than the click.
        await(() -> !dialog.isShowing());
        // The server's gameRequests entries, rendered to a string, include the typed name, and the
        // add button is then hidden.
        assertTrue(atServer(() -> ApiServer.data().get("gameRequests").toString()).contains("古剑奇谭"));
        assertEquals(View.GONE, ask.findViewById(R.id.ask_add_game).getVisibility());
    }

    @Test
    public void aUserIsInvitedFromTheListAndFoundBySearch() throws Exception {
        login("qa_inviter");
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("id", "q1")).setup().get();
        // q1's page must have listed its three items before the invite menu is used.
        await(() -> ((ListView) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0)).getCount() == 3);
        shadowOf(question).clickMenuItem(R.id.menu_invite);
        InviteAnswerActivity invite = next(question);
        ListView users = ((PullToRefreshListView) invite.findViewById(R.id.invite_list)).getRefreshableView();
        // Row 1 is the user invited below, so the list needs at least two rows.
        await(() -> users.getCount() >= 2);
        View row = users.getAdapter().getView(1, null, users);
        assertEquals("剑客小李", text(row.findViewById(R.id.tv_nickname)));
        row.findViewById(R.id.invite_btn).performClick();
        // The button's label is read from a freshly built row, so it reflects the adapter's
        // updated data.
        await(() -> "已邀请".equals(text(users.getAdapter().getView(1, null, users).findViewById(R.id.invite_btn))));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // The server's invite list for q1 now holds the invited user's id.
        assertTrue(atServer(() -> atServer("questions", "absId", "q1").get("invites").toString()).contains("100002"));

        invite.findViewById(R.id.search_input_bar).performClick();
        SearchUserActivity search = next(invite);
        ((EditText) search.findViewById(R.id.search_keyword)).setText("剑客");
        // The search runs asynchronously, so the result count is awaited.
        search.findViewById(R.id.search_button).performClick();
        ListView found = (ListView) search.findViewById(R.id.search_user_list);
        await(() -> found.getCount() == 1);
        assertEquals("剑客小李", text(found.getAdapter().getView(0, null, found).findViewById(R.id.tv_nickname)));
        // A user without a medal shows none.
        ((EditText) search.findViewById(R.id.search_keyword)).setText("wallet");
        search.findViewById(R.id.search_button).performClick();
        // Reuses the same result list and waits until its first row shows the new search's user.
        await(() -> "wallet".equals(text(found.getAdapter().getView(0, null, found).findViewById(R.id.tv_nickname))));
        assertEquals(View.GONE, found.getAdapter().getView(0, null, found).findViewById(R.id.tv_medalLevel).getVisibility());
    }

    @Test
    public void aFlowLayoutWrapsWhatDoesNotFitOntoANewLine() {
        // Three 40 by 20 children inside an exact width of 100: the first two fit on one line (0
        // to 80), and the third would end at 120. So the third wraps to x 0, y 20, and the
        // measured height is two rows, 40.
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(RuntimeEnvironment.getApplication()), new FlowLayout.LayoutParams(40, 20));
        }
        // The width is fixed at 100 and the height is unspecified, so the layout computes its
        // height from the rows it forms.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
        assertEquals(40, flow.getMeasuredHeight());
    }
}
