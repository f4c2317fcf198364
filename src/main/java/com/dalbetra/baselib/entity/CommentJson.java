package com.dalbetra.baselib.entity;

/**
 * JSON body of the comment list request.
 */
public class CommentJson {
    private int talkId;

    public CommentJson(int talkId) {
        this.talkId = talkId;
    }
}
