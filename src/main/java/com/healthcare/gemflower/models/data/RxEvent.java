package com.healthcare.gemflower.models.data;

/**
 * An event posted on RxFlowableBus: an action number and optional data.
 */
public class RxEvent {
    public int action;
    public Object data;

    public RxEvent(int action) {
        this(action, null);
    }

    public RxEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}
