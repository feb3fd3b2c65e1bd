package com.evvenix.tracksecurity.utils;

/**
 * EventBus message. Screens post either a text (such as "loginSuccess" or "submitSuccess") or an
 * object (an InspectBean saved or sent from a draft); the other field stays null.
 */
public class StickyEvent {
    public String msg;
    public Object object;

    public StickyEvent(String msg) {
        this.msg = msg;
    }

    public StickyEvent(Object object) {
        this.object = object;
    }
}
