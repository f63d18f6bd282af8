/*
 * Declares the name of the custom push-message permission as a string constant.
 */
package com.bralazo.child;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bralazo.child.permission.JPUSH_MESSAGE";
    }
}
