/*
 * Generic wrapper for a ranking response whose entries arrive in a single list.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 步数排行榜：{"list":[...]}
 */
public class BaseStep<T> implements Serializable {

    /**
     * Null if the response has no list.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
