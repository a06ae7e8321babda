/*
 * Robolectric tests of the splash screen: each test serves a posts JSON array from the local test
 * server in AppTestSupport, or stops that server, then launches the splash. Each test then checks
 * the next activity, the toast or the on-screen message, and the static lists that SplashActivity
 * fills. Those lists are static, so a second launch or a reload in the same test must replace
 * their contents, not add to them. The offline test relies on the copy kept by an earlier
 * successful launch in the same test.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner runs the activities on the JVM with shadowed Android classes, which is
 * what makes shadowOf and ShadowToast usable here.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with the server up, and tests that simulate being offline stop it
        // themselves.
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Maps posts to their titles in order, so one list comparison checks both which posts were
     * kept and their order.
     */
    private static List<String> titles(List<Post> posts) {
        List<String> titles = new ArrayList<>();
        for (Post post : posts) {
            titles.add(post.getTitle());
        }
        return titles;
    }

    @Test
    public void downloadKeepsValidPostsFillsListsAndOpensMain() throws Exception {
        // The seven entries cover the filtering cases: an image, plain content and a YouTube id, a
        // post with no category, an empty title, and E, which has a category but no content, image
        // or video.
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
        assertEquals(text(R.string.list_is_correct), ShadowToast.getTextOfLatestToast());
        // Only the empty-titled post and E are dropped, so five of the seven are kept.
        assertEquals(Arrays.asList("A", "B", "C", "D", "F"), titles(SplashActivity.listAllPosts));
        // F is seventh in the served array but fifth in the kept list, so its position is 4, which
        // counts kept posts only.
        assertEquals(4, SplashActivity.listAllPosts.get(4).getPosition());
        // F is also marked as a slide, but only A and C are expected in the slide list.
        assertEquals(Arrays.asList("A", "C"), titles(SplashActivity.listPostsInSlide));
        List<String> categories = new ArrayList<>();
        for (Category category : SplashActivity.listAllCategories) {
            categories.add(category.getTitle() + category.getSize());
        }
        // The categories are expected in first-seen order, Y then X, with Unclassified last
        // holding 2, which matches B and F, the two kept posts without a category.
        assertEquals(Arrays.asList("Y0", "X0", "Unclassified2"), categories);
    }

    private static String message(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tvMessage)).getText().toString();
    }

    private static Button reload(SplashActivity splash) throws Exception {
        Button reload = splash.findViewById(R.id.btnReloadDB);
        // The reload button only becomes visible once the failure has been handled, so this waits
        // for it rather than reading it at once.
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        return reload;
    }

    @Test
    public void offlineStartUsesTheCachedCopyAndRestartsWithoutDuplicates() throws Exception {
        serve(MyConfig.URL_POSTS_JSON, array(
                post("title", "A", "category", "X", "image", "http://x/a.png", "slide", true),
                post("title", "B", "content", "text")));
        launch();
        stopServer();

        // The second launch has no server, so reaching MainActivity here depends on the copy kept
        // by the first launch.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(text(R.string.message_use_old_db), ShadowToast.getTextOfLatestToast());
        // The same two titles, not four, show the second launch refilled the static lists.
        assertEquals(Arrays.asList("A", "B"), titles(SplashActivity.listAllPosts));
        assertEquals(Arrays.asList("A"), titles(SplashActivity.listPostsInSlide));
        assertEquals(2, SplashActivity.listAllCategories.size());
    }

    @Test
    public void arrayThatFailsPartwayShowsErrorAndReloadFillsTheListsOnce() throws Exception {
        // The second element has only a title, so the array fails after A has already been read.
        serve(MyConfig.URL_POSTS_JSON, "[" + post("title", "A", "category", "X", "image", "i", "slide", true)
                + ", {\"title\": \"no other field\"}]");
        SplashActivity splash = launchSplash();

        Button reload = reload(splash);
        assertEquals(text(R.string.error_in_use_old_db), message(splash));
        assertEquals(Arrays.asList("A"), titles(SplashActivity.listAllPosts));
        assertEquals(1, SplashActivity.listPostsInSlide.size());
        assertEquals(1, SplashActivity.listAllCategories.size());

        serve(MyConfig.URL_POSTS_JSON, array(post("title", "A", "category", "X", "image", "i", "slide", true)));
        reload.performClick();
        nextStarted(splash);
        // After a successful reload A is still listed once, so the reload does not add to what the
        // partial load left.
        assertEquals(Arrays.asList("A"), titles(SplashActivity.listAllPosts));
        assertEquals(1, SplashActivity.listPostsInSlide.size());
        assertEquals(1, SplashActivity.listAllCategories.size());
    }

    @Test
    public void offlineWithoutCacheShowsErrorAndReloadDownloadsAgain() throws Exception {
        // With the server stopped before the first launch, no download in this test has succeeded.
        stopServer();
        SplashActivity splash = launchSplash();
        Button reload = reload(splash);
        assertEquals(text(R.string.error_internet_in_download_db), message(splash));

        startServer();
        serve(MyConfig.URL_POSTS_JSON, array(post("title", "A", "content", "text")));
        reload.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void arrayThatKeepsNoPostStaysOnTheSplash() throws Exception {
        // Neither post is kept, one for its empty title and the other for having no content, so
        // the download leaves nothing.
        serve(MyConfig.URL_POSTS_JSON, array(post("title", "", "content", "text"), post("title", "A")));
        SplashActivity splash = launchSplash();

        // No next activity is started here, so the test waits on the message text instead.
        waitFor(() -> text(R.string.error_after_download_db).equals(message(splash)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void postsWithoutAnyCategoryListNoCategory() throws Exception {
        // Unlike the first test, no post has a category, so no Unclassified entry appears and the
        // category list stays empty.
        serve(MyConfig.URL_POSTS_JSON, array(post("title", "A", "content", "a"), post("title", "B", "content", "b")));
        launch();

        assertEquals(2, SplashActivity.listAllPosts.size());
        assertEquals(0, SplashActivity.listAllCategories.size());
    }
}
