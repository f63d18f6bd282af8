package com.talnovel.rxjava;

import rx.Scheduler;

/**
 * The main-thread scheduler, backed by rxandroid's.
 */
public final class AndroidSchedulers {

    /**
     * Static accessor only; never instantiated.
     */
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
