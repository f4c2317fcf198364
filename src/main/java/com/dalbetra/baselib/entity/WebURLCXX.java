/*
 * Mirrors the second splash switch answer: a numeric code plus a nested block holding a status and
 * a URL. Inside this class the name DataBean means the nested class, not entity.DataBean.
 */
package com.dalbetra.baselib.entity;

/**
 * The answer of the second splash switch request.
 */
public class WebURLCXX {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}
