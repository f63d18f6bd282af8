/*
 * Holds no fields; receivers identify it purely by its class among the BaseEvent subclasses.
 */
package com.bralazo.child.event;

import com.bralazo.child.event.base.BaseEvent;

/**
 * 用户信息更新
 */
public class UpdateUserInfoEvent extends BaseEvent {

    public UpdateUserInfoEvent() {
    }
}
