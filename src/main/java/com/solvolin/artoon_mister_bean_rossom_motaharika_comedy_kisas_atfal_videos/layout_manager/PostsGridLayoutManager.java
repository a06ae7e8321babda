package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.layout_manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;

import java.util.ArrayList;

/**
 * Lays out the post cards in a grid of spanCount columns.
 */
public class PostsGridLayoutManager extends GridLayoutManager {

    public PostsGridLayoutManager(Context context, int spanCount, ArrayList<Post> posts) {
        super(context, spanCount);
    }
}
