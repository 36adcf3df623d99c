package com.taldario.common.event;

/**
 * An event on the app's EventBus: its type code, with an optional payload and a second value.
 */
public class BusEvent {
    public final int type;
    public final Object data;
    public final Object extra;

    public BusEvent(int type) {
        this(type, null, null);
    }

    public BusEvent(int type, Object data) {
        this(type, data, null);
    }

    public BusEvent(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    public Object getData() {
        return data;
    }
}
