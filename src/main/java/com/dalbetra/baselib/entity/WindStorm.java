package com.dalbetra.baselib.entity;

/**
 * An item of the top list.
 */
public class WindStorm {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
