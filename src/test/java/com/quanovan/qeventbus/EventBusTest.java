/*
 * Exercises the bus returned by EventBusLocator. A consumer registered under a tag receives posted
 * events on the main looper thread. Registering the same tag again replaces the earlier consumer,
 * and unregister by tag stops delivery. Both tests share the DefaultEventBus singleton, so each
 * one unregisters its tag.
 */
package com.quanovan.qeventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Tagged implements EventBus.TaggedEvent {
        final int tag;

        Tagged(int tag) {
            this.tag = tag;
        }

        @Override
        public int getTag() {
            return tag;
        }
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s), for the singleton to report an observer. It
     * fails the test if none appears.
     */
    private static void waitForObservers() throws InterruptedException {
        // register subscribes on the calling thread, so this normally holds at once
        for (int i = 0; i < 200 && !DefaultEventBus.getInstance().hasObservers(); i++) {
            Thread.sleep(10);
        }
        assertTrue(DefaultEventBus.getInstance().hasObservers());
    }

    @Test
    public void taggedConsumerGetsPostedEventOnMainThread() throws Exception {
        EventBus bus = EventBusLocator.getEventBus();
        List<Integer> tags = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        bus.register((Consumer<Object>) event -> {
            tags.add(((EventBus.TaggedEvent) event).getTag());
            threads.add(Thread.currentThread());
        }, "main");
        waitForObservers();
        Thread.sleep(50);

        bus.post(new Tagged(7));
        // Idling the main looper runs any delivery queued there before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(7), tags);
        // The consumer ran on the main looper's thread, not on the thread that called post.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        // A null consumer with the tag removes the registration by tag alone, leaving the
        // singleton free of this test's observer.
        bus.unregister(null, "main");
    }

    @Test
    public void registeringATagAgainReplacesItsConsumerAndUnregisterStopsIt() throws Exception {
        EventBus bus = EventBusLocator.getEventBus();
        List<String> got = new ArrayList<>();
        bus.register((Consumer<Object>) event -> got.add("first"), "tag");
        // Same tag as the line above. After one post, the list holds only "second", so the first
        // consumer was dropped rather than kept alongside the new one.
        bus.register((Consumer<Object>) event -> got.add("second"), "tag");
        waitForObservers();
        Thread.sleep(50);

        bus.post(new Tagged(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("second"), got);

        // After this, the next post reaches no consumer and got stays unchanged.
        bus.unregister(null, "tag");
        bus.post(new Tagged(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("second"), got);
    }
}
