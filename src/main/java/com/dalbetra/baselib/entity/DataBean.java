package com.dalbetra.baselib.entity;

import java.util.List;

/**
 * One page of a paged list.
 */
public class DataBean<T> {
    private List<T> list;
    private boolean hasMore;

    public List<T> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
