package com.dalbetra.baselib.entity;

/**
 * The answer of publishing a talk.
 */
public class PublishTalk {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
