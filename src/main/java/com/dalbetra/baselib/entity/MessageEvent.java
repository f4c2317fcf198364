package com.dalbetra.baselib.entity;

/**
 * EventBus message; id is the main tab to show.
 */
public class MessageEvent {
    private int id;

    public MessageEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
