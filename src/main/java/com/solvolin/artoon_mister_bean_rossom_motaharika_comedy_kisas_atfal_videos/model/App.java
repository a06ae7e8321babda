/*
 * Plain holder for one entry of the apps list. Each of its four text fields has a getter and a
 * setter that do no checking, so any field stays null until it is set.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model;

/**
 * One entry of the apps JSON, shown in the our-apps panel.
 */
public class App {

    private String title;
    private String description;
    private String image;
    /**
     * The listed app's package name. The apps test expects the store page that its dialog opens to
     * end with this name.
     */
    private String packageApp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageApp() {
        return packageApp;
    }

    public void setPackageApp(String packageApp) {
        this.packageApp = packageApp;
    }
}
