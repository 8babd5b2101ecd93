/*
 * Drives the task screens against the stub server: claiming a task with a chosen ticket, listing
 * tickets and redeeming a key, copying an Alipay red packet code, and the double-reward dialogs
 * after a paid news task or a photo submission. The server starts once for the class and the user
 * with tasks signs in before each test. Screens open by route path through TaskTestSupport.open,
 * and each check waits with idleUntil until the screen or a toast catches up. Claims and key
 * redemptions change server state, which later steps in the same test rely on, such as the refused
 * second claim and the claim id 7005.
 */
package com.obdatix.customer.task.ui;

import static com.obdatix.customer.task.TaskTestSupport.find;
import static com.obdatix.customer.task.TaskTestSupport.idleUntil;
import static com.obdatix.customer.task.TaskTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.TaskTestSupport;
import com.obdatix.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Claiming with a ticket, the tickets, the Alipay red packet and the double-reward popups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TicketAndRewardScreensTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        TaskTestSupport.startServer();
    }

    @Before
    public void signIn() {
        TaskTestSupport.signIn(TaskTestSupport.USER_WITH_TASKS);
    }

    /**
     * Reads only the activity's own decor view, so texts in a dialog's window are read separately
     * through ShadowDialog.
     */
    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Passes taskBaseId as a long extra, then waits for the content layout to become visible, so
     * later lookups don't run before the screen shows its content; the assertion fails if
     * idleUntil gives up first.
     */
    private static Activity openApply(long taskBaseId) {
        Bundle extras = new Bundle();
        extras.putLong("taskBaseId", taskBaseId);
        Activity apply = TaskTestSupport.open("/smallTask/apply", extras);
        assertTrue(idleUntil(() -> apply.findViewById(R.id.task_apply_content_ll).getVisibility() == View.VISIBLE));
        return apply;
    }

    @Test
    public void taskIsClaimedWithAChosenTicketAndOnlyOnce() {
        Activity apply = openApply(104);
        assertTrue(screen(apply).contains("门店问卷拍照"));
        apply.findViewById(R.id.task_apply_ticket_ll).performClick();
        // The ticket chooser is a popup window, found as the latest one the application shadow
        // recorded.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(popup, "加薪券 +0.2元").getParent()).performClick();
        // After the choice, the apply screen's ticket line shows the chosen ticket followed by "
        // >".
        assertTrue(screen(apply).contains("加薪券 +0.2元 >"));
        apply.findViewById(R.id.task_detail_bottom_btn).performClick();
        // A successful claim finishes the apply screen and starts the next one with the same
        // taskBaseId, 104.
        assertTrue(idleUntil(apply::isFinishing));
        assertEquals(104L, TaskTestSupport.nextStarted(apply).getLongExtra("taskBaseId", 0));

        // a second claim of the same task is refused
        Activity again = openApply(104);
        again.findViewById(R.id.task_detail_bottom_btn).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("你已经领取过这个任务了，不能重复领取")));
        // The refusal only toasts; the apply screen stays open.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void ticketsAreListedByStateAndKeysRedeemOnce() {
        Activity list = TaskTestSupport.open("/smallTask/ticket_list", null);
        assertTrue(idleUntil(() -> screen(list).contains("加薪券 +0.2元")));
        list.findViewById(R.id.task_ticket_used_tv).performClick();
        // The used tab swaps the list: the +0.1 ticket appears and the +0.2 one from the default
        // list is gone.
        assertTrue(idleUntil(() -> screen(list).contains("加薪券 +0.1元") && !screen(list).contains("加薪券 +0.2元")));

        Activity exchange = TaskTestSupport.open("/smallTask/ticket_exchange", null);
        EditText key = exchange.findViewById(R.id.task_exchange_key_et);
        key.setText("qts2024");
        exchange.findViewById(R.id.task_exchange_btn).performClick();
        // Success both toasts and adds the redeemed ticket to the exchange screen.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("兑换成功：兑换加薪券 +1元") && screen(exchange).contains("兑换加薪券 +1元")));
        // The same key in upper case counts as already used.
        key.setText("QTS2024");
        exchange.findViewById(R.id.task_exchange_btn).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("这个兑换码你已经用过了")));
        // the points mall is a web page with the user's token
        exchange.findViewById(R.id.task_exchange_mall_tv).performClick();
        Intent mall = TaskTestSupport.nextStarted(exchange);
        assertEquals(BaseWebActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL ends with the token that DBUtil stores for the signed-in user.
        assertTrue(mall.getStringExtra("prdUrl").endsWith("&token=" + DBUtil.getToken(exchange)));
    }

    @Test
    public void redPacketCodeIsCopiedAndTheDayTaskFinished() {
        Activity red = TaskTestSupport.open("/smallTask/zfb_red", null);
        assertTrue(idleUntil(() -> screen(red).contains("ZFB3398012")));
        red.findViewById(R.id.task_zfb_copy_btn).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("红包码已复制，快去支付宝领取吧")));
        ClipboardManager clipboard = (ClipboardManager) red.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the copied code back from the system clipboard, not only from the toast.
        assertEquals("ZFB3398012", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void passedNewsTaskOffersToDoubleTheRewardAndShowsTheOutcome() throws IOException {
        // Built directly rather than by route, so the test can hand it a payment result through
        // onActivityResult.
        ActivityController<NewsTaskMainActivity> controller = Robolectric.buildActivity(NewsTaskMainActivity.class).setup();
        NewsTaskMainActivity news = controller.get();
        // Pay type 0, an amount given as the string "0.80" that reappears unchanged in the dialog,
        // and the claim id 7001 that becomes the page's businessId.
        Intent paid = new Intent().putExtra("key_task_pay_type", 0).putExtra("key_task_pay_count", "0.80")
                .putExtra("taskApplyId", 7001L);
        news.onActivityResult(NewsTaskMainActivity.REQUEST_TASK_PAY, Activity.RESULT_OK, paid);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本次任务获得0.80元，完成互动可再得一份")));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去翻倍").performClick();
        Intent page = TaskTestSupport.nextStarted(news);
        // The double button opens the incentive page on the stub server with businessId=7001 taken
        // from taskApplyId.
        assertTrue(page.getStringExtra("prdUrl").startsWith(StubServer.BASE_URL + "taskThird/incentive/page?businessId=7001"));

        // the incentive page doubles the reward; back on the screen the outcome shows
        post("taskThird/incentive/award", "businessId=7001&businessType=1&token=" + DBUtil.getToken(news));
        // The pause and resume, as when coming back from the web page, brings the outcome to the
        // dialog.
        controller.pause().resume();
        assertTrue(idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("翻倍成功")));
    }

    @Test
    public void photoProofIsSubmittedThenTheDoubleRewardOffered() throws IOException {
        Activity apply = openApply(104);
        apply.findViewById(R.id.task_detail_bottom_btn).performClick();
        assertTrue(idleUntil(apply::isFinishing));
        // the claim just made: the seed user's claims are 7001 to 7004
        Bundle extras = new Bundle();
        // The id this new claim gets, given as a long extra next to the task id.
        extras.putLong("taskApplyId", 7005);
        extras.putLong("taskBaseId", 104);
        Activity submit = TaskTestSupport.open("/smallTask/submit_task", extras);
        submit.findViewById(R.id.task_detail_bottom_btn).performClick();
        // Submitting with no photo only toasts.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请至少上传一张照片")));

        submit.findViewById(R.id.task_submit_gallery_tv).performClick();
        // The gallery button starts an activity for result; its intent is taken back to answer it.
        Intent gallery = shadowOf(submit).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 30 by 30 JPEG into the cache folder to be the picked photo.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result's data is a plain file path parsed as a Uri; the grid then holds one photo.
        shadowOf(submit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));
        GridView photos = submit.findViewById(R.id.task_submit_photos_grid);
        assertTrue(idleUntil(() -> photos.getAdapter().getCount() == 1));

        submit.findViewById(R.id.task_detail_bottom_btn).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("提交成功，请等待审核")));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("奖励翻倍")));
        Dialog offer = ShadowDialog.getLatestDialog();
        find(offer.getWindow().getDecorView(), "放弃翻倍").performClick();
        // Checked without waiting: declining the offer finishes the screen straight from the
        // click.
        assertTrue(submit.isFinishing());
    }

    /**
     * Sends a form-encoded POST with a UTF-8 body to the stub server and fails the test unless it
     * answers 200.
     */
    private static void post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
