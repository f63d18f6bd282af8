package com.talnovel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of screens that pushed themselves; popping finishes them.
 */
public class StackUtils {
    private static final StackUtils INSTANCE = new StackUtils();
    /**
     * Holds the activities strongly until they are popped.
     */
    private final List<Activity> stack = new ArrayList<Activity>();

    private StackUtils() {
    }

    public static StackUtils getStackManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        // No duplicates: pushing again keeps the first position.
        if (!stack.contains(activity)) {
            stack.add(activity);
        }
    }

    /** Removes the activity from the stack and finishes it. */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity that was never pushed is still finished.
        stack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every stacked activity of that class. */
    public void popActivity(Class<?> cls) {
        // Iterates over a copy because popActivity removes from the stack during the loop.
        for (Activity activity : new ArrayList<Activity>(stack)) {
            // Exact class match; subclasses are not popped.
            if (activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }

    /** Finishes every activity stacked above the first one of that class (all of them if there is none). */
    public void popTopActivitys(Class<?> cls) {
        int index = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        // Top-down, so each pop removes the last element and the indices stay valid: with A, B, C,
        // D and class B, D then C are finished.
        for (int i = stack.size() - 1; i > index; i--) {
            popActivity(stack.get(i));
        }
    }

    public void popAllActivitys() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            popActivity(stack.get(i));
        }
    }

    /** The bottom of the stack, or null when it is empty. */
    public Activity getFirstActivity() {
        return stack.isEmpty() ? null : stack.get(0);
    }
}
