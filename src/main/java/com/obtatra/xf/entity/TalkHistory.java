/*
 * Stores a snapshot of one talk and its author's profile as one flat row. The key talkId is
 * separate from the plain int id field; both are written, but TalkHistoryDao keys rows on talkId
 * only. TalkHistoryDao builds objects through the full constructor when reading, refills existing
 * ones through the setters, and writes rows from the getters. The constructor's parameter order
 * therefore has to follow the column order 0 to 16 used there.
 */
package com.obtatra.xf.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One opened talk with its author (greenDAO table TALK_HISTORY), keyed by the talk id. The other
 * fields carry the names of Talk's and User's fields, so MyUtil.copyFields fills both from it.
 */
@Entity
public class TalkHistory {
    /**
     * Boxed so that it can be null before insert, in which case SQLite picks the row id and
     * TalkHistoryDao writes it back here; a key already present in the table makes a plain insert
     * fail on the primary key.
     */
    @Id
    private Long talkId;
    /**
     * Primitive fields like this one map to NOT NULL columns and are always written; an unset
     * value is stored as 0.
     */
    private int browserCount;
    private int commentCount;
    private String content;
    private int forwardCount;
    private boolean hasZan;
    /**
     * This plain int is an ordinary NOT NULL column and plays no part in the key, unlike talkId.
     */
    private int id;
    private String picture;
    /**
     * Stored as a 64-bit integer and read back with getLong; its unit is not fixed in this class.
     */
    private long publishTime;
    private int userId;
    private int zanCount;
    private String head;
    private String nickName;
    /**
     * Written to its column as is, like every other String field; null leaves the column NULL.
     */
    private String password;
    private String phone;
    private String signature;
    private int talkCount;

    /**
     * Values arrive by position from TalkHistoryDao.readEntity, so this order must stay equal to
     * the column indexes. Swapping two int parameters would still compile and would silently mix
     * up the counts.
     */
    public TalkHistory(Long talkId, int browserCount, int commentCount, String content,
                       int forwardCount, boolean hasZan, int id, String picture, long publishTime,
                       int userId, int zanCount, String head, String nickName, String password,
                       String phone, String signature, int talkCount) {
        this.talkId = talkId;
        this.browserCount = browserCount;
        this.commentCount = commentCount;
        this.content = content;
        this.forwardCount = forwardCount;
        this.hasZan = hasZan;
        this.id = id;
        this.picture = picture;
        this.publishTime = publishTime;
        this.userId = userId;
        this.zanCount = zanCount;
        this.head = head;
        this.nickName = nickName;
        this.password = password;
        this.phone = phone;
        this.signature = signature;
        this.talkCount = talkCount;
    }

    public Long getTalkId() {
        return talkId;
    }

    public void setTalkId(Long talkId) {
        this.talkId = talkId;
    }

    public int getBrowserCount() {
        return browserCount;
    }

    public void setBrowserCount(int browserCount) {
        this.browserCount = browserCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public boolean getHasZan() {
        return hasZan;
    }

    public void setHasZan(boolean hasZan) {
        this.hasZan = hasZan;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }
}
