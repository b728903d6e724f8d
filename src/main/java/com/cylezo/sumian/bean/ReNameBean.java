/*
 * Mutable holder for one name string; setName returns the same instance so calls can be chained.
 */
package com.cylezo.sumian.bean;

public class ReNameBean {
    private String name;

    public ReNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ReNameBean setName(String name) {
        this.name = name;
        return this;
    }

}
