package com.dalbetra.baselib.entity;

/**
 * A country and the URL of its flag image.
 */
public class CountryFlag {
    private String name;
    private String flag;

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
