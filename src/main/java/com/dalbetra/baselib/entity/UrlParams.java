package com.dalbetra.baselib.entity;

/**
 * JSON body of the first splash switch request.
 */
public class UrlParams {
    private String channel;
    private String project;

    public UrlParams(String channel, String project) {
        this.channel = channel;
        this.project = project;
    }
}
