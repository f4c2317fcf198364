package com.dalbetra.baselib.entity;

/**
 * A weekday row of the sign-in screen and whether it is signed.
 */
public class SignDay {
    public String day;
    public boolean sign;

    public SignDay(String day, boolean sign) {
        this.day = day;
        this.sign = sign;
    }

    public boolean isSign() {
        return sign;
    }
}
