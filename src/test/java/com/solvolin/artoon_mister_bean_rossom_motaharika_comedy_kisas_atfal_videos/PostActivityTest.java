/*
 * Robolectric tests of the post screen. setUp serves a real stub image and four posts: Race with
 * note, content and image; Song in another category; Kite with an image and a YouTube id; and
 * Lost, whose image address gets a 404. open runs SplashActivity's download through launch() so
 * the static post list is filled, then builds PostActivity with the post's index, as MainActivity
 * does. The asserts read the visible text fields, the image drawable, the YouTube fragment's view
 * and the post's read flag.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private PostActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        // The image is served by the same host and port as the posts JSON, so it loads from the
        // local server.
        String image = MyConfig.URL_POSTS_JSON.replace("posts.json", "image.png");
        FILES.put("/image.png", Files.readAllBytes(Paths.get("stubs", "image.png")));
        // Category X holds Race, Kite and Lost, which the side-list asserts depend on. Lost's path
        // is not in FILES, so the server answers 404.
        serve(MyConfig.URL_POSTS_JSON, array(
                post("title", "Race", "category", "X", "note", "Episode 1", "content", "Two cars", "image", image),
                post("title", "Song", "category", "Y", "content", "Sing"),
                post("title", "Kite", "category", "X", "image", image, "youtube", "kiteVideo"),
                post("title", "Lost", "category", "X", "image", image.replace("image", "missing"))));
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** Opens PostActivity as MainActivity does, with the post's position in TAG_POST. */
    private void open(int position) throws Exception {
        // Called to fill SplashActivity's static post list. The intent it returns is not used.
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra(MainActivity.TAG_POST, position);
        activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    private String shown(int id) {
        TextView view = activity.findViewById(id);
        // Returns null for a hidden view, so a test can tell a hidden field apart from an empty
        // one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private ImageView image() {
        return activity.findViewById(R.id.ivPost);
    }

    private String cuedVideo() throws Exception {
        // The YouTube fragment arrives asynchronously, so the helper waits for it. Its view is
        // expected to be a TextView holding the cued id.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameYoutube) != null);
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.frameYoutube).getView()).getText().toString();
    }

    @Test
    public void showsThePostItsImageAndTheSameCategoryInMediumCards() throws Exception {
        open(0);

        assertEquals("Race", shown(R.id.tvTitle));
        assertEquals("Episode 1", shown(R.id.tvNote));
        assertEquals("Two cars", shown(R.id.tvContent));
        assertEquals(View.GONE, activity.findViewById(R.id.frameYoutube).getVisibility());
        // The image loads in the background. A BitmapDrawable not created from no_image shows that
        // the served image arrived.
        waitFor(() -> image().getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.no_image, shadowOf(image().getDrawable()).getCreatedFromResId());
        // Opening a post sets its read flag on the shared instance in listAllPosts.
        assertTrue((Boolean) ReflectionHelpers.getField(SplashActivity.listAllPosts.get(0), "read"));
        RecyclerView side = activity.findViewById(R.id.rvPosts);
        // The side list holds every post of category X, the open one included, in view type 3.
        assertEquals(Arrays.asList("Race", "Kite", "Lost"), shownTitles(side));
        assertEquals(3, side.getAdapter().getItemViewType(0));
    }

    @Test
    public void youtubeWinsOverTheImageAndAFailedImageShowsNoImage() throws Exception {
        open(2);
        // Kite has both an image and a video: the image is hidden, the video is cued, and its
        // empty note leaves the note view hidden.
        assertEquals(View.GONE, image().getVisibility());
        assertEquals("kiteVideo", cuedVideo());
        assertEquals(null, shown(R.id.tvNote));

        // Lost's image gets a 404, so the view falls back to the no_image drawable.
        open(3);
        waitFor(() -> image().getDrawable() != null
                && shadowOf(image().getDrawable()).getCreatedFromResId() == R.drawable.no_image);
    }

    @Test
    public void sideListTapShowsThatPostInPlace() throws Exception {
        open(0);
        // Row 1 of the side list is Kite. Tapping it replaces the shown post in the same activity,
        // hides its empty content and marks it read.
        tap(activity.findViewById(R.id.rvPosts), 1);

        assertEquals("Kite", shown(R.id.tvTitle));
        assertEquals(null, shown(R.id.tvContent));
        assertEquals("kiteVideo", cuedVideo());
        assertTrue((Boolean) ReflectionHelpers.getField(SplashActivity.listAllPosts.get(2), "read"));
    }

    @Test
    public void backOpensMainActivity() throws Exception {
        open(1);
        // Back starts MainActivity and finishes this screen.
        activity.onBackPressed();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
