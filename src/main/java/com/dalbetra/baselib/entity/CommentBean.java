package com.dalbetra.baselib.entity;

/**
 * A comment on a talk; publishTime is in milliseconds.
 */
public class CommentBean {
    private User user;
    private String content;
    private long publishTime;

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
