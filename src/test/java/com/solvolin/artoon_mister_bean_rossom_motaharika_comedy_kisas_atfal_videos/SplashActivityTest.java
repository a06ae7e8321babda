package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    private static List<String> titles(List<Post> posts) {
        List<String> titles = new ArrayList<>();
        for (Post post : posts) {
            titles.add(post.getTitle());
        }
        return titles;
    }

    @Test
    public void downloadKeepsValidPostsFillsListsAndOpensMain() throws Exception {
        serve(MyConfig.URL_POSTS_JSON, array(
                post("title", "A", "category", "Y", "image", "http://x/a.png", "slide", true),
                post("title", "B", "content", "text"),
                post("title", "C", "category", "X", "youtube", "vid", "slide", true),
                post("title", "D", "category", "Y", "content", "text"),
                post("title", "", "category", "Z", "content", "no title"),
                post("title", "E", "category", "Z"),
                post("title", "F", "content", "text only", "slide", true)));

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.list_is_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("A", "B", "C", "D", "F"), titles(SplashActivity.listAllPosts));
        assertEquals(4, SplashActivity.listAllPosts.get(4).getPosition());
        assertEquals(java.util.Arrays.asList("A", "C"), titles(SplashActivity.listPostsInSlide));
        List<String> categories = new ArrayList<>();
        for (Category category : SplashActivity.listAllCategories) {
            categories.add(category.getTitle() + category.getSize());
        }
        assertEquals(java.util.Arrays.asList("Y0", "X0", "Unclassified2"), categories);
    }
}
