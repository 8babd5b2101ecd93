/*
 * Drives NewPeoplePresenterImpl against the server that AppDriver.prepare starts. A RecordingView,
 * hosted in a Robolectric activity, captures what the presenter hands back. The test signs in and
 * loads two pages of the new-user list. It then claims the red packet of step 1 twice and of step
 * 2 once. Results arrive asynchronously, so each call is followed by driver.settleUntil with a
 * 5000 ms limit, and a false return fails the assertion. Assertions only read the fields that the
 * view's callbacks fill in.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.obdatix.watermelon.customer.homepage.newpeople.contract.NewPeopleContract;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewPeopleEntity;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedInfo;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.RedDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The new-user list and red packet over the stand-in. No screen of the app shows this presenter,
 * so a recording view stands in for one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPeoplePresenterImplTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test. The returned server is kept for signIn, which issues the
        // token stored below.
        server = AppDriver.prepare();
    }

    @Test
    public void pagesTheListThenReceivesTheFinishedStepOnce() {
        AppDriver driver = new AppDriver();
        // the seed user has filled in the education: the first step is done
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        // The view needs a live RxAppCompatActivity because getViewActivity and bindToLifecycle
        // both delegate to it. Robolectric's setup() drives the activity through its creation
        // lifecycle first.
        RecordingView view = new RecordingView(Robolectric.buildActivity(HostActivity.class).setup().get());
        NewPeoplePresenterImpl presenter = new NewPeoplePresenterImpl(view);

        // Page 1 with size 3. The wait needs both refreshTaskList and showRedPackageStep to have
        // fired, since the list and the step statuses are asserted together.
        presenter.getNewPeopleListData(1, 3);
        assertTrue(driver.settleUntil(() -> view.refreshed != null && view.steps != null, 5000));
        assertEquals(3, view.refreshed.getResourcePage().results.size());
        assertEquals("NEW_USER_RESUME", view.refreshed.getResourcePage().results.get(1).jumpKey);
        // Step statuses: 1 for the step the seed user has already finished, 0 for the next step.
        assertEquals(1, view.steps.get(0).status);
        assertEquals(0, view.steps.get(1).status);

        // The second page arrives through loadMoreFinish rather than refreshTaskList, so view.more
        // is checked. Only 2 rows come back after the first 3.
        presenter.getNewPeopleListData(2, 3);
        assertTrue(driver.settleUntil(() -> view.more != null, 5000));
        assertEquals(2, view.more.getResourcePage().results.size());

        // Claiming step 1's packet reaches showRedPopupWindow with the amount.
        presenter.receiveRedPackage(1);
        assertTrue(driver.settleUntil(() -> view.red != null, 5000));
        assertEquals("2.00", view.red.money);

        // Clearing the field lets the final assertNull prove that neither of the two later claims
        // reached showRedPopupWindow.
        view.red = null;
        // A repeated claim of step 1 and a claim of the unfinished step 2 each end in a toast,
        // read through ShadowToast. The view's showToast records nothing, so these toasts are
        // raised outside the view.
        presenter.receiveRedPackage(1);
        assertTrue(driver.settleUntil(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()), 5000));
        presenter.receiveRedPackage(2);
        assertTrue(driver.settleUntil(() -> "完成任务后才能领取红包".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(view.red);
    }

    /** The activity the recording view lives in. */
    public static class HostActivity extends RxAppCompatActivity {
    }

    /**
     * Records only the entities given to refreshTaskList, loadMoreFinish, showRedPackageStep and
     * showRedPopupWindow. Every other callback is a no-op, so an error or an empty state shows up
     * only as a settleUntil timeout.
     */
    static class RecordingView implements NewPeopleContract.NewPeopleView {
        final RxAppCompatActivity activity;
        NewPeopleEntity refreshed;
        NewPeopleEntity more;
        ArrayList<NewUserRedInfo> steps;
        RedDetail red;

        RecordingView(RxAppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void refreshTaskList(NewPeopleEntity entity) {
            refreshed = entity;
        }

        @Override
        public void loadMoreFinish(NewPeopleEntity entity) {
            more = entity;
        }

        @Override
        public void loadNoData() {
        }

        @Override
        public void showNoDataView() {
        }

        @Override
        public void dealLoadDataError() {
        }

        @Override
        public void showRedPackageStep(ArrayList<NewUserRedInfo> list) {
            steps = list;
        }

        @Override
        public void onError() {
        }

        @Override
        public void showRedPopupWindow(RedDetail redDetail) {
            red = redDetail;
        }

        @Override
        public void withPresenter(NewPeopleContract.NewPeoplePresenter presenter) {
        }

        @Override
        public Context getViewActivity() {
            return activity;
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            // Binds the presenter's requests to the host activity's lifecycle.
            return activity.bindToLifecycle();
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void showProgress(String msg) {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showToast(String msg) {
        }
    }
}
