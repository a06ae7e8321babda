package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's two settings, kept in SharedPreferences: whether the intro was shown, and whether
 * posts show as small list cards (true) or big cards (false).
 */
public class SettingsPreferences {

    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_INTRO = "intro";
    private static final String KEY_VIEW_CARD_LIST = "view_card_list";

    private SharedPreferences preferences;

    public SettingsPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIntro() {
        return preferences.getBoolean(KEY_INTRO, false);
    }

    public void updateIntro(boolean intro) {
        preferences.edit().putBoolean(KEY_INTRO, intro).apply();
    }

    public boolean getViewCardList() {
        return preferences.getBoolean(KEY_VIEW_CARD_LIST, false);
    }

    public void updateViewCardList(boolean viewCardList) {
        preferences.edit().putBoolean(KEY_VIEW_CARD_LIST, viewCardList).apply();
    }
}
