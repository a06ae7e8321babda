/*
 * Copies the three stub files into the shared served map, starts the local server and drives the
 * app to MainActivity through launchMain. launchMain first marks the intro as seen, so no intro is
 * opened. The method then waits for the apps panel before it prints counts and titles from the
 * static lists filled by SplashActivity and MainActivity.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.AppTestSupport.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.App;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine: serves stubs/ on MyConfig's host and port, launches
 * SplashActivity under Robolectric, which stands in for the phone, and prints what MainActivity
 * then shows. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Keys are request paths, so each file is served under its own name. A file missing from
        // stubs/ ends the run with an IOException before the server starts.
        for (String name : new String[] {"posts.json", "apps.json", "image.png"}) {
            FILES.put("/" + name, Files.readAllBytes(Paths.get("stubs", name)));
        }
        startServer();
        try {
            MainActivity main = launchMain();
            // The text of the latest toast shown during the start, or null if none appeared.
            System.out.println("SplashActivity: " + ShadowToast.getTextOfLatestToast());
            final View apps = main.findViewById(R.id.containerApps);
            // The apps list comes from a second request. Waiting up to ten seconds for its panel
            // lets listAllApps be printed after it has been filled.
            waitFor(() -> apps.getVisibility() == View.VISIBLE);
            RecyclerView postsView = main.findViewById(R.id.rvPosts);
            System.out.println("MainActivity: " + postsView.getAdapter().getItemCount() + " posts, "
                    + SplashActivity.listPostsInSlide.size() + " slides");
            for (Category category : SplashActivity.listAllCategories) {
                System.out.println("  category: " + category.getTitle());
            }
            for (App app : MainActivity.listAllApps) {
                System.out.println("  our app: " + app.getTitle());
            }
        } finally {
            // Stops the server even when a step throws, so its port is free for the next test
            // class.
            stopServer();
        }
    }
}
