package com.dalbetra.baselib.entity;

/**
 * One sign-in of a user; time is in seconds.
 */
public class Sign {
    private long time;

    public long getTime() {
        return time;
    }
}
