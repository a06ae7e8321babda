package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config;

/**
 * Where the content comes from, and on which clicks the interstitials show.
 */
public class MyConfig {

    // The content stand-in in stubs/ serves both files on this machine.
    public static final String URL_POSTS_JSON = "http://localhost:8089/posts.json";
    public static final String URL_APPS_JSON = "http://localhost:8089/apps.json";

    // Click counts (category, post and slide taps) on which a loaded interstitial is shown.
    public static final Integer[] DISPLAY_INTERSTITIEL_FACEBOOK_IF_CLICK_EQUAL = {2, 7};
    public static final Integer[] DISPLAY_INTERSTITIEL_ADMOB_IF_CLICK_EQUAL = {3, 6, 10};
}
