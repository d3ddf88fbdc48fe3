/*
 * Robolectric tests of reading and reacting on the Q&A board against a local API server. They
 * cover the main tab's question list, answer pages with their web content, comments and comment
 * paging, and votes, favourites and rewards. They also cover sharing and deleting an answer, a
 * retry after a failed load, reusing a page for another answer, and an answer opened from a push
 * notification. The helpers build on each other: qaList waits for the tab, row builds a fresh row
 * view, openAnswer clicks a row's answer and builds the started answer page, and sendComment
 * drives the comment screen and returns its result to the opener. copyOfAnswer adds a question and
 * an answer to the server's data with a chosen number of comments, so paging and reuse tests have
 * answers of their own.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.login;
import static com.sina.sinaraider.TestHelper.next;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import apiserver.ApiServer;
import push.PushDelivery;
import share.ShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QaScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the server up and no one logged in, with the prologue flag set
        // before any screen is built.
        ApiServer.start();
        UserManager.getInstance().logout();
        QaManager.getInstance().setProloguePassed();
    }

    /** The main page's Q&A list, once it holds this many questions. */
    static ListView qaList(MainActivity main, int count) throws Exception {
        // The null check comes first because polling may begin before the list is in the layout;
        // the count must then match exactly.
        await(() -> main.findViewById(R.id.qa_list) != null && ((ListView) main.findViewById(R.id.qa_list)).getCount() == count);
        return (ListView) main.findViewById(R.id.qa_list);
    }

    private static View row(ListView list, int position) {
        // A new row view on every call, with no recycled view, so it shows the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The answer page of a row's answer, opened from the main page's Q&A list. */
    private static ActivityController<AnswerDetailActivity> openAnswer(MainActivity main, int position) throws Exception {
        row(qaList(main, 3), position).findViewById(R.id.lay_answer).performClick();
        // The click only records the intent, and the page is built from it here with setup run.
        ActivityController<AnswerDetailActivity> controller = Robolectric.buildActivity(AnswerDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AnswerDetailActivity page = controller.get();
        // The page is ready once the question text is filled and the comment list holds at least
        // one comment row.
        await(() -> text(page.findViewById(R.id.tv_question_detail)).length() > 0
                && page.findViewById(R.id.answerdetail_comment_list).findViewById(R.id.comment_content) != null);
        // Returns the controller rather than the activity, so callers can drive the page's later
        // lifecycle.
        return controller;
    }

    /** The answer page of the first question's most agreed answer. */
    private static ActivityController<AnswerDetailActivity> openAnswer() throws Exception {
        // Position 0 is the hot question, whose shown answer is a1.
        return openAnswer(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    private static JsonObject answerAtServer(String id) {
        // Looks the answer up by absId in the server data; the deletion test expects null once it
        // is gone.
        return atServer("answers", "absId", id);
    }

    @Test
    public void theTabListsTheServedQuestionsWhichOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = qaList(main, 3);
        // The hot question first, with its most agreed answer.
        assertEquals("新手选哪个门派好？", text(row(list, 0).findViewById(R.id.item_question_tv)));
        assertTrue(text(row(list, 0).findViewById(R.id.item_answer_tv)).startsWith("推荐先选蜀山"));
        assertEquals("还没有回答，快来回答吧", text(row(list, 2).findViewById(R.id.item_answer_tv)));

        // An unanswered question opens the answer editor on it.
        row(list, 2).findViewById(R.id.lay_answer).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the game's id, the question's id and the game title, joined here
        // into one string for a single comparison.
        assertEquals("14499 q3 仙剑传说", editor.getStringExtra("gameId") + " " + editor.getStringExtra("question_id")
                + " " + editor.getStringExtra("game_title"));

        // A question opens its page, whose answers open theirs.
        row(list, 0).findViewById(R.id.lay_question).performClick();
        QuestionDetailActivity question = next(main);
        // The question page's list is the first child of its content view.
        ListView answers = (ListView) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0);
        // Three items, of which position 1 is answer a1.
        await(() -> answers.getCount() == 3);
        // A click on the item with its own id, as a tap would make, opens a1's page.
        answers.performItemClick(null, 1, answers.getItemIdAtPosition(1));
        assertEquals("a1", shadowOf(question).getNextStartedActivity().getStringExtra("answer_id"));
    }

    @Test
    public void theAnswerShowsItsTextAndCommentsAndTakesANewComment() throws Exception {
        login("qa_commenter");
        ActivityController<AnswerDetailActivity> answer = openAnswer();
        AnswerDetailActivity page = answer.get();
        // The answer body is loaded into the web view as HTML, and the shadow keeps the last data
        // passed to it.
        String html = shadowOf((WebView) page.findViewById(R.id.news_detail_content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("推荐先选蜀山") && html.contains("id=\"ImageID_0\""));
        // A tap on its image opens the image browser; its article link, the article.
        WebView web = (WebView) page.findViewById(R.id.news_detail_content_webview);
        // The page's own scheme URL carrying the SNImgTag of the image is what the page receives
        // for an image tap.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CommonUtils.buildSchemeUrl(page) + "?SNImgTag=ImageID_0");
        assertEquals(ImageBrowseActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // An article URL; the page opens the article and passes its last path segment, r1, as the
        // id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/raiders/info/r1");
        assertEquals("r1", shadowOf(page).getNextStartedActivity().getStringExtra("news_detail_newsid"));
        ListView comments = (ListView) page.findViewById(R.id.answerdetail_comment_list);
        assertEquals("蜀山后期也强吗？", text(comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment_content)));
        // Row 1 shows its author's nickname.
        assertEquals("wallet", text(comments.getAdapter().getView(1, null, comments).findViewById(R.id.comment_nickname)));

        // A comment written on its screen is listed at the top, in review, and reaches the server.
        page.findViewById(R.id.tv_comment_hint).performClick();
        // sendComment takes the intent that the hint tap just started.
        sendComment(page, "学到了");
        View top = comments.getAdapter().getView(0, null, comments);
        assertEquals("学到了", text(top.findViewById(R.id.comment_content)));
        // A new comment's time ends with the in-review mark.
        assertTrue(text(top.findViewById(R.id.comment_time)).endsWith("(审核中)"));
        assertTrue(atServer(() -> answerAtServer("a1").get("comments").toString()).contains("学到了"));

        // The comment count opens all the comments, the new one first.
        page.findViewById(R.id.rl_comment).performClick();
        CommentListActivity all = next(page);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.comment_list)).getRefreshableView();
        // At least three: the two served comments and the new one.
        await(() -> list.getCount() >= 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("学到了", text(first.findViewById(R.id.comment_content)));
        // Its rows are comments alone, without the answer page's header and empty-list line.
        assertEquals(View.GONE, first.findViewById(R.id.rl_pl_title).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rl_no_content).getVisibility());

        // Back leaves the answer page, which is then destroyed.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Drives the finished page through the rest of its lifecycle, so its pause, stop and
        // destroy code runs.
        answer.pause().stop().destroy();
    }

    /** Writes the comment on the screen that the activity opened last and hands its result back. */
    private static void sendComment(Activity from, String content) throws Exception {
        // Takes the intent the opener started last, so the caller must click before calling this.
        Intent sendIntent = shadowOf(from).getNextStartedActivity();
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, sendIntent).setup().get();
        ((EditText) send.findViewById(R.id.send_comment_edit)).setText(content);
        send.findViewById(R.id.send_comment_send).performClick();
        await(send::isFinishing);
        // Passes the comment screen's own result code and intent to the opener, as the system
        // would on finishing, which lets the opener add the comment to its list.
        shadowOf(from).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
    }

    /** Pulls the view up from near its end, as a finger does. */
    private static void pullUp(View view) {
        // All events of the gesture share one timestamp.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger starts 10 pixels above the bottom edge, in the middle of the width.
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves of 50 pixels each take the finger up to 400 pixels: 50, 100, and so on up to
        // 400.
        for (int dy = 50; dy <= 400; dy += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        // Lifts at the last move's position, so the gesture ends without a jump.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void theCommentListLoadsItsNextPageAfterACommentPostedThere() throws Exception {
        login("qa_pager");
        // a6 copies a1 with twelve comments of its own, more than one page of ten.
        copyOfAnswer("a1", "a6", 12);
        CommentListActivity all = Robolectric.buildActivity(CommentListActivity.class, new Intent()
                .putExtra("comment_reletive_absid", "a6").putExtra("comment_reletive_type", 2)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.comment_list);
        ListView list = pull.getRefreshableView();
        // The first page holds ten of the twelve comments.
        await(() -> list.getCount() == 10);
        all.findViewById(R.id.send_comment_text).performClick();
        sendComment(all, "第一页看完了");
        // The posted comment is added locally, making ten plus one; the count is checked without
        // waiting.
        assertEquals(11, list.getCount());

        // Pulled up at its end, it adds the comments after the first page's.
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        // The next page adds two rows. The comments were built from 评论12 down to 评论1, so the first
        // ten end at 评论3 and the added rows start with 评论2.
        await(() -> list.getCount() == 13);
        assertEquals("评论2", text(list.getAdapter().getView(11, null, list).findViewById(R.id.comment_content)));
    }

    @Test
    public void votesAndFavouritesReachTheServerAndARewardStaysUnpaid() throws Exception {
        login("qa_voter");
        String guid = UserManager.getInstance().getCurrentGuid();
        AnswerDetailActivity page = openAnswer().get();
        // The answer starts with one agree vote.
        assertEquals("1", text(page.findViewById(R.id.tv_num)));
        // A second after the answer shows, the reward guide points at the reward button, once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog guide = ShadowDialog.getLatestDialog();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
        assertTrue(ConfigManager.getInstance().isRewardGuideShown());
        page.findViewById(R.id.ly_right).performClick();
        // The popup is read through the application's shadow, which keeps the latest one shown.
        View popup = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        // The first tap lets the user vote; the second votes.
        popup.findViewById(R.id.iv_agreed).performClick();
        // A vote the server turns down for a moment (it takes the login for stale) is cast by the next tap.
        JsonObject user = atServer("users", "guid", guid);
        // Keeps the real token so it can be restored after the rejected vote.
        String token = atServer(() -> user.get("gtoken").getAsString());
        atServer(() -> {
            // Replaces the stored token, so the server rejects the next vote.
            user.addProperty("gtoken", "stale");
            return null;
        });
        popup.findViewById(R.id.iv_agreed).performClick();
        // The rejected vote leaves a failure toast, and the count stays at 1.
        await(() -> "操作失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        atServer(() -> {
            user.addProperty("gtoken", token);
            return null;
        });
        // With the token restored, this tap counts: the number goes from 1 to 2.
        popup.findViewById(R.id.iv_agreed).performClick();
        await(() -> "2".equals(text(page.findViewById(R.id.tv_num))));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(atServer(() -> answerAtServer("a1").get("agree").toString()).contains(guid));

        View collect = page.findViewById(R.id.iv_collect_icon);
        collect.performClick();
        // Awaited because the icon's state changes after the request, not at the click.
        await(collect::isSelected);
        assertTrue(atServer(() -> answerAtServer("a1").get("collect").toString()).contains(guid));
        collect.performClick();
        await(() -> !collect.isSelected());
        // A second tap removes the guid from the server's favourites again.
        assertFalse(atServer(() -> answerAtServer("a1").get("collect").toString()).contains(guid));

        // Rewarding goes to the billing service, which leaves it unpaid: no donator is added.
        page.findViewById(R.id.btn_reward).performClick();
        await(() -> "打赏未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Still one donator, the served one.
        assertEquals("1人打赏", text(page.findViewById(R.id.tv_reward_times)));
        View avatar = ((ViewGroup) page.findViewById(R.id.list_reward)).getChildAt(0).findViewById(R.id.item_image);
        // The avatar is laid out at 32 dp: with density 1.0 that is 32 pixels, and with 1.5 it is
        // 48.
        assertEquals(Math.round(32 * page.getResources().getDisplayMetrics().density), avatar.getWidth());
        assertEquals(1, (int) atServer(() -> answerAtServer("a1").getAsJsonArray("donators").size()));
        // The donators' row lists them.
        page.findViewById(R.id.list_reward).performClick();
        RewardListActivity donators = next(page);
        // The donator list is the first child of the content view.
        ListView names = (ListView) ((ViewGroup) donators.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> names.getCount() == 1);
        // The single served donator's name.
        assertEquals("wallet", names.getItemAtPosition(0));
    }

    @Test
    public void theAuthorSharesAndDeletesTheirAnswer() throws Exception {
        login("qa_author");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1's answer, a3, is the one this user deletes below.
        AnswerDetailActivity page = openAnswer(main, 1).get();
        assertEquals("副本首领怎么打？", text(page.findViewById(R.id.title_text)));
        page.findViewById(R.id.iv_share).performClick();
        ViewGroup platforms = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.myshare_select_list);
        // Child 3 of the platform list is tapped, and the share service records the platform and
        // the link it was given.
        platforms.getChildAt(3).performClick();
        // The last recorded share holds the platform name and the answer's page link.
        assertEquals("QQ https://example.com/answers/a3", ShareService.shared().get(ShareService.shared().size() - 1).platform
                + " " + ShareService.shared().get(ShareService.shared().size() - 1).webUrl);

        page.findViewById(R.id.title_more).performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.myshare_select_list);
        // Delete is the second-to-last item of the more menu.
        TextView delete = (TextView) items.getChildAt(items.getChildCount() - 2);
        assertEquals("删除", text(delete));
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(page::isFinishing);
        // answerAtServer returns null once a3 is gone from the server's data.
        assertEquals(null, answerAtServer("a3"));
        // The main page's list hears of it: the question has no answer left.
        await(() -> "还没有回答，快来回答吧".equals(text(row(qaList(main, 3), 1).findViewById(R.id.item_answer_tv))));
    }

    /**
     * A copy of the answer under the id, with this many comments of its own, to a copy of the first
     * question about a game the store does not list (so that no list of the other tests shows it).
     */
    private static JsonObject copyOfAnswer(String from, String id, int comments) {
        // Holds the lock on the server's data while the question and the answer are added, so any
        // other code that locks it sees both or neither.
        synchronized (ApiServer.data()) {
            // deepCopy, so the changes below leave q1 itself unchanged.
            JsonObject question = atServer("questions", "absId", "q1").deepCopy();
            question.addProperty("absId", "q" + id);
            question.addProperty("gameId", "99999");
            ApiServer.data().getAsJsonArray("questions").add(question);
            JsonObject answer = answerAtServer(from).deepCopy();
            answer.addProperty("absId", id);
            // The copy answers the copied question, named q followed by the answer id, as in qa6.
            answer.addProperty("questionId", "q" + id);
            JsonArray list = new JsonArray();
            // Counts down, so comments go in from 评论N to 评论1; with 12, the first page of ten ends
            // at 评论3.
            for (int i = comments; i > 0; i--) {
                JsonObject comment = new JsonObject();
                comment.addProperty("absId", id + "c" + i);
                comment.addProperty("abstitle", "评论" + i);
                // All comments share one time and one author.
                comment.addProperty("updateTime", "2026-12-01 12:00:00");
                comment.addProperty("author", "100001");
                list.add(comment);
            }
            answer.add("comments", list);
            ApiServer.data().getAsJsonArray("answers").add(answer);
            return answer;
        }
    }

    @Test
    public void anAnswerWithoutImagesOnAGameNotListedShowsItsPage() throws Exception {
        // Copies a2 with no comments and then drops its images field, all inside atServer.
        atServer(() -> copyOfAnswer("a2", "a9", 0).remove("images"));
        AnswerDetailActivity page = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("answer_id", "a9")).setup().get();
        await(() -> "新手选哪个门派好？".equals(text(page.findViewById(R.id.title_text))));
        WebView web = (WebView) page.findViewById(R.id.news_detail_content_webview);
        // The shadow web view runs no page load, so the finish callback is called by hand before
        // the HTML is checked.
        shadowOf(web).getWebViewClient().onPageFinished(web, CommonUtils.buildSchemeUrl(page));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("唐门也不错"));
    }

    @Test
    public void anAnswerThatFailedToLoadIsLoadedByTheRetry() throws Exception {
        // Stopped before the page is built, so its first load fails and shows the retry button.
        ApiServer.stop();
        AnswerDetailActivity page = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("answer_id", "a2")).setup().get();
        View retry = page.findViewById(R.id.custom_load_fail_button);
        await(retry::isShown);
        // The server is back up before the retry is tapped.
        ApiServer.start();
        retry.performClick();
        await(() -> "新手选哪个门派好？".equals(text(page.findViewById(R.id.title_text))));
    }

    @Test
    public void anotherAnswerOpenedOnThePageListsItsOwnCommentsAndDonators() throws Exception {
        copyOfAnswer("a1", "a7", 12);
        ActivityController<AnswerDetailActivity> answer = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("answer_id", "a7")).setup();
        ListView comments = (ListView) answer.get().findViewById(R.id.answerdetail_comment_list);
        // The first page: ten of a7's twelve comments.
        await(() -> comments.getCount() == 10);
        // The answer a2 has no comments: its list holds only the line that says so; nor donators.
        answer.newIntent(new Intent().putExtra("answer_id", "a2"));
        await(() -> comments.getCount() == 1);
        // The single row is the line saying there are no comments.
        assertEquals(View.VISIBLE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.rl_no_content).getVisibility());
        assertEquals(0, ((ViewGroup) answer.get().findViewById(R.id.list_reward)).getChildCount());
    }

    @Test
    public void anAnswerPushOpensTheAnswerItNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // await repeats the delivery until it returns true; param names the answer a2.
        await(() -> PushDelivery.deliver("{\"mps\": {\"title\": \"新回答\"}, \"extra\": {\"type\": \"2\", \"param\": \"a2\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fires the latest notification's pending intent, which Robolectric records as a started
        // activity.
        shown.get(shown.size() - 1).contentIntent.send();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        // Resolved through the package manager rather than read from the component, since the
        // intent may not name the class directly.
        assertEquals(AnswerDetailActivity.class.getName(), main.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        AnswerDetailActivity page = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        await(() -> "新手选哪个门派好？".equals(text(page.findViewById(R.id.title_text))));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.news_detail_content_webview)).getLastLoadDataWithBaseURL().data
                .contains("唐门也不错"));
    }
}
