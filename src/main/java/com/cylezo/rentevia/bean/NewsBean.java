/*
 * Plain holder for one recommended article: id, title, author and link, with the strings null
 * until set.
 */
package com.cylezo.rentevia.bean;

/**
 * 首页推荐文章
 */
public class NewsBean {
    private int id;
    private String title;
    private String author;
    /**
     * InforMationAdapter shows only title and author; link is not read there.
     */
    private String link;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
