/*
 * Drives the resume screen in Robolectric against the stub server. Before each test, setUp resets
 * the seed data, signs in the seed user, opens the resume route and waits for the completeness
 * percentage to load. The album test deletes the seed photo through a confirm dialog, then adds
 * one back through the camera, and uses the percentage to see that the server recalculated. The
 * parts test opens each edit screen from the resume and either sees it refused by a toast or waits
 * until the resume is back on top showing the saved text.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The resume (/me/resume_step_one) against the stand-in server: the photo album, and its parts
 * edited on their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResumeStepOneActivityTest {

    /**
     * Started once for the class; setUp resets it before every test, so each test begins from the
     * seed data.
     */
    private static StubServer server;
    private AppDriver driver;
    private Activity resume;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        // The token is stored before navigating, so the resume's first load already carries the
        // seed user's sign-in.
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        RouteBuilder.newInstance("/me/resume_step_one").navigation(driver.application());
        // Waiting for the percentage label's prefix, and not only for the activity, means the
        // server's resume is bound before any test reads the album or the percentage.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserResumeStepOneActivity
                && text(R.id.tv_resume_percent).startsWith("简历完整度"), 5000));
        // Kept as the reference instance: backOnResumeWith compares the top activity to it by
        // identity, which shows that an edit screen has finished and this same resume is on top
        // again.
        resume = driver.top();
    }

    /**
     * Reads from whatever activity is on top, so one id resolves on the screen now showing; a
     * missing id or a view that is not a TextView throws.
     */
    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) driver.top().findViewById(id)).setText(text);
    }

    /**
     * True once the resume is on top again and the view shows the saved text; false after 5 s,
     * which the caller asserts against.
     */
    private boolean backOnResumeWith(int id, String text) {
        return driver.settleUntil(() -> driver.top() == resume && text(id).contains(text), 5000);
    }

    @Test
    public void albumPhotosAreDeletedAndAddedFromTheCamera() throws Exception {
        LinearLayout album = resume.findViewById(R.id.ll_resume_album);
        // the seed photo and the add button
        assertEquals(2, album.getChildCount());
        // Captured so the later waits can compare: it must differ after the deletion and match
        // again once a photo is added.
        String before = text(R.id.tv_resume_percent);

        album.getChildAt(0).performClick();
        // Confirms the delete dialog that the click on the first child, the seed photo, opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(driver.settleUntil(() -> album.getChildCount() == 1 && !before.equals(text(R.id.tv_resume_percent)), 5000));

        resume.findViewById(R.id.iv_resume_add_photo).performClick();
        // Item 0 of the source dialog is chosen; takePhoto from the feedback test then delivers a
        // captured picture to the resume with request code 101.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        FeedbackActivityTest.takePhoto(resume, 101);
        // Two children again, one photo plus the add button, and the starting percentage show the
        // server counted the new photo.
        assertTrue(driver.settleUntil(() -> album.getChildCount() == 2 && before.equals(text(R.id.tv_resume_percent)), 5000));
    }

    @Test
    public void partsAreSavedOnTheirScreensAndRefusedOnesSay() {
        resume.findViewById(R.id.ll_resume_contact).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserResumeStepTwoActivity, 5000));
        type(R.id.et_resume_email, "not-an-email");
        driver.top().findViewById(R.id.tv_resume_contact_save).performClick();
        assertTrue(driver.settleUntil(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));

        resume.findViewById(R.id.ll_resume_contact).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserResumeStepTwoActivity, 5000));
        type(R.id.et_resume_email, "xiaoyu@example.com");
        type(R.id.et_resume_qq, "12345678");
        driver.top().findViewById(R.id.tv_resume_contact_save).performClick();
        // The resume's contact line showing the QQ number proves the second, valid attempt was
        // saved.
        assertTrue(backOnResumeWith(R.id.tv_resume_contact, "12345678"));

        // the real name is verified: the sex can't change
        resume.findViewById(R.id.ll_resume_base).performClick();
        // Waiting for the name field to be filled from the server keeps the clicks below from
        // landing on an unpopulated form.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserResumeBaseActivity
                && "李晓雨".equals(text(R.id.et_resume_name)), 5000));
        driver.top().findViewById(R.id.rb_resume_male).performClick();
        driver.top().findViewById(R.id.tv_resume_save).performClick();
        assertTrue(driver.settleUntil(() -> "已通过实名认证，性别不能修改".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Switches back to the stored sex before renaming, so only the name changes and the save
        // is accepted.
        driver.top().findViewById(R.id.rb_resume_female).performClick();
        type(R.id.et_resume_name, "李晓宇");
        driver.top().findViewById(R.id.tv_resume_save).performClick();
        assertTrue(backOnResumeWith(R.id.tv_resume_base, "李晓宇"));

        resume.findViewById(R.id.ll_resume_description).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof EditDesActivity, 5000));
        ((com.obdatix.mobile.qtsui.edittext.QtsMultiEditLayout) driver.top().findViewById(R.id.editMulti))
                .getContent().setText("擅长沟通，做过超市促销。");
        driver.top().findViewById(R.id.save).performClick();
        // The description line shows the start of the saved text, so a partial match is enough.
        assertTrue(backOnResumeWith(R.id.tv_resume_description, "擅长沟通"));

        resume.findViewById(R.id.ll_resume_education).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof EditUserEduActivity
                && ((ListView) driver.top().findViewById(R.id.lv_edu_fields)).getAdapter().getItem(1).toString().contains("市场营销"), 5000));
        // Row 1 of the fields list is the major, as the wait above checked; clicking it opens an
        // input dialog whose view is the EditText set below.
        ListView fields = driver.top().findViewById(R.id.lv_edu_fields);
        fields.performItemClick(null, 1, 1);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("国际贸易");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new major appears in row 1 before the degree is chosen.
        assertTrue(driver.settleUntil(() -> fields.getAdapter().getItem(1).toString().contains("国际贸易"), 5000));
        ListView degrees = driver.top().findViewById(R.id.lv_edu_degrees);
        // Picking degree row 2 returns to the resume with no separate save click, and the resume
        // then shows major and degree joined.
        degrees.performItemClick(null, 2, 2);
        assertTrue(backOnResumeWith(R.id.tv_resume_education, "国际贸易 · 硕士"));
    }
}
