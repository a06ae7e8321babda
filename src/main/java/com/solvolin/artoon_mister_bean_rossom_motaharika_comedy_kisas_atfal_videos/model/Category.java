package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model;

/**
 * A category of posts; size is only set on the unclassified entry, selected marks the shown one.
 */
public class Category {

    private String title;
    private int size;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
