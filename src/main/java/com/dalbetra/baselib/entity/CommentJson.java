package com.dalbetra.baselib.entity;

/**
 * JSON body of the comment list request.
 */
public class CommentJson {
    private int talkId;
    private int pageNum;

    public CommentJson(int talkId, int pageNum) {
        this.talkId = talkId;
        this.pageNum = pageNum;
    }
}
