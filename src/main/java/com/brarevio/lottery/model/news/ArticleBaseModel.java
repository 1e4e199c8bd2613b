/*
 * Every member is a getter, so values come only from whatever fills the private fields. get_id
 * keeps the underscore of _id, and commentCount stays 0 if it is never set.
 */
package com.brarevio.lottery.model.news;

/**
 * Fields every article row shares; the JSON keys are the field names.
 */
public class ArticleBaseModel {
    private String _id;
    private String title;
    private String url;
    private String tag;
    private String thumbnail;
    private int commentCount;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
