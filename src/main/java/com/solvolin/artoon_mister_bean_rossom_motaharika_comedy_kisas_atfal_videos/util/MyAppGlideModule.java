package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp in this package.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
