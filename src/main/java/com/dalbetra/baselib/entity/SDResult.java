package com.dalbetra.baselib.entity;

/**
 * The decrypted answer of the first splash switch request.
 */
public class SDResult {
    private int status;
    private String url;
    private String dPool;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getDPool() {
        return dPool;
    }
}
