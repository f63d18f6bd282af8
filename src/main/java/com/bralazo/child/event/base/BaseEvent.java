/*
 * Empty common superclass that gives the event classes one shared base type.
 */
package com.bralazo.child.event.base;

public class BaseEvent {

    public BaseEvent() {
        super();

    }

}
