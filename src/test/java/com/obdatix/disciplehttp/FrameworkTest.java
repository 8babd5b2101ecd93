/*
 * Checks the framework as the application sets it up: requests made through HttpServiceFactory
 * pass DefaultTransformer and reach BaseObserver callbacks, tracker events reach the stub server,
 * the config center fetches a value, and the router starts an activity by path. The server is
 * prepared once for the class, and each test starts asynchronous work, then waits up to 10 s with
 * settleUntil, which runs the main looper between checks.
 */
package com.obdatix.disciplehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdatix.common.api.BasicDataApi;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.ui.SimilarityJobActivity;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;
import com.obdatix.tasktribe.AppDriver;
import com.obdatix.stubserver.StubServer;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The framework as the application sets it up (WatermelonApplication.onCreate): requests through
 * HttpServiceFactory with the common interceptor, the tracker, the config center and the router.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Static so that each test can read what the one server has received.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs before the first test's application exists, so the server and http.agent are ready
        // when the app's interceptor runs.
        server = AppDriver.prepare();
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and its
     * FileProvider cache clearing.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Both requests run at once; the jump map arrives in onNext, while the school tag request ends
     * in onBusinessError instead.
     */
    @Test
    public void requestReachesTheServerAndComesBackThroughTheTransformer() {
        List<JumpUrlEntity> jumps = new ArrayList<>();
        List<Integer> businessErrors = new ArrayList<>();
        HttpServiceFactory.create(BasicDataApi.class).getJumpMap(new HashMap<>())
                .compose(new DefaultTransformer<BaseResponse<ArrayList<JumpUrlEntity>>>(app.application()))
                .subscribe(new BaseObserver<BaseResponse<ArrayList<JumpUrlEntity>>>(app.application()) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<JumpUrlEntity>> response) {
                        jumps.addAll(response.getData());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // school tags without the town they belong to are refused by the server with 4001
        HttpServiceFactory.create(BasicDataApi.class).getSchoolTag(new HashMap<>())
                .compose(new DefaultTransformer<BaseResponse<ArrayList<SchoolTagVO>>>(app.application()))
                .subscribe(new BaseObserver<BaseResponse<ArrayList<SchoolTagVO>>>(app.application()) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<SchoolTagVO>> response) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        businessErrors.add(e.getCode());
                    }
                });

        // Both callbacks must have fired: at least one jump entry and one business error.
        assertTrue(app.settleUntil(() -> !jumps.isEmpty() && !businessErrors.isEmpty(), 10000));
        assertTrue(jumps.stream().anyMatch(j -> "PART_JOB_DETAIL".equals(j.jumpKey)
                && "/jobs/workdetail".equals(j.path)));
        // Exactly one business error, with code 4001.
        assertEquals(List.of(4001), businessErrors);
    }

    @Test
    public void trackerEventsReachThePulsarEndpoint() {
        // Counts the events first, so that only events received after this point, skipped past
        // with skip(before), can match.
        int before = server.receivedEvents().size();
        EventEntity event = new EventEntity();
        event.setEventType(EventEntity.EVENT_TYPE_CLICK);
        event.setEventId("frameworkTestClick");
        QTracker.getInstance().uploadEventNow(event);

        assertTrue(app.settleUntil(() -> server.receivedEvents().stream().skip(before)
                .anyMatch(e -> e.contains("frameworkTestClick")), 10000));
    }

    @Test
    public void configCenterValueIsFetchedAndReadBack() {
        // Starts the fetch; until it has stored a value, getValue returns the default "none".
        ConfigCenter.getVersionControl(app.application());

        assertTrue(app.settleUntil(() -> "ALL".equals(ConfigCenter.getValue("updateChannel", "none")), 10000));
    }

    @Test
    public void navigationByPathStartsTheRegisteredActivity() {
        // A plain activity serves only as the context the navigation starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        RouteBuilder.newInstance("/jobs/similarity_job").withLong("partJobId", 7L).navigation(from);

        // Robolectric records the started intent instead of launching it, so the check is the
        // resolved class name.
        assertEquals(SimilarityJobActivity.class.getName(),
                Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
