package com.dalbetra.baselib.net;

/**
 * A failed request: the HTTP code (-1 when no answer came) and the message.
 */
public class ExceptBean {
    private int code;
    private String message;

    public ExceptBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
