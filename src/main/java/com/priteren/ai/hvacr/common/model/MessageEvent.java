package com.priteren.ai.hvacr.common.model;

/**
 * EventBus message between screens, e.g. "event_bus_recharge_service" or "event_bus_add_device".
 */
public class MessageEvent {

    public final String message;

    private MessageEvent(String message) {
        this.message = message;
    }

    public static MessageEvent create(String message) {
        return new MessageEvent(message);
    }
}
