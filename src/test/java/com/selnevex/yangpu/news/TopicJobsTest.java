/*
 * Robolectric tests drive the topic screens against the stub server that AppTest holds: the list,
 * the detail with its replies and images, the new-topic form and the author's edit screen. Each
 * test signs in, starts a screen, and then waits on view state or toasts, because loading and
 * submitting finish after the click returns. It then reads server.data() to confirm what the
 * screen sent. A click only records the next intent, so a test takes it from nextStarted, starts
 * the child itself and hands the child's result back to the parent with receiveResult. The edit
 * helper wraps that round trip for the shared text editor.
 */
package com.selnevex.yangpu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

public class TopicJobsTest extends AppTest {

    @Test
    public void listsTopicsFollowsAndRepliesQuickly() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        NewsListActivity list = start(NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        // The list settles at exactly one child because project 1 holds only topic 701.
        waitUntil("topic rows", () -> rows.getChildCount() == 1);
        List<String> row = texts(rows.getChildAt(0));
        assertEquals("东侧道路裂缝情况", row.get(0));
        // The third visible text is the time and author line. The regex fixes its yyyy/MM/dd HH:mm
        // shape and the two spaces before the source, not a particular time.
        assertTrue(row.get(2).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d  来自 王五\\(监测单位\\)"));
        // fllow_box is the follow toggle. Its selected state shows whether the signed-in user
        // follows the topic, and its text is the follower count.
        Button follow = rows.getChildAt(0).findViewById(R.id.fllow_box);
        assertTrue(follow.isSelected());
        assertEquals("1", follow.getText().toString());

        // A click on the selected toggle unfollows. The server list is read only after the toast,
        // so the request has completed by then.
        follow.performClick();
        waitForToast("取消成功");
        assertTrue(topic("701").Followers.isEmpty());
        // The button is looked up again on each poll, so the check always reads the view that the
        // list currently shows for its first row.
        waitUntil("unfollowed row", () -> rowButton(rows, R.id.fllow_box).getText().toString().equals("0"));
        assertFalse(rowButton(rows, R.id.fllow_box).isSelected());
        rowButton(rows, R.id.fllow_box).performClick();
        waitForToast("关注成功");
        assertEquals("[13800000001]", topic("701").Followers.toString());

        // reply_tn opens the text editor. The edit helper types the reply and returns it, and that
        // return makes the list submit the reply.
        rowButton(rows, R.id.reply_tn).performClick();
        edit(list, "请监测单位加密该区域观测");
        waitForToast("提交成功");
        waitUntil("reply count", () -> rowButton(rows, R.id.reply_tn).getText().toString().equals("2"));
        // Index 1 is read because the seeded reply stays first and the new reply is appended after
        // it.
        Data.Reply reply = topic("701").Replys.get(1);
        assertEquals("请监测单位加密该区域观测", reply.Content);
        assertEquals("13800000001", reply.LoginName);
    }

    @Test
    public void projectWithoutTopicsAndUnreachableServer() {
        signIn("13800000001", SystemPlatform.专家系统, "2");
        NewsListActivity list = start(NewsListActivity.class);
        // Project 2 has no topics, so the load ends in the empty-state view.
        waitForToast("无话题");
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_no_data).getVisibility());

        // With the server down, the same list load fails, and the screen shows the same
        // empty-state view as for a project with no topics.
        serverDown();
        signIn("13800000001", SystemPlatform.专家系统, "1");
        list = start(NewsListActivity.class);
        waitForToast("网络连接失败");
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void showsTopicDetailRepliesAndFollows() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        NewsListActivity list = start(NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("topic rows", () -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The row click does not open the detail by itself; the detail is started here from the
        // recorded intent.
        NewsContentDiscussListActivity detail = start(NewsContentDiscussListActivity.class, nextStarted(list));
        TextView follows = detail.findViewById(R.id.follow_tv);
        waitUntil("topic detail", () -> follows.getText().length() > 0);
        assertEquals("东侧道路裂缝情况", text(detail, R.id.news_listview_item_title));
        assertEquals("今日巡视发现东侧人行道新增一条约3米长裂缝，请各方关注。", text(detail, R.id.news_listview_item_content));
        assertEquals("王五(监测单位)", text(detail, R.id.news_listview_item_person));
        assertEquals("1人关注", follows.getText().toString());
        assertEquals("1个讨论", text(detail, R.id.reply_tv));
        // title_right_btn is the author's edit button. It stays hidden because 13800000001 did not
        // write topic 701; the author test signs in as 13800000003 to see it.
        assertEquals(View.GONE, detail.findViewById(R.id.title_right_btn).getVisibility());
        ListView replies = detail.findViewById(R.id.listView);
        waitUntil("replies", () -> replies.getChildCount() == 1);
        assertTrue(texts(replies.getChildAt(0)).contains("已通知施工单位加强该区域巡视。"));

        GridView grid = detail.findViewById(R.id.gridView);
        waitUntil("topic image", () -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent preview = nextStarted(detail);
        assertEquals(ImagesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the image URLs as the string-array extra images, and its first entry is
        // the URL the server stored.
        assertEquals(topic("701").Images.get(0).ImageUrl, preview.getStringArrayListExtra("images").get(0));

        click(detail.findViewById(R.id.reply_tn));
        edit(detail, "裂缝已做标记，明日复查");
        waitForToast("提交成功");
        waitUntil("new reply row", () -> replies.getChildCount() == 2);
        assertTrue(texts(replies.getChildAt(1)).contains("裂缝已做标记，明日复查"));
        assertEquals(2, topic("701").Replys.size());
        // Deleting the first (seeded) reply leaves only the new reply, now at position 0. menuItem
        // finds the delete entry in the row by its text.
        click(menuItem(replies.getChildAt(0), "删除"));
        waitUntil("row deleted", () -> replies.getChildCount() == 1);
        assertTrue(texts(replies.getChildAt(0)).contains("裂缝已做标记，明日复查"));

        Button follow = detail.findViewById(R.id.fllow_box);
        assertTrue(follow.isSelected());
        follow.performClick();
        waitForToast("取消成功");
        assertFalse(follow.isSelected());
        // fllow_box_1 is a second follow control on the detail screen, and it must flip together
        // with fllow_box.
        assertFalse(((Button) detail.findViewById(R.id.fllow_box_1)).isSelected());
        assertTrue(topic("701").Followers.isEmpty());
    }

    @Test
    public void createsATopicWithAPhoto() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        NewsListActivity list = start(NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("topic rows", () -> rows.getChildCount() == 1);
        click(list.findViewById(R.id.title_right_btn));
        Intent newIntent = nextStarted(list);
        TopicNewActivity form = start(TopicNewActivity.class, newIntent);
        Button release = form.findViewById(R.id.release_btn);
        // Release stays disabled until both the title and the description are filled; the title
        // alone does not enable it.
        assertFalse(release.isEnabled());
        click(form.findViewById(R.id.topic_title_btn));
        edit(form, "北侧围挡外积水");
        assertEquals("北侧围挡外积水", text(form, R.id.topic_title_txt));
        assertFalse(release.isEnabled());
        click(form.findViewById(R.id.topic_describe_btn));
        edit(form, "雨后北侧围挡外出现积水，请施工单位及时排水。");
        assertTrue(release.isEnabled());

        click(form.findViewById(R.id.topic_photo_btn));
        Intent picker = nextStarted(form);
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("topic", Color.GRAY));
        // The picker's chosen paths come back in the result list extra. Only one photo is supplied
        // here.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        click(release);
        // The form finishing is the sign that the topic and its photo were accepted.
        waitUntil("topic created", form::isFinishing);

        // New topics are appended, so the last entry in the server list is the one just created.
        Data.Topic created = server.data().topics.get(server.data().topics.size() - 1);
        assertEquals("北侧围挡外积水", created.Title);
        assertEquals("雨后北侧围挡外出现积水，请施工单位及时排水。", created.Content);
        assertEquals("13800000001", created.LoginName);
        assertEquals("1", created.PitID);
        assertEquals(1, created.Images.size());

        // Passing the form's result on to the list makes it reload, and the new topic is listed
        // first.
        shadowOf(list).receiveResult(newIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitForToast("上传成功");
        waitUntil("new row", () -> rows.getChildCount() == 2);
        assertEquals("北侧围挡外积水", texts(rows.getChildAt(0)).get(0));
    }

    @Test
    public void authorEditsAndDeletesTheTopic() throws Exception {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        NewsListActivity list = start(NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("topic rows", () -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detailIntent = nextStarted(list);
        // setup() takes the detail screen through create, start and resume before it is used.
        ActivityController<NewsContentDiscussListActivity> detailScreen =
                Robolectric.buildActivity(NewsContentDiscussListActivity.class, detailIntent).setup();
        NewsContentDiscussListActivity detail = detailScreen.get();
        View edit = detail.findViewById(R.id.title_right_btn);
        // The edit button appears only after the detail has loaded and 13800000003 is recognised
        // as the author.
        waitUntil("edit button", () -> edit.getVisibility() == View.VISIBLE);

        click(edit);
        Intent updateIntent = nextStarted(detail);
        TopicUpdateActivity update = start(TopicUpdateActivity.class, updateIntent);
        assertEquals("编辑话题", text(update, R.id.title_text));
        assertEquals("东侧道路裂缝情况", text(update, R.id.topic_title_txt));
        GridView grid = update.findViewById(R.id.gridView);
        waitUntil("topic image", () -> grid.getChildCount() == 1);
        // The old image is removed and a new one picked, so the server should end with exactly one
        // image.
        click(grid.getChildAt(0).findViewById(R.id.remove));
        click(update.findViewById(R.id.topic_photo_btn));
        Intent picker = nextStarted(update);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("repaired", Color.DKGRAY));
        shadowOf(update).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        click(update.findViewById(R.id.topic_describe_btn));
        edit(update, "裂缝已修补，继续观察。");
        click(update.findViewById(R.id.release_btn));
        waitUntil("topic updated", update::isFinishing);
        assertEquals("裂缝已修补，继续观察。", topic("701").Content);
        assertEquals(1, topic("701").Images.size());
        // The URL sits under /files/up/ on the stub server, which shows the new photo was uploaded
        // and the old URL was not kept.
        assertTrue(topic("701").Images.get(0).ImageUrl.startsWith(server.baseUrl() + "/files/up/"));
        shadowOf(detail).receiveResult(updateIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        waitUntil("reloaded detail", () -> text(detail, R.id.news_listview_item_content).equals("裂缝已修补，继续观察。"));

        click(edit);
        updateIntent = nextStarted(detail);
        update = start(TopicUpdateActivity.class, updateIntent);
        click(update.findViewById(R.id.delete_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要删除当前话题", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("删除成功");
        assertTrue(update.isFinishing());
        assertTrue(server.data().topics.isEmpty());
        // Results pass from update to detail to list. The detail finishes on the delete result,
        // and the list then empties once idle() has run its posted work.
        shadowOf(detail).receiveResult(updateIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topicPhotoThatCannotBeCompressedEndsTheUpload() throws Exception {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        String broken = brokenPhoto();
        TopicNewActivity form = start(TopicNewActivity.class);
        click(form.findViewById(R.id.topic_title_btn));
        edit(form, "北侧围挡外积水");
        click(form.findViewById(R.id.topic_describe_btn));
        edit(form, "雨后北侧围挡外出现积水。");
        click(form.findViewById(R.id.topic_photo_btn));
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, picked(broken));
        click(form.findViewById(R.id.release_btn));
        waitForToast("上传失败");
        // After the failure the progress dialog is closed, the form stays open, and only the
        // seeded topic remains.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertEquals(1, server.data().topics.size());

        // The update screen is started directly with the two extras it reads: the topic id and the
        // server's detail JSON for that topic.
        TopicUpdateActivity update = start(TopicUpdateActivity.class, new Intent(app, TopicUpdateActivity.class)
                .putExtra("topicID", "701").putExtra("topicJson", get("/api/Topic/GetTopicDetail?topicID=701")));
        click(update.findViewById(R.id.topic_photo_btn));
        shadowOf(update).receiveResult(nextStarted(update), Activity.RESULT_OK, picked(broken));
        click(update.findViewById(R.id.release_btn));
        waitForToast("更新失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(update.isFinishing());
        // The failed update leaves the seeded single image in place.
        assertEquals(1, topic("701").Images.size());
    }

    /** Opens the text editor the activity just started, types the text, saves, and hands the result back. */
    private void edit(Activity parent, String text) {
        Intent request = nextStarted(parent);
        assertEquals(TopicEdtTxtActivity.class.getName(), request.getComponent().getClassName());
        TopicEdtTxtActivity editor = start(TopicEdtTxtActivity.class, request);
        ((EditText) editor.findViewById(R.id.content_edtTxt)).setText(text);
        click(editor.findViewById(R.id.save_btn));
        assertTrue(editor.isFinishing());
        // The editor's own result code and intent go back to the parent. idle() then lets the
        // parent apply the text and run any request that the text starts.
        shadowOf(parent).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /**
     * This is a linear search by ID over the server's live topic list. It returns null once the
     * topic has been deleted.
     */
    private Data.Topic topic(String id) {
        for (Data.Topic t : server.data().topics) if (t.ID.equals(id)) return t;
        return null;
    }

    /**
     * This is a depth-first search that checks the view itself before its children. It returns the
     * first TextView whose text equals title, or null if there is none.
     */
    private static View menuItem(View row, String title) {
        if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) return row;
        if (row instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) row).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * This always reads the first row; the tests that use it have a single topic row.
     */
    private static Button rowButton(ListView rows, int id) {
        return rows.getChildAt(0).findViewById(id);
    }

    /**
     * Texts are collected depth-first, parent before children, so a row's title comes first.
     * Visibility is checked only on each TextView, so text inside a hidden container is still
     * included when that TextView is itself VISIBLE.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

}
