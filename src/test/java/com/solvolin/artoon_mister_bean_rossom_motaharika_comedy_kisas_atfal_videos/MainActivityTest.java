/*
 * Robolectric tests of the main screen, each run against the local content server that setUp
 * starts and tearDown stops. setUp empties the served files and the static apps list, then serves
 * four posts: one slide, two in named categories and one with no category. Most tests call
 * launchMain, which goes through SplashActivity's download before it builds MainActivity. Results
 * are read by binding adapter rows, reading button tints, or catching the next started intent,
 * toast or dialog. Static lists in SplashActivity and MainActivity outlive one activity, and
 * several tests rely on this when they build a fresh MainActivity with no intent.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.application.StarterApplication;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.SettingsPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // FILES and listAllApps are static and would carry data into the next test, so both are
        // emptied here. The apps JSON is not served by default, so its request gets a 404 unless a
        // test serves it.
        FILES.clear();
        MainActivity.listAllApps.clear();
        startServer();
        // Positions matter to later asserts: Slide is 0, Race 1, Owl 2 and Song 3. Categories come
        // out as Cartoons 0, Stories 1, and 2 for the entry that gathers Song's empty category.
        serve(MyConfig.URL_POSTS_JSON, array(
                post("title", "Slide", "category", "Cartoons", "image", "http://x/s.png", "slide", true),
                post("title", "Race", "category", "Cartoons", "content", "Two cars", "favorite", true),
                post("title", "Owl", "category", "Stories", "content", "An owl", "note", "Bedtime", "keyword", "night"),
                post("title", "Song", "content", "Count with MR BEAN")));
    }

    @After
    public void tearDown() {
        stopServer();
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    private List<String> shownPosts() {
        return shownTitles(list(R.id.rvPosts));
    }

    /**
     * Reads the field mTint from the drawable's constant state by reflection and compares only its
     * default colour. The helper therefore depends on that field name in the drawable class that
     * Robolectric loads.
     */
    private int tint(int buttonId) {
        ImageButton button = main.findViewById(buttonId);
        return ((android.content.res.ColorStateList) ReflectionHelpers.getField(
                button.getDrawable().getConstantState(), "mTint")).getDefaultColor();
    }

    private int color(int id) {
        return main.getResources().getColor(id);
    }

    private Menu menu() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Passing true submits the query as if search were pressed, which fires the submit listener
     * rather than only filling the box.
     */
    private void search(String query) {
        ((SearchView) menu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /**
     * Registers an activity for a VIEW intent on exactly this url, so starting that url resolves
     * and is recorded. Without this call nothing handles the intent, and the rate test relies on
     * that to reach its error toast.
     */
    private static void handle(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /**
     * Clicks a button in the dialog shown last. In the apps test, btnLeft dismisses the dialog and
     * btnRight goes on to the store.
     */
    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void homeListsAtMost30NonSlidePostsWithSlidesAndCategories() throws Exception {
        List<JSONObject> posts = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        posts.add(post("title", "Slide", "category", "Y", "image", "http://x/s.png", "slide", true));
        // Adds 32 plain posts after the slide: the first two in X and the rest in Y. This yields
        // two categories, and the home list, capped at 30, shows p0 to p29 while p30 and p31 are
        // dropped.
        for (int i = 0; i < 32; i++) {
            posts.add(post("title", "p" + i, "category", i < 2 ? "X" : "Y", "content", "c"));
            if (i < 30) {
                expected.add("p" + i);
            }
        }
        serve(MyConfig.URL_POSTS_JSON, array(posts.toArray(new JSONObject[0])));
        main = launchMain();

        assertEquals(expected, shownPosts());
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(1, list(R.id.rvSlide).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(R.id.rvSlide).getVisibility());
        RecyclerView categories = list(R.id.rvCategories);
        assertEquals(2, categories.getAdapter().getItemCount());
        // Category 0 sits to the right of category 1, so the category row is laid out from right
        // to left.
        assertTrue(categories.getLayoutManager().findViewByPosition(0).getLeft()
                > categories.getLayoutManager().findViewByPosition(1).getLeft());
        assertEquals(color(R.color.container_option__icon_selected_color), tint(R.id.ibHome));
    }

    @Test
    public void homeShowsTheMessageWhenOnlySlidesExist() throws Exception {
        // With a slide as the only post, the home list is empty and the message view is shown in
        // its place.
        serve(MyConfig.URL_POSTS_JSON, array(post("title", "S", "image", "http://x/s.png", "slide", true)));
        main = launchMain();

        assertEquals(0, list(R.id.rvPosts).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void categoryTapSelectsItAloneAndListsItsPosts() throws Exception {
        main = launchMain();
        RecyclerView categories = list(R.id.rvCategories);

        // Tapping 0 and then 1 checks that choosing a second category clears the first. Stories
        // holds only Owl, and the slide strip is hidden while a category is shown.
        tap(categories, 0);
        tap(categories, 1);

        assertEquals(Arrays.asList("Owl"), shownPosts());
        assertEquals(View.GONE, list(R.id.rvSlide).getVisibility());
        assertFalse(SplashActivity.listAllCategories.get(0).isSelected());
        assertTrue(SplashActivity.listAllCategories.get(1).isSelected());
        // Lets the category row rebind, so the tapped row's title colour reflects the new
        // selection.
        frame();
        TextView title = categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle);
        assertEquals(color(R.color.card_category_selected_text_color), title.getCurrentTextColor());

        // Entry 2 gathers the posts with an empty category, which here is Song alone.
        tap(categories, 2);
        assertEquals(Arrays.asList("Song"), shownPosts());
    }

    @Test
    public void favoritesAndHomeButtons() throws Exception {
        main = launchMain();
        // A category is selected first so the test can check that the favourites button clears
        // that selection.
        tap(list(R.id.rvCategories), 0);

        main.findViewById(R.id.ibFavorite).performClick();
        assertEquals(Arrays.asList("Race"), shownPosts());
        assertFalse(SplashActivity.listAllCategories.get(0).isSelected());
        assertEquals(color(R.color.container_option__icon_selected_color), tint(R.id.ibFavorite));
        assertEquals(color(R.color.container_option__icon_color), tint(R.id.ibHome));

        // Home lists the three non-slide posts again, restores the slide strip and moves the
        // selected tint back.
        main.findViewById(R.id.ibHome).performClick();
        assertEquals(Arrays.asList("Race", "Owl", "Song"), shownPosts());
        assertEquals(View.VISIBLE, list(R.id.rvSlide).getVisibility());
        assertEquals(color(R.color.container_option__icon_selected_color), tint(R.id.ibHome));
    }

    @Test
    public void searchMatchesKeywordTitleNoteAndContentIgnoringCase() throws Exception {
        main = launchMain();

        // A one-letter query is refused with a toast and leaves the home list unchanged.
        search("a");
        assertEquals(text(R.string.search_need_2_chars), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Race", "Owl", "Song"), shownPosts());

        // NIGHT matches Owl's keyword, bedtime its note, Mr Bean Song's upper-case content, and ow
        // Owl's title. So all four fields are searched, ignoring case.
        search("NIGHT");
        assertEquals(Arrays.asList("Owl"), shownPosts());
        search("bedtime");
        assertEquals(Arrays.asList("Owl"), shownPosts());
        search("Mr Bean");
        assertEquals(Arrays.asList("Song"), shownPosts());
        search("ow");
        assertEquals(Arrays.asList("Owl"), shownPosts());
        // A query that matches nothing shows the message view.
        search("zz");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void viewToggleSwitchesCardsAndIsKeptAcrossARestart() throws Exception {
        main = launchMain();
        assertEquals(R.drawable.ic_view_list_black_24dp, iconOfViewAction());
        // View type 2 is the default big card, and type 1 the list card after the toggle. The menu
        // icon changes with it.
        assertEquals(2, list(R.id.rvPosts).getAdapter().getItemViewType(0));

        menu().performIdentifierAction(R.id.action_view, 0);
        assertEquals(R.drawable.ic_view_stream_black_24dp, iconOfViewAction());
        assertEquals(1, list(R.id.rvPosts).getAdapter().getItemViewType(0));

        // A new MainActivity with no intent is expected to show the toggled icon and card type,
        // since the choice is stored in settings.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_view_stream_black_24dp, iconOfViewAction());
        assertEquals(1, list(R.id.rvPosts).getAdapter().getItemViewType(0));
    }

    /**
     * Returns the drawable resource id that the menu icon was created from, as recorded by
     * Robolectric's shadow.
     */
    private int iconOfViewAction() {
        return shadowOf(menu().findItem(R.id.action_view).getIcon()).getCreatedFromResId();
    }

    @Test
    public void backReturnsHomeFromFavoritesCategoryAndSearchThenFinishes() throws Exception {
        main = launchMain();
        List<String> home = shownPosts();

        // Favourites, a category and a search are each undone by one back press, which returns to
        // the same home list and clears the category selection.
        main.findViewById(R.id.ibFavorite).performClick();
        main.onBackPressed();
        assertEquals(home, shownPosts());
        tap(list(R.id.rvCategories), 1);
        main.onBackPressed();
        assertEquals(home, shownPosts());
        assertFalse(SplashActivity.listAllCategories.get(1).isSelected());
        assertEquals(View.VISIBLE, list(R.id.rvSlide).getVisibility());
        search("owl");
        main.onBackPressed();
        assertEquals(home, shownPosts());
        assertFalse(main.isFinishing());

        // Only a back press from home finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void postAndSlideTapsOpenPostActivityWithThePostsPosition() throws Exception {
        main = launchMain();
        // Category 2 shows only Song, whose full-list index is 3. The extra therefore carries the
        // list position, not the row index 0.
        tap(list(R.id.rvCategories), 2);
        tap(list(R.id.rvPosts), 0);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra(MainActivity.TAG_POST, -1));
        assertTrue(main.isFinishing());

        // Slide's full-list index is 0. Opening a post finishes MainActivity in both cases.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(list(R.id.rvSlide), 0);
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra(MainActivity.TAG_POST, -1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void appsPanelKeepsCompleteAppsAndItsDialogOpensTheStorePage() throws Exception {
        // Empty has a blank description and only Paint is expected in the panel, so entries with
        // an empty field are dropped.
        serve(MyConfig.URL_APPS_JSON, array(
                new JSONObject("{title:'Paint',description:'Colour it',image:'http://x/p.png',package:'com.example.paint'}"),
                new JSONObject("{title:'Empty',description:'',image:'http://x/e.png',package:'com.example.empty'}")));
        main = launchMain();
        waitFor(() -> main.findViewById(R.id.containerApps).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Paint"), shownTitles(list(R.id.rvApps)));

        tap(list(R.id.rvApps), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog body is the description, a newline, then install_app_message formatted with
        // the title.
        assertEquals("Colour it\n" + String.format(text(R.string.install_app_message), "Paint"),
                ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString());
        clickDialogButton(R.id.btnLeft);
        assertFalse(dialog.isShowing());

        // The store page is registered only before the second tap, so the confirm button's VIEW
        // intent resolves and is started with that page as its data.
        String page = "https://play.google.com/store/apps/details?id=com.example.paint";
        handle(page);
        tap(list(R.id.rvApps), 0);
        clickDialogButton(R.id.btnRight);
        assertEquals(Uri.parse(page), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void appsPanelStaysHiddenWhenNoAppIsKeptAndIsFetchedOncePerProcess() throws Exception {
        serve(MyConfig.URL_APPS_JSON, array(
                new JSONObject("{title:'Empty',description:'',image:'http://x/e.png',package:'com.example.empty'}")));
        List<String> finished = new java.util.concurrent.CopyOnWriteArrayList<>();
        StarterApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request.getUrl());
            }
        });
        main = launchMain();
        // The test waits for the apps request itself to finish, because with no complete app the
        // panel never turns visible.
        waitFor(() -> finished.contains(MyConfig.URL_APPS_JSON));
        assertEquals(View.GONE, main.findViewById(R.id.containerApps).getVisibility());

        // The second MainActivity fetches again because the list is still empty. Once the server
        // is stopped, the third still shows the panel with one app, so a filled listAllApps is
        // reused without a new request.
        serve(MyConfig.URL_APPS_JSON, array(
                new JSONObject("{title:'Paint',description:'Colour it',image:'http://x/p.png',package:'com.example.paint'}")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.containerApps).getVisibility() == View.VISIBLE);
        stopServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerApps).getVisibility());
        assertEquals(1, MainActivity.listAllApps.size());
    }

    @Test
    public void rateButtonAsksThenToastsErrorWhenNoStoreHandlesIt() throws Exception {
        main = launchMain();
        // No activity handles the store intent here, so confirming the vote dialog shows the error
        // toast and starts nothing.
        main.findViewById(R.id.fab).performClick();

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogContent);
        assertEquals(String.format(text(R.string.vote_message), text(R.string.app_name)), content.getText().toString());
        clickDialogButton(R.id.btnRight);
        assertEquals(text(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ourAppsButtonOpensTheDevelopersStorePage() throws Exception {
        String page = "https://play.google.com/store/apps/developer?id=SampleDeveloper";
        // Registered before launch so that the our-apps button's VIEW intent resolves and is
        // recorded as started.
        handle(page);
        main = launchMain();
        main.findViewById(R.id.ibOurApps).performClick();

        assertEquals(Uri.parse(page), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void introOpensOnTheFirstStartOnlyAndFromHelp() throws Exception {
        // launch() alone leaves the intro flag unset, so this MainActivity opens IntroActivity,
        // finishes and stores the flag.
        Intent toMain = launch();
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals(IntroActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        waitFor(() -> main.isFinishing());
        assertTrue(new SettingsPreferences(main).getIntro());

        // Now that the flag is stored, a later start opens nothing even after a frame has run. The
        // help button still opens the intro.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.ibHelp).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void bannersAlternateAndInterstitialShowsOnAListedClickCount() throws Exception {
        // Both statics are set before launch. With lastPubBannerIsAdmob false, this start is
        // expected to place the AdMob banner, and the click counter starts at 1.
        MainActivity.lastPubBannerIsAdmob = false;
        MainActivity.incClick = 1;
        main = launchMain();
        View ads = main.findViewById(R.id.containerAds);
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        assertTrue(((android.view.ViewGroup) ads).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // Only the second category tap is expected to show an interstitial dialog, on a click
        // count listed in MyConfig.
        tap(list(R.id.rvCategories), 0);
        assertNull(ShadowDialog.getLatestDialog());
        tap(list(R.id.rvCategories), 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The next MainActivity alternates to the Facebook banner, whose container is expected to
        // be hidden after a frame.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup facebookAds = main.findViewById(R.id.containerAds);
        assertTrue(facebookAds.getChildAt(0) instanceof com.facebook.ads.AdView);
        frame();
        assertEquals(View.GONE, facebookAds.getVisibility());
    }
}
