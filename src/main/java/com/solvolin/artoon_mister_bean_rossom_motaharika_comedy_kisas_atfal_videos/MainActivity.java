/*
 * Runs the main screen of a post catalogue. It builds the visible post list from the shared
 * SplashActivity lists and filters it by mode: 0 is home, 1 is favorites, 2 is a category and 3 is
 * a search. Clicks on posts, slides, categories, apps and the bottom buttons all funnel into
 * loadPosts, which refills the one posts list that the adapter and layout manager were given. It
 * also fetches a promoted-apps JSON list over Volley, manages AdMob and Facebook banners and
 * interstitials, and times interstitials with a static click counter.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter.AppsRecyclerViewAdapter;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter.CategoriesRecyclerViewAdapter;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter.PostsRecyclerViewAdapter;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter.SlideRecyclerViewAdapter;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.application.StarterApplication;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.layout_manager.PostsGridLayoutManager;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.App;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.GlideApp;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.SettingsPreferences;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click callback for all four adapters and as the plain click listener for the
 * floating button and the four bottom image buttons, so each handler below tells its source apart
 * by callback type or by view identity.
 */
public class MainActivity extends AppCompatActivity implements  View.OnClickListener, AppsRecyclerViewAdapter.AppClickCallback, CategoriesRecyclerViewAdapter.CategoryClickCallback, PostsRecyclerViewAdapter.PostClickCallback, SlideRecyclerViewAdapter.SlideClickCallback  {

    private SettingsPreferences settings;
    private RelativeLayout adsContainer;
    private RecyclerView slideRecyclerView;
    private RelativeLayout appsContainer;
    private TextView messageView;
    private FloatingActionButton voteButton;
    private ImageButton homeButton;
    private ImageButton favoriteButton;
    private ImageButton ourAppsButton;
    private ImageButton helpButton;
    private MenuItem viewMenuItem;
    private PostsRecyclerViewAdapter postsAdapter;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    private AppsRecyclerViewAdapter appsAdapter;
    public static final String TAG_POST = "TAG_POST";
    /**
     * Only this list instance is handed to the adapter and the grid layout manager, so loadPosts
     * must clear and refill it in place; assigning a new list would leave both of them showing
     * stale data.
     */
    private ArrayList<Post> posts = new ArrayList<>();
    /**
     * Static, so it keeps counting across MainActivity instances for the life of the process;
     * showInterstitialAds compares it against the configured click numbers.
     */
    public static int incClick = 0;
    /**
     * Static cache of parsed apps; when it is already filled, onCreate reuses it and skips the
     * network request.
     */
    public static ArrayList<App> listAllApps = new ArrayList<>();
    /**
     * Holds the last mode passed to loadPosts; onBackPressed uses any non-zero value to return to
     * home instead of closing the activity.
     */
    private static int currentMode = 0;
    private AdView admobBanner;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.AdView facebookBanner;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; in a static
        // block it runs once, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads SDK is initialized only when the app ID and at least one of the interstitial or
        // banner IDs are non-empty strings.
        if( !"YOUR_ADMOB_APP_ID".equals("")) {
            if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("") || !"YOUR_ADMOB_BANNER_ID".equals("")) {
                MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
            }
        }
        settings = new SettingsPreferences(this);
        adsContainer = findViewById(R.id.containerAds);
        voteButton = findViewById(R.id.fab);
        appsContainer = findViewById(R.id.containerApps);
        homeButton = findViewById(R.id.ibHome);
        favoriteButton = findViewById(R.id.ibFavorite);
        ourAppsButton = findViewById(R.id.ibOurApps);
        helpButton = findViewById(R.id.ibHelp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        messageView = findViewById(R.id.tvMessage);
        RecyclerView postsRecyclerView = findViewById(R.id.rvPosts);
        RecyclerView categoriesRecyclerView = findViewById(R.id.rvCategories);
        RecyclerView appsRecyclerView = findViewById(R.id.rvApps);
        slideRecyclerView = findViewById(R.id.rvSlide);


        setSupportActionBar(toolbar);
        // The toolbar title is hidden, so the layout's own views carry the branding.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Gestão de eventos de click
        voteButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        ourAppsButton.setOnClickListener(this);

        // The activity always opens in home mode, which also resets the static mode left over from
        // an earlier instance.
        currentMode = 0;
        loadPosts(0, "");

        //Verifico se existe a lista no slide
        if(SplashActivity.listPostsInSlide.size() > 0 ){
            slideRecyclerView.setVisibility(View.VISIBLE);
            slideRecyclerView.setHasFixedSize(true);
            SlideRecyclerViewAdapter slideAdapter = new SlideRecyclerViewAdapter(SplashActivity.listPostsInSlide, MainActivity.this);
            slideRecyclerView.setAdapter(slideAdapter);
            slideAdapter.setSlideClickCallback(this);
            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
            slideRecyclerView.setLayoutManager(linearLayoutManager);
        }else{
            slideRecyclerView.setVisibility(View.GONE);
        }

        //Lista de posts
        postsRecyclerView.setHasFixedSize(true);
        postsAdapter = new PostsRecyclerViewAdapter(posts, MainActivity.this, false);
        postsRecyclerView.setAdapter(postsAdapter);
        postsAdapter.setPostClickCallback(this);
        // The layout manager gets the same posts list as the adapter, so it sees the same contents
        // after each loadPosts refill.
        postsRecyclerView.setLayoutManager(new PostsGridLayoutManager(MainActivity.this, 1, posts));

        //Lista de apps
        if(!MyConfig.URL_APPS_JSON.equals("")) {
            appsRecyclerView.setHasFixedSize(true);
            appsAdapter = new AppsRecyclerViewAdapter(listAllApps, MainActivity.this);
            appsRecyclerView.setAdapter(appsAdapter);
            appsAdapter.setAppClickCallback(this);
            appsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false));
            if (listAllApps.size() <= 0) {
                loadApps();
            } else if (listAllApps.size() > 0) {
                // The cache is already filled from an earlier instance, so the container is shown
                // at once without another request.
                appsContainer.setVisibility(View.VISIBLE);
                appsAdapter.notifyDataSetChanged();
            }
        }else{
            appsContainer.setVisibility(View.GONE);
        }

        if (SplashActivity.listAllCategories.size() > 0) {
            categoriesRecyclerView.setVisibility(View.VISIBLE);
            categoriesRecyclerView.setHasFixedSize(true);
            categoriesAdapter = new CategoriesRecyclerViewAdapter(SplashActivity.listAllCategories, MainActivity.this);
            categoriesRecyclerView.setAdapter(categoriesAdapter);
            categoriesAdapter.setCategoryClickCallback(this);
            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
            // A reversed horizontal layout puts the first category at the far end and fills the
            // strip from that end.
            linearLayoutManager.setReverseLayout(true);
            categoriesRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            categoriesRecyclerView.setVisibility(View.GONE);
        }
        //Start Intro (if not opened)
        if (!settings.getIntro()) {
            Thread introThread = new Thread() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, IntroActivity.class));
                    settings.updateIntro(true);
                    finish();
                }
            };
            introThread.start();
        }


        // Home starts tinted as selected and favorites as unselected, matching mode 0 set above.
        DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_selected_color));
        DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));

        //Facebook Interstitial
        if(!"YOUR_FACEBOOK_INTERSTITIAL_ID".equals("")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_ID");
            // Set listeners for the Interstitial Ad
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it finishes loading, separate from the
                    // click-count check in showInterstitialAds.
                    facebookInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookInterstitial.loadAd();
        }
        //Admob Interstitial
        if(!"YOUR_ADMOB_INTERSTITIAL_ID".equals("")) {
            admobInterstitial = new InterstitialAd(MainActivity.this);
            admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");

            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }

        //Banners
        if("YOUR_ADMOB_BANNER_ID".equals("") && !"YOUR_FACEBOOK_BANNER_ID".equals("")){
            loadFacebookBanner();
        }else if(!"YOUR_ADMOB_BANNER_ID".equals("") && "YOUR_FACEBOOK_BANNER_ID".equals("")){
            loadAdmobBanner();
        }else if(lastPubBannerIsAdmob) {
            // Alternate between both networks
            lastPubBannerIsAdmob = false;
            loadFacebookBanner();
        }else{
            lastPubBannerIsAdmob = true;
            loadAdmobBanner();
        }
    }

    @Override
    public void onCategoryClick(int position, View view) {
        slideRecyclerView.setVisibility(View.GONE);
        // The category is read before the selection loop runs; the loop only changes flags, not
        // the order of the list.
        final Category category = SplashActivity.listAllCategories.get(position);
        for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
            if (i == position) {
                SplashActivity.listAllCategories.get(i).setSelected(true);
            } else {
                SplashActivity.listAllCategories.get(i).setSelected(false);
            }
        }
        categoriesAdapter.notifyDataSetChanged();
        // currentMode is set before loadPosts so that a later back press knows to return to home.
        currentMode = 2;
        loadPosts(2, category.getTitle());
        DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));
        DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));

        showInterstitialAds();
    }

    @Override
    public void onPostClick(int position, View view) {
        slideRecyclerView.setVisibility(View.GONE);
        if (SplashActivity.listAllCategories.size() > 0) {
            for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                SplashActivity.listAllCategories.get(i).setSelected(false);
            }
        }
        // position indexes the filtered posts list, which matches what the adapter currently
        // shows.
        Post post = posts.get(position);
        //Enviando a postagem
        Intent intentPost = new Intent(MainActivity.this, PostActivity.class);
        // Passes the post's own stored position rather than the adapter index, because the adapter
        // index refers only to the current filtered list.
        intentPost.putExtra(TAG_POST, post.getPosition());
        startActivity(intentPost);
        // The activity finishes before the interstitial is attempted, so any ad is shown while
        // PostActivity is being started.
        finish();

        showInterstitialAds();
    }

    @Override
    public void onSlideClick(int position, View view) {
        if (SplashActivity.listPostsInSlide.size() > 0) {
            for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                SplashActivity.listAllCategories.get(i).setSelected(false);
            }
        }
        Post post = SplashActivity.listPostsInSlide.get(position);
        //Enviando a postagem
        Intent intentPost = new Intent(MainActivity.this, PostActivity.class);
        intentPost.putExtra(TAG_POST, post.getPosition());
        startActivity(intentPost);
        finish();
        showInterstitialAds();
    }

    @Override
    public void onClick(View v) {
        if (v == voteButton) {
            // Builds a title-less confirmation dialog from dialog_confirm; the left button only
            // dismisses it and the right one opens this app's store page.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);

            TextView mDialogContent = dialog.findViewById(R.id.tvDialogContent);
            Button mButtonLeft = dialog.findViewById(R.id.btnLeft);
            Button mButtonRight = dialog.findViewById(R.id.btnRight);

            // The vote_message format string receives the app name as its argument.
            mDialogContent.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));
            mButtonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mButtonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos"));
                    // Checks that at least one activity can handle the VIEW intent before starting
                    // it, so startActivity does not throw when no handler exists; otherwise an
                    // error toast is shown.
                    if (getPackageManager().queryIntentActivities(viewIntent, 0).size() > 0) {
                        startActivity(viewIntent);
                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape and corners show
            // instead of the default frame.
            dialog.getWindow().setBackgroundDrawable
                    (new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else if (v == helpButton) {
            startActivity(new Intent(MainActivity.this, IntroActivity.class));
            // Finishing here means returning from the intro needs a fresh MainActivity, which runs
            // onCreate again.
            finish();
        } else if (v == homeButton) {
            // Home is the only mode that shows the slide strip again, and it resets the category
            // selection along with the highlights.
            slideRecyclerView.setVisibility(View.VISIBLE);
            currentMode = 0;
            DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_selected_color));
            DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));
            loadPosts(0, "");
            if (SplashActivity.listAllCategories.size() > 0) {
                for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                    SplashActivity.listAllCategories.get(i).setSelected(false);
                }
                // The null categoriesAdapter is never reached here, because it is only touched
                // inside the size check, and the adapter exists exactly when the category list was
                // non-empty at creation.
                categoriesAdapter.notifyDataSetChanged();
            }
        } else if (v == favoriteButton) {
            // Favorites mode hides the slide strip and lists every post flagged as favorite, with
            // no cap on how many.
            slideRecyclerView.setVisibility(View.GONE);
            currentMode = 1;
            DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_selected_color));
            DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));
            loadPosts(1, "");
            if (SplashActivity.listAllCategories.size() > 0) {
                for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                    SplashActivity.listAllCategories.get(i).setSelected(false);
                }
                categoriesAdapter.notifyDataSetChanged();
            }
        } else if (v == ourAppsButton) {
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
            if (getPackageManager().queryIntentActivities(viewIntent, 0).size() > 0) {
                startActivity(viewIntent);
            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        viewMenuItem = menu.findItem(R.id.action_view);
        if (settings.getViewCardList()) {
            viewMenuItem.setIcon(R.drawable.ic_view_stream_black_24dp);
        } else {
            viewMenuItem.setIcon(R.drawable.ic_view_list_black_24dp);
        }

        /* Search */
        //Recupero o item de pesquisar
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        //Gerenciador de pesquisa
        SearchManager searchManagerSearch = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // MenuItemCompat is used so the action view can be read from the support library's
        // SearchView.
        SearchView searchViewSearch = (SearchView) MenuItemCompat.getActionView(itemSearch);
        searchViewSearch.setSearchableInfo(searchManagerSearch.getSearchableInfo(getComponentName()));
        searchViewSearch.setQueryHint(getString(R.string.action_search));
        searchViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Queries shorter than two characters only raise a toast; the mode and the list
                // stay as they were.
                if (query.length() < 2) {
                    Toast.makeText(MainActivity.this, getString(R.string.search_need_2_chars), Toast.LENGTH_SHORT).show();
                } else {
                    slideRecyclerView.setVisibility(View.GONE);
                    DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(MainActivity.this, R.color.container_option__icon_color));
                    DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(MainActivity.this, R.color.container_option__icon_color));
                    if (SplashActivity.listAllCategories.size() > 0) {
                        for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                            SplashActivity.listAllCategories.get(i).setSelected(false);
                        }
                        categoriesAdapter.notifyDataSetChanged();
                    }
                    // A successful search leaves every category and both bottom buttons unselected
                    // and switches to mode 3 with the raw query.
                    currentMode = 3;
                    loadPosts(3, query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true on each keystroke consumes the change without filtering; search
                // runs only on submit.
                return true;
            }
        });

        /*  End Search*/

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view:
                if (settings.getViewCardList()) {
                    settings.updateViewCardList(false);
                    viewMenuItem.setIcon(R.drawable.ic_view_list_black_24dp);
                } else {
                    settings.updateViewCardList(true);
                    viewMenuItem.setIcon(R.drawable.ic_view_stream_black_24dp);
                }
                // The guard matters if the menu fires before the adapter exists.
                if (postsAdapter != null) {
                    postsAdapter.notifyDataSetChanged();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (currentMode != 0) {
            slideRecyclerView.setVisibility(View.VISIBLE);
            currentMode = 0;
            loadPosts(0, "");
            DrawableCompat.setTint(favoriteButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_color));
            DrawableCompat.setTint(homeButton.getDrawable(), ContextCompat.getColor(this, R.color.container_option__icon_selected_color));
            if (SplashActivity.listAllCategories.size() > 0) {
                for (int i = 0; i < SplashActivity.listAllCategories.size(); i++) {
                    SplashActivity.listAllCategories.get(i).setSelected(false);
                }
                categoriesAdapter.notifyDataSetChanged();
            }
        } else {
            finish();
        }
    }

    /**
     * Rebuilds posts from SplashActivity.listAllPosts for the given mode, in source order. title
     * is a category title in mode 2 and a search query in mode 3, and is ignored otherwise. It
     * then toggles the empty-list message and notifies the adapter when one exists.
     */
    private void loadPosts(int mode, String title) {
        // Clearing in place keeps the list shared with the adapter and layout manager; each mode
        // starts from an empty list.
        posts.clear();
        switch (mode) {
            case 0:
                // Home takes at most 30 posts that are not already in the slide strip. Example:
                // with 40 posts where 5 of the first 35 are slide posts, the first 30 non-slide
                // posts are added, and the loop breaks on the next iteration when the size check
                // sees 30.
                for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {
                    if( posts.size() < 30 ){
                        if ( !SplashActivity.listAllPosts.get(i).isInSlide()) {
                            posts.add(SplashActivity.listAllPosts.get(i));
                        }
                    }else{
                        break;
                    }

                }
                break;
            case 1:
                // Every favorite post is included, whether or not it also appears in the slide.
                for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {
                    if (SplashActivity.listAllPosts.get(i).isFavorite()) {
                        posts.add(SplashActivity.listAllPosts.get(i));
                    }
                }
                break;
            case 2:
                // The localized unclassified title selects posts whose category is null or empty;
                // a real category named the same as that string would be treated this way too.
                if (title.equals(getString(R.string.unclassified))) {
                    for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {
                        if ((SplashActivity.listAllPosts.get(i).getCategory() == null || SplashActivity.listAllPosts.get(i).getCategory().equals(""))) {
                            posts.add(SplashActivity.listAllPosts.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {
                        // Category matching is exact and case-sensitive; title is the receiver, so
                        // a null post category simply fails to match.
                        if (title.equals(SplashActivity.listAllPosts.get(i).getCategory())) {
                            posts.add(SplashActivity.listAllPosts.get(i));
                        }
                    }
                }
                break;
            case 3:
                String keyWords = "";
                // An empty or null query adds nothing, which leaves the list empty and shows the
                // message view.
                if (title != null && !title.equals("")) {
                    for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {
                        // keyWords is reset for each post so that text from the previous post does
                        // not leak into this post's match.
                        keyWords = "";
                        if(SplashActivity.listAllPosts.get(i).getKeyword() != null && !SplashActivity.listAllPosts.get(i).getKeyword().equals("")){
                            // Each non-empty field is appended after a space, joining keyword,
                            // title, note and content into one searchable string.
                            keyWords += " "+ SplashActivity.listAllPosts.get(i).getKeyword();
                        }

                        if(SplashActivity.listAllPosts.get(i).getTitle() != null && !SplashActivity.listAllPosts.get(i).getTitle().equals("")){
                            keyWords += " "+ SplashActivity.listAllPosts.get(i).getTitle();
                        }
                        if(SplashActivity.listAllPosts.get(i).getNote() != null && !SplashActivity.listAllPosts.get(i).getNote().equals("")){
                            keyWords += " "+ SplashActivity.listAllPosts.get(i).getNote();
                        }
                        if(SplashActivity.listAllPosts.get(i).getContent() != null && !SplashActivity.listAllPosts.get(i).getContent().equals("")){
                            keyWords += " "+ SplashActivity.listAllPosts.get(i).getContent();
                        }
                        // The match is a case-insensitive substring test over the joined text.
                        // Example: query "Bean" against keyword "cartoon" and title "Mr Bean"
                        // gives " cartoon Mr Bean", whose lowercase form contains "bean", so the
                        // post is kept.
                        if (keyWords.toLowerCase().contains(title.toLowerCase())) {
                            posts.add(SplashActivity.listAllPosts.get(i));
                        }
                    }

                }
                break;
        }
        // tvMessage appears only when the chosen mode produced no posts.
        if (posts.size() > 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        if (postsAdapter != null) {
            postsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the apps JSON array asynchronously through the application-wide Volley queue.
     * Results are appended to the static listAllApps, and the apps container is shown only when at
     * least one valid app was parsed.
     */
    private void loadApps() {
        JsonArrayRequest request = new JsonArrayRequest(MyConfig.URL_APPS_JSON,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        parseApps(response);
                    }

                    // Each element must hold the title, description, image and package strings;
                    // getString throws when any key is missing, which ends parsing for the rest of
                    // the array.
                    void parseApps(JSONArray array){
                        try {
                            for(int i=0; i<array.length(); i++) {
                                JSONObject jo = (JSONObject) array.get(i);
                                App app = new App();
                                app.setTitle(jo.getString("title"));
                                app.setDescription(jo.getString("description"));
                                app.setImage(jo.getString("image"));
                                app.setPackageApp(jo.getString("package"));
                                // An app is kept only if all four fields are non-empty, so a
                                // partly filled entry is skipped silently.
                                if(!app.getTitle().equals("") && !app.getDescription().equals("") && !app.getPackageApp().equals("") && !app.getImage().equals("")) {
                                    listAllApps.add(app);
                                }
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            appsContainer.setVisibility(View.GONE);
                            return;
                        }

                        // The section is shown only if something was parsed, and notify makes the
                        // adapter display the newly appended apps.
                        if(listAllApps.size() > 0){
                            appsContainer.setVisibility(View.VISIBLE);
                            appsAdapter.notifyDataSetChanged();
                        }else {
                            appsContainer.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or parse error from Volley hides the apps section.
                        appsContainer.setVisibility(View.GONE);
                    }
                });

        // Volley calls both listeners on the main thread, so the view updates inside them are made
        // on the UI thread.
        StarterApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onAppClick(int position, View view) {

        final App app = listAllApps.get(position);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);

        TextView mDialogContent = dialog.findViewById(R.id.tvDialogContent);
        Button mButtonLeft = dialog.findViewById(R.id.btnLeft);
        Button mButtonRight = dialog.findViewById(R.id.btnRight);
        ImageView imageViewLogo = dialog.findViewById(R.id.ivLogo);

        // The logo loads as a bitmap without a crossfade, and it falls back to the no-image
        // thumbnail when the image URL fails.
        GlideApp.with(this)
                .asBitmap()
                .load(app.getImage())
                .error(R.drawable.no_image_thumbnail)
                .dontAnimate()
                .into(imageViewLogo);

        // The description comes first, followed on a new line by install_app_message formatted
        // with the app's title.
        mDialogContent.setText(app.getDescription()+"\n"+String.format(getString(R.string.install_app_message), app.getTitle()));
        mButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page URL is built by appending the package name to the details
                // address.
                String appLink = "https://play.google.com/store/apps/details?id=" + app.getPackageApp();
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(appLink));
                if (getPackageManager().queryIntentActivities(viewIntent, 0).size() > 0) {
                    startActivity(viewIntent);
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Raises the shared click counter, then shows each network's interstitial only if it has
     * finished loading and its configured list of click numbers contains the new count. Example:
     * if the AdMob list holds 3, the AdMob ad appears on the third counted click, provided it has
     * loaded by then.
     */
    private void showInterstitialAds() {
        incClick++;
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && Arrays.asList(MyConfig.DISPLAY_INTERSTITIEL_FACEBOOK_IF_CLICK_EQUAL).contains(incClick)) {
            facebookInterstitial.show();
        }
        if (admobInterstitial != null && admobInterstitial.isLoaded() && Arrays.asList(MyConfig.DISPLAY_INTERSTITIEL_ADMOB_IF_CLICK_EQUAL).contains(incClick)) {
            admobInterstitial.show();
        }
    }

    /**
     * Static, so it survives between MainActivity instances and drives the banner alternation in
     * onCreate.
     */
    public static boolean lastPubBannerIsAdmob = false;


    /**
     * Adds a 50dp Facebook banner to the ads container and reveals the container only once the ad
     * has loaded.
     */
    private void loadFacebookBanner() {
        facebookBanner = new com.facebook.ads.AdView(MainActivity.this, "YOUR_FACEBOOK_BANNER_ID", AdSize.BANNER_HEIGHT_50);
        adsContainer.addView(facebookBanner);
        // Set a listener to get notified on changes or when the user interact with the ad.
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        facebookBanner.loadAd();
    }

    /**
     * Adds an AdMob banner sized by SMART_BANNER, which adapts the banner to the screen width, to
     * the ads container, then requests an ad.
     */
    private void loadAdmobBanner() {
        // Create an ad.
        admobBanner = new AdView(MainActivity.this);
        admobBanner.setAdUnitId("YOUR_ADMOB_BANNER_ID");
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adsContainer.addView(admobBanner);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        admobBanner.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events.
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adsContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
    }
}
