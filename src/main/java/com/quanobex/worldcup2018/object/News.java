/*
 * An immutable value holder for one article: it is filled once through the constructor and only
 * has getters after that.
 */
package com.quanobex.worldcup2018.object;

/**
 * One news article: title, HTML description, link to the article, image link and publish date.
 */
public class News {
    private String title;
    private String description;
    /**
     * NewsFragment parses this string into the URI it opens on tap, so it needs to be a complete
     * link.
     */
    private String link;
    private String linkImg;
    private String pubDate;

    public News(String title, String description, String link, String linkImg, String pubDate) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.linkImg = linkImg;
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public String getPubDate() {
        return pubDate;
    }
}
