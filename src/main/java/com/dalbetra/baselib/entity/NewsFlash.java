/*
 * Mirrors the news flash answer as a list of day groups, each holding its flashes with their text
 * and creation time. Only the innermost flash is Serializable, so one flash can go through Java
 * serialization by itself but a whole group cannot.
 */
package com.dalbetra.baselib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * News flashes grouped by day; created_at is in seconds.
 */
public class NewsFlash {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private List<LivesBean> lives;

        public List<LivesBean> getLives() {
            return lives;
        }

        public static class LivesBean implements Serializable {
            private String content;
            private long created_at;

            public String getContent() {
                return content;
            }

            public long getCreated_at() {
                return created_at;
            }
        }
    }
}
