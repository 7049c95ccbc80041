/*
 * Checks Flux's delivery rule with two recording stores and one ActionCreator. Actions are
 * dispatched from short-lived background threads, and the main looper is run by hand between the
 * steps. The test covers three stages: before launch, between launch and shutdown, and an action
 * still pending at shutdown. Only the one in the middle may reach the stores.
 */
package com.healthcare.gemflower.arch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Flux hands actions from any thread to every store on the main thread, between launch and shutdown. */
@RunWith(RobolectricTestRunner.class)
public class FluxTest {

    /**
     * Records every action it gets, and whether each onAction call ran on the main looper.
     */
    static class StoreA extends AbsStore {
        final List<Action> actions = new ArrayList<>();
        boolean onlyOnMain = true;

        @Override
        protected void onAction(Action action) {
            // With &=, one call off the main thread leaves the flag false for good, even if later
            // calls come on main.
            onlyOnMain &= Looper.myLooper() == Looper.getMainLooper();
            actions.add(action);
        }
    }

    /**
     * A second store of its own class, so the test sees one action reach more than one registered
     * store.
     */
    static class StoreB extends StoreA {
    }

    private final ActionCreator creator = new ActionCreator() { };

    /**
     * join makes sure dispatch has returned before the test goes on. Anything not yet delivered
     * can then only be waiting in the main looper's queue.
     */
    private void dispatchFromBackground(Action action) throws InterruptedException {
        Thread thread = new Thread(() -> creator.dispatch(action));
        thread.start();
        thread.join();
    }

    @Test
    public void backgroundActionsReachEveryStoreOnTheMainThreadOnlyWhileLaunched() throws Exception {
        Flux flux = new Flux();
        StoreA a = new StoreA();
        StoreB b = new StoreB();
        flux.addStore(a);
        flux.addStore(b);
        flux.addActionCreator(creator);
        dispatchFromBackground(new Action(1, Action.STATE_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.actions.isEmpty());

        flux.launch();
        Action action = new Action(2, Action.STATE_SUCCESS);
        dispatchFromBackground(action);
        // Still empty after the dispatching thread has ended, so delivery is posted to the main
        // thread rather than made on the caller's thread.
        assertTrue(a.actions.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(action), a.actions);
        assertEquals(Collections.singletonList(action), b.actions);

        // Action 3 is dispatched while launched, but shutdown comes before the looper runs it.
        // Size 1 afterwards means its queued delivery was dropped.
        dispatchFromBackground(new Action(3, Action.STATE_SUCCESS));
        flux.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.actions.size());
        assertTrue(a.onlyOnMain && b.onlyOnMain);
    }
}
