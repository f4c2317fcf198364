/*
 * Holds one item of the wind list: a title, content and a picture. Being Serializable, an item can
 * be passed on whole.
 */
package com.dalbetra.baselib.entity;

import java.io.Serializable;

public class WindStormBean implements Serializable {
    private String title;
    private String content;
    private String picture;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }
}
