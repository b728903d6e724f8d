/*
 * Immutable display item: its four strings are set once in the constructor and only read
 * afterwards, because there are no setters. Nothing here checks for null or empty input; each
 * getter returns exactly what was passed in.
 */
package com.cylezo.measure.bean;

/**
 * 推荐商品：标题、说明、图片、链接
 */
public class RecommendProduct {
    private String productTitle;
    private String productHint;
    private String productIcon;
    private String productLink;

    public RecommendProduct(String productTitle, String productHint, String productIcon, String productLink) {
        this.productTitle = productTitle;
        this.productHint = productHint;
        this.productIcon = productIcon;
        this.productLink = productLink;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductHint() {
        return productHint;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductLink() {
        return productLink;
    }
}
