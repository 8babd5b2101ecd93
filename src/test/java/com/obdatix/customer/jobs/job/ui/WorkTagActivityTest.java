/*
 * Opens the tag page through RouteJumper with WORK_TAG entries, as the app does. It checks three
 * cases: the list and name for a known tag, the empty view for an unknown one, and a promotion
 * whose classes and title come from the entry's param. open waits for a new page on top each time,
 * because the earlier tag pages stay below.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of a tag (/jobs/work_tag), opened as the app opens it: an entry with the jump key
 * WORK_TAG (tagId from the entry's businessId).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTagActivityTest {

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

    /** Opens the entry as the app does (through the jump map) and returns the page on top. */
    private WorkTagActivity open(JumpEntity entry) {
        // From the second call on, the top is already a WorkTagActivity, so the wait also requires
        // a different page than the one captured here.
        Activity below = driver.top();
        RouteJumper.jump(driver.application(), entry);
        assertTrue(driver.settleUntil(() -> driver.top() != below && driver.top() instanceof WorkTagActivity, 8000));
        return (WorkTagActivity) driver.top();
    }

    /**
     * The tag id travels in businessId.
     */
    private static JumpEntity tag(long tagId) {
        JumpEntity entry = new JumpEntity();
        entry.jumpKey = "WORK_TAG";
        entry.businessId = tagId;
        return entry;
    }

    @Test
    public void tagHeadsItsJobsAndAnUnknownTagListsNothing() {
        WorkTagActivity page = open(tag(2));
        ListView list = page.findViewById(R.id.lv_work_tag);
        TextView name = page.findViewById(R.id.tv_work_tag_name);
        // contentEquals compares the name against the CharSequence as shown, with no need for
        // toString.
        assertTrue(driver.settleUntil(() -> "在家做".contentEquals(name.getText()) && titles(list).size() == 5, 8000));
        assertEquals(List.of("线上问卷录入", "电商客服（在家）", "App注册推广", "英语口语陪练", "图片标注（在家）"), titles(list));

        // Tag 99 is not on the server, so the empty view shows and the name stays blank.
        WorkTagActivity unknown = open(tag(99));
        View empty = unknown.findViewById(R.id.empty_work_tag);
        assertTrue(driver.settleUntil(() -> empty.getVisibility() == View.VISIBLE, 8000));
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_work_tag_name)).getText().toString());

        // a promotion names its classes and header itself (the entry's params)
        JumpEntity promotionEntry = tag(0);
        // param is a JSON array of key/value pairs; with isPromotion true, the page takes classIds
        // 4,10 and its header from here instead of from a tag.
        promotionEntry.param = "[{\"key\":\"isPromotion\",\"value\":\"true\"},{\"key\":\"classIds\",\"value\":\"4,10\"},"
                + "{\"key\":\"title\",\"value\":\"技能兼职\"}]";
        WorkTagActivity promotion = open(promotionEntry);
        ListView promoted = promotion.findViewById(R.id.lv_work_tag);
        // The two classes together give four jobs.
        assertTrue(driver.settleUntil(() -> titles(promoted).size() == 4, 8000));
        assertEquals("技能兼职", ((TextView) promotion.findViewById(R.id.tv_work_tag_name)).getText().toString());
    }

    /**
     * Returns an empty list while the adapter is null or the list is hidden, so the callers'
     * polling keeps waiting until it shows.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((WorkEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
