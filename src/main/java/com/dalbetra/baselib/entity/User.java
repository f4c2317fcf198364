/*
 * Holds a user as Gson parses it, or as a caller fills it before sending it as the JSON body of
 * Api.updateUser. Only id, nickName, head and signature have setters; phone and the three counts
 * can only be read. It is Serializable, so a Talk that carries it as its author can be serialized
 * whole.
 */
package com.dalbetra.baselib.entity;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private String phone;
    private String nickName;
    private String head;
    private String signature;
    private int talkCount;
    private int followCount;
    private int fansCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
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

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }
}
