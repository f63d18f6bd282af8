package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (no registry serves it): told the outcome of setting an alias
 * (0 = done).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
