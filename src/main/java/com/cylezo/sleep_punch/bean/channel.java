/*
 * Article channel made of a numeric id and a display name, serializable so it can be passed as a
 * whole.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

/**
 * 文章栏目
 */
public class channel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
