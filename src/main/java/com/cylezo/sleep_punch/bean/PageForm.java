/*
 * Generic wrapper that exposes only the content part of a paged response.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

/**
 * 分页结果：{"content":...}
 */
public class PageForm<T> implements Serializable {

    private T content;

    public T getContent() {
        return content;
    }
}
