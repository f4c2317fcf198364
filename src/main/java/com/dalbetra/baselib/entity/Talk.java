/*
 * Holds one talk as Gson parses it: its ids, text, picture, publish time, four counters, a liked
 * flag, a follow flag and the author as a nested User. Only the follow flag and the user have
 * setters, so a screen can change them in place while the counters stay as the server sent them.
 * Because Talk and User are both Serializable, a talk keeps its author when it is serialized.
 */
package com.dalbetra.baselib.entity;

import java.io.Serializable;

/**
 * A published talk; publishTime is in milliseconds.
 */
public class Talk implements Serializable {
    private int id;
    private int userId;
    private String content;
    private String picture;
    private long publishTime;
    private int zanCount;
    private int commentCount;
    private int browserCount;
    private int forwardCount;
    private boolean hasZan;
    private boolean follow;
    private User user;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getBrowserCount() {
        return browserCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public boolean isHasZan() {
        return hasZan;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
