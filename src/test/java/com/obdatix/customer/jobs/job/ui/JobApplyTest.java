/*
 * Covers signing up for part-time jobs through AppDriver against a StubServer. The flows are
 * applying from a job's detail page, a second apply being refused, the resume form for a user with
 * missing details, choosing one store of a multi-store job, and quick sign-up by mobile from the
 * home page. setUp resets the server and builds a new driver, and sign-in is done per test because
 * the quick sign-up test starts signed out. Results are checked on screen and in the jobSignUps
 * table as JSON text.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying for a job from its detail page, and the other ways of signing up: the resume form when
 * the user's details are missing, choosing a store of a multi-store job, and quick sign-up by
 * mobile from the home page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class JobApplyTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
    }

    /**
     * The caller builds the route with its extras; the screen type is checked with isInstance,
     * together with one text that shows the page's data has loaded, within 8000.
     */
    private void open(RouteBuilder route, Class<?> screen, String text) {
        route.navigation(driver.application());
        assertTrue(driver.settleUntil(() -> screen.isInstance(driver.top()) && driver.shows(text), 8000));
    }

    @Test
    public void applyingOpensTheSuccessPageAndASecondApplyIsRefused() {
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        open(RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", 10001), WorkDetailContainerNewActivity.class, "周末商场促销员");

        driver.tapUntil("立即报名", () -> driver.shows("确认报名"));
        // the company's other jobs are offered alongside
        assertTrue(driver.shows("手机卖场导购  160元/天"));
        driver.tapUntil("确认报名", () -> driver.top() instanceof SignSuccessActivity && driver.shows("报名成功"));
        assertTrue(driver.shows("电话联系商家"));
        // A sign-up from the detail page is stored for job 10001 with status 30.
        assertTrue(server.table("jobSignUps").contains("\"partJobId\":10001,\"status\":30"));

        // back on the detail page (not reloaded) the same job is applied for again
        driver.top().finish();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof WorkDetailContainerNewActivity, 5000));
        driver.tapUntil("立即报名", () -> driver.shows("确认报名"));
        // The page was not reloaded and still offers to apply, so the refusal comes from the
        // server; the success page must not open again.
        driver.tapUntil("确认报名", () -> driver.shows("你已报名过该岗位"));
        assertFalse(driver.top() instanceof SignSuccessActivity);
    }

    @Test
    public void missingDetailsAreAskedForOnTheResumeForm() {
        // This seeded user lacks the details the apply needs, so the confirm step opens
        // CompleteResumeActivity instead of the success page.
        DBUtil.setToken(driver.application(), server.signIn("13700137000"));
        open(RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", 10002), WorkDetailContainerNewActivity.class, "奶茶店兼职店员");
        driver.tapUntil("立即报名", () -> driver.shows("确认报名"));
        driver.tapUntil("确认报名", () -> driver.top() instanceof CompleteResumeActivity);
        CompleteResumeActivity form = (CompleteResumeActivity) driver.top();

        ((EditText) form.findViewById(R.id.name)).setText("赵小明");
        // tapUntil is given the view's id name here rather than a visible text, and waits until
        // the choice sheet shows.
        driver.tapUntil("tv_choose_sex", () -> driver.shows("男生"));
        driver.tapUntil("男生", () -> "男生".contentEquals(((TextView) form.findViewById(R.id.tv_choose_sex)).getText()));
        driver.tapUntil("tv_sign_edu", () -> driver.shows("其他"));
        driver.tapUntil("其他", () -> "其他".contentEquals(((TextView) form.findViewById(R.id.tv_sign_edu)).getText()));
        ((EditText) form.findViewById(R.id.school)).setText("深圳中学");

        // the birthday is still missing
        form.findViewById(R.id.tv_submit).performClick();
        // Name, sex, education and school are filled, and the birthday is the only field left, so
        // it is the one refused.
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

        // further down the form
        form.findViewById(R.id.tv_choose_birthday).performClick();
        assertTrue(driver.settleUntil(() -> driver.shows("确定"), 5000));
        // Confirms the date picker as it opens, and waits until the birthday field holds any text.
        driver.tapUntil("确定", () -> !((TextView) form.findViewById(R.id.tv_choose_birthday)).getText().toString().isEmpty());
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SignSuccessActivity && driver.shows("报名成功"), 8000));
        String signUps = server.table("jobSignUps");
        // The table text is the failure message, so a wrong row shows in the report.
        assertTrue(signUps, signUps.contains("\"partJobId\":10002"));
    }

    @Test
    public void aStoreOfAMultiStoreJobIsChosenToSignUpThere() {
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        // Opened by partJobTypeId rather than partJobId. The sign-up is stored under job 10014,
        // the job of the chosen store.
        open(RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobTypeId", 301), WorkDetailContainerNewActivity.class, "鲜味餐饮门店兼职（多门店）");
        driver.tapUntil("选择门店报名", () -> driver.top() instanceof ChooseStoreActivity && driver.shows("鲜味·海岸城店\n南山区海岸城购物中心三楼"));

        // no store chosen yet
        driver.tapUntil("在此门店报名", () -> "请选择门店".equals(ShadowToast.getTextOfLatestToast()));
        // The store row's text holds the name and the address on two lines, and must match as a
        // whole.
        assertTrue(driver.tap("鲜味·海岸城店\n南山区海岸城购物中心三楼") != null);
        driver.tapUntil("在此门店报名", () -> driver.top() instanceof SignSuccessActivity && driver.shows("报名成功"));
        assertTrue(driver.shows("复制微信号：xianwei_hr"));
        // The success page shows the store's contact, and the row is stored with status 30.
        assertTrue(server.table("jobSignUps").contains("\"partJobId\":10014,\"status\":30"));
    }

    @Test
    public void quickSignUpSignsTheMobileInAndUp() {
        // the recommend tab's quick sign-up channel (a QUICK_SIGN jump of the server's jump map)
        open(RouteBuilder.newInstance("/main/mainfragment"), MainFragmentActivity.class, "推荐");
        ViewPager tabs = driver.top().findViewById(R.id.vp_home);
        // Robolectric draws no frames, so the pager's scroll is stepped here as a frame would, up to
        // its page: a tap while it still moves only stops it
        driver.tapUntil("推荐", () -> {
            tabs.computeScroll();
            // The pager has settled when its scroll equals currentItem times its width; for item 1
            // on a 360-pixel pager that is 360.
            return tabs.getScrollX() == tabs.getCurrentItem() * tabs.getWidth() && driver.shows("快速报名");
        });
        driver.tapUntil("快速报名", () -> driver.top() instanceof QuickSignActivity && driver.shows("获取验证码"));
        QuickSignActivity activity = (QuickSignActivity) driver.top();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13600136000");
        // Waits until the server has recorded a code for the mobile.
        driver.tapUntil("获取验证码", () -> server.smsCode("13600136000") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText("000000".equals(server.smsCode("13600136000")) ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.et_name)).setText("孙悦");
        driver.tapUntil("立即报名", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13600136000"));
        driver.tapUntil("立即报名", () -> driver.top() instanceof SignDetailActivityNew && driver.shows("地铁口传单派发"));
        // The test never signed in, so a token here was stored by the quick sign-up itself.
        assertFalse(DBUtil.getToken(driver.application()).isEmpty());
        // The new sign-up is shown as waiting to be accepted.
        assertTrue(driver.shows("待录取"));
    }
}
