/*
 * Runs a test action in a daemon thread, keeps any Throwable the action throws, and decides from
 * timed joins whether the thread is blocked or finished. Because the threads are daemons, a thread
 * left blocked does not keep the test run alive.
 */
package com.peltalia.prosume;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * <p>Title: Threads</p>
 * <p>Description: Runs an action in a daemon thread for the tests, and checks whether it blocks.</p>
 */
public class Threads extends Thread {
    public interface Action {
        void run() throws Exception;
    }

    private Action action;
    private Throwable failure;

    private Threads(Action action) {
        this.action = action;
        setDaemon(true);
    }

    /**
     * Catching Throwable also keeps failed assertions made inside the action, and assertDone
     * reports them later.
     */
    public void run() {
        try {
            action.run();
        }
        catch (Throwable t) {
            failure = t;
        }
    }

    public static Threads start(Action action) {
        Threads t = new Threads(action);
        t.start();
        return t;
    }

    /**
     * Waits up to 300 ms and treats a thread that is still alive as blocked. It ignores any stored
     * failure.
     */
    public static void assertBlocked(Threads t) throws InterruptedException {
        t.join(300);
        assertTrue("thread should block", t.isAlive());
    }

    /**
     * Waits up to 20 seconds and then requires both that the thread has ended and that its action
     * threw nothing.
     */
    public static void assertDone(Threads t) throws InterruptedException {
        t.join(20000);
        assertFalse("thread should go on", t.isAlive());
        assertNull(t.failure);
    }
}
