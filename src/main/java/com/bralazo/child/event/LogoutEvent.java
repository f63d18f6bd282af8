/*
 * Carries no data, so receivers tell it apart from other BaseEvent subclasses by its type alone.
 */
package com.bralazo.child.event;

import com.bralazo.child.event.base.BaseEvent;

/**
 * 退出登录 事件class
 */
public class LogoutEvent extends BaseEvent {

    public LogoutEvent() {
    }
}
