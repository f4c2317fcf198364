package com.dalbetra.baselib.entity;

/**
 * The server's common answer: success flag, message and payload.
 */
public class BaseBean<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
