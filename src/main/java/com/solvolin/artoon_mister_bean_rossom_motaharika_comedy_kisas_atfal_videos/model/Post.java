/*
 * Mutable holder for one post: its text, its image and video addresses, and its flags, each
 * reached through a plain accessor. The position and the read flag change after loading, so the
 * instance in the shared post list carries that state from screen to screen.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model;

/**
 * One post of the posts JSON; position is its index in SplashActivity.listAllPosts.
 */
public class Post {

    /**
     * True for posts shown in the slide strip. The home tests expect such posts to be left out of
     * the main list and counted in the slide list instead.
     */
    private boolean inSlide;
    private String category;
    private String title;
    private String content;
    private String note;
    private boolean favorite;
    private String image;
    private String keyword;
    private String youtube;
    /**
     * Index in the full post list. MainActivity passes it as the TAG_POST extra, so Song, the
     * fourth post in MainActivityTest, opens with 3.
     */
    private int position;
    /**
     * Set when the post is opened. There is no getter, so the tests read this flag by reflection.
     */
    private boolean read;

    public boolean isInSlide() {
        return inSlide;
    }

    public void setInSlide(boolean inSlide) {
        this.inSlide = inSlide;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
