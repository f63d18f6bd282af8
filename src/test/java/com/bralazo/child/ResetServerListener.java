package com.bralazo.child;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Before each test: puts the stand-in server's data back to its seed, so that tests don't see each other's
 * changes, and marks that a new test has begun (TestServer.start() then clears what earlier tests left).
 */
public class ResetServerListener extends RunListener {

    /**
     * System properties carry the hand-off because this listener and the tests live in different
     * class loaders.
     */
    static final String KEY = "bralazo.test.reset";
    /** A new object for each test; TestServer compares it with the one it saw last. */
    static final String TEST = "bralazo.test.current";

    @Override
    public void testStarted(Description description) {
        // Compared by identity, so each test gets a fresh mark.
        System.getProperties().put(TEST, new Object());
        Object reset = System.getProperties().get(KEY);
        // Absent until TestServer.start() has run once; earlier tests get no reset.
        if (reset instanceof Runnable) {
            ((Runnable) reset).run();
        }
    }
}
