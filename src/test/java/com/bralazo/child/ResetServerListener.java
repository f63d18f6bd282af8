package com.bralazo.child;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Puts the stand-in server's data back to its seed before each test, so that tests don't see each other's changes. */
public class ResetServerListener extends RunListener {

    static final String KEY = "bralazo.test.reset";

    @Override
    public void testStarted(Description description) {
        Object reset = System.getProperties().get(KEY);
        if (reset instanceof Runnable) {
            ((Runnable) reset).run();
        }
    }
}
