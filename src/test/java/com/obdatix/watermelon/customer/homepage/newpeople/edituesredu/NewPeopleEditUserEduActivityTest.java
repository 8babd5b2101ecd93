/*
 * Walks the new-user resume task from start to end: a phone is signed in on the server, the page
 * is opened through RouteJumper by its jump key with an award parameter, and the form is filled by
 * taps and by direct item clicks on dialog and picker lists. Saving is checked twice: on screen by
 * the award text, and on the server by a direct POST that reads the stored education back with the
 * same token. The helpers find a dialog's lists, click a list item by its text, and make that
 * POST.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.edituesredu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.ui.RegSelectSchoolActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.obdatix.watermelon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The new user's resume task, opened by its jump key as the new-user list opens it: the checks
 * before sending, the town lists, the school picker, saving, and the award shown at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPeopleEditUserEduActivityTest {

    /**
     * Kept from prepare so the test can sign a phone in and use its token, both in the app and in
     * the direct request.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Test
    public void fillsAndSavesTheEducationThenShowsTheAward() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        String token = server.signIn("13800138000");
        // Storing the server's token makes the page's requests run as the signed-in user, whose
        // stored education then fills the form.
        DBUtil.setToken(driver.application(), token);
        JumpEntity task = new JumpEntity();
        task.jumpKey = "NEW_USER_RESUME";
        // The award text given here is what the final screen must show after saving.
        task.param = "[{\"key\":\"awardTxt\",\"value\":\"2.00元\"}]";
        RouteJumper.jump(driver.application(), task);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof NewPeopleEditUserEduActivity, 5000));
        NewPeopleEditUserEduActivity form = (NewPeopleEditUserEduActivity) driver.top();
        TextView school = form.findViewById(R.id.tv_school);
        // the stored education fills the form
        assertTrue(driver.settleUntil(() -> "浙江大学".equals(school.getText().toString()), 5000));

        ((EditText) form.findViewById(R.id.et_name)).setText("");
        driver.tap("提交");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_name)).setText("李晓雨");
        driver.tap("rb_female");
        pick(driver, "tv_school_type", "高中");
        // Choosing "高中" as the school type shows the ll_high block.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_high).getVisibility());
        driver.tap("tv_school_location");
        ListView provinces = list(driver, 0);
        // The province list fills after the dialog opens, so the test waits for its five entries
        // before clicking.
        assertTrue(driver.settleUntil(() -> provinces.getCount() == 5, 5000));
        click(provinces, "浙江省");
        ListView towns = list(driver, 1);
        // The second list fills for the chosen province, here with two towns; the field then shows
        // province and town joined by a space.
        assertTrue(driver.settleUntil(() -> towns.getCount() == 2, 5000));
        click(towns, "杭州");
        assertEquals("浙江省 杭州", ((TextView) form.findViewById(R.id.tv_school_location)).getText().toString());

        // a college student picks the school on the picker
        pick(driver, "tv_school_type", "大学");
        driver.tap("tv_school");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof RegSelectSchoolActivity, 5000));
        RegSelectSchoolActivity picker = (RegSelectSchoolActivity) driver.top();
        EditText keyword = picker.findViewById(com.obdatix.common.R.id.et_keyword);
        keyword.setText("深圳");
        // Triggers the search as the keyboard's search key would, since setting the text alone
        // starts no request.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView schools = picker.findViewById(com.obdatix.common.R.id.lv_school);
        assertTrue(driver.settleUntil(() -> schools.getCount() == 3, 5000));
        click(schools, "深圳大学");
        assertTrue(driver.settleUntil(() -> driver.top() == form && "深圳大学".equals(school.getText().toString()), 5000));

        // the button is below the fold now
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(driver.settleUntil(() -> driver.texts().contains("2.00元"), 5000));
        // The POST reads the education back from the server, proving the save reached it and
        // stored the picked school's id.
        assertTrue(post("accountCenter/userEducation/get/educationInfo", token).contains("\"schoolId\":\"301\""));
        driver.tap("iv_close");
        assertTrue(form.isFinishing());
        // Closing the award must also announce the finished task to the rest of the app by this
        // broadcast.
        assertTrue(shadowOf(driver.application()).getBroadcastIntents().stream()
                .anyMatch(i -> "NEW_USER_TAST_FINISH".equals(i.getAction())));
    }

    /** Taps the field, then the option of the dialog it opens. */
    private static void pick(AppDriver driver, String field, String option) {
        driver.tap(field);
        // The field must open an AlertDialog as the latest dialog; any other dialog makes this
        // cast throw.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), option);
        // Lets the looper run what the item click queued, so the form shows the choice before the
        // next step.
        driver.settle(0, 0, 0);
    }

    /** The index-th list of the latest dialog (the town picker has two side by side). */
    private static ListView list(AppDriver driver, int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<ListView> lists = new java.util.ArrayList<>();
        // Lists are gathered depth-first, so index 0 is the first list in view order.
        collect(dialog.getWindow().getDecorView(), lists);
        return lists.get(index);
    }

    private static void collect(View view, java.util.List<ListView> lists) {
        // A ListView is added without searching its children, so only the outermost lists are
        // found.
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lists);
            }
        }
    }

    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared by their string form; the first match is clicked, and no match
            // ends the test with an AssertionError.
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // A fresh row view is built for the position, and the position also serves as the
                // row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static String post(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream out = c.getOutputStream()) {
                // The body is empty; the token in the Authorization header is all the request
                // carries.
                out.write(new byte[0]);
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure gives an empty string, so the caller's contains check fails instead of
            // the test erroring.
            return "";
        }
    }
}
