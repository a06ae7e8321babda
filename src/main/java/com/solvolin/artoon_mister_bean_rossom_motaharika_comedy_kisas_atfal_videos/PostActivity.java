/*
 * Shows one post, picked by index from SplashActivity.listAllPosts, with a list of every post in
 * the same category, and lets the user switch posts by tapping that list. onCreate builds the list
 * and fills the views for the first post. onPostClick passes the tapped adapter position to
 * showPost, which fills the same views for that post. Title, note and content show only when
 * non-empty, and then either a YouTube player (if the post has a video id) or a Glide-loaded image
 * appears, with the other hidden. Read flags set here land on the shared Post objects, because
 * posts holds the same references as the static list.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter.PostsRecyclerViewAdapter;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.layout_manager.PostsGridLayoutManager;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.GlideApp;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.SettingsPreferences;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

public class PostActivity extends AppCompatActivity implements PostsRecyclerViewAdapter.PostClickCallback {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * These views are reused for every shown post, so each branch below must set both text and
     * visibility; otherwise a view hidden for one post would stay hidden for the next.
     */
    private TextView titleView, contentView, noteView;
    private ImageView imageView;
    private FrameLayout youtubeFrame;
    private SettingsPreferences settings;

    /**
     * Posts of the opened post's category, in the order they have in listAllPosts; adapter
     * positions index into this list, not into listAllPosts.
     */
    private ArrayList<Post> posts = new ArrayList<>();
    private PostsRecyclerViewAdapter adapter;
    /**
     * The post currently on screen; onCreate sets it first and showPost replaces it on each tap.
     */
    private Post currentPost;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        settings = new SettingsPreferences(this);

        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        noteView = findViewById(R.id.tvNote);
        imageView = findViewById(R.id.ivPost);
        youtubeFrame = findViewById(R.id.frameYoutube);

        RecyclerView mRecyclerView = findViewById(R.id.rvPosts);

        // The extra is an index into SplashActivity.listAllPosts; -1 means the extra was absent,
        // and then no list is built and the views keep their layout defaults.
        int postIndex = getIntent().getIntExtra(MainActivity.TAG_POST, -1);
        if (postIndex != -1) {
            currentPost = SplashActivity.listAllPosts.get(postIndex);
            if (currentPost != null) {
                // Collects same-category posts in their original order. Example: if listAllPosts
                // has categories A, B, A and index 2 was opened, posts becomes [post 0, post 2]
                // and the opened post sits at adapter position 1. Posts with an empty category
                // match each other, so an uncategorised post lists all other uncategorised ones.
                for (int i = 0; i < SplashActivity.listAllPosts.size(); i++) {

                    if (SplashActivity.listAllPosts.get(i).getCategory().equals(currentPost.getCategory())) {

                        // Only the opened post is marked read here; the same object is then added
                        // to posts, so the adapter sees the flag too.
                        if (i == postIndex) {
                            SplashActivity.listAllPosts.get(i).setRead(true);
                        }
                        posts.add(SplashActivity.listAllPosts.get(i));
                    }

                }

                mRecyclerView.setHasFixedSize(true);
                // The adapter and the layout manager below both receive this same posts list.
                adapter = new PostsRecyclerViewAdapter(posts, this, true);

                // prevent animation blink when notify item change
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
                itemAnimator.setSupportsChangeAnimations(false);

                mRecyclerView.setAdapter(adapter);
                // Taps on list rows reach onPostClick through this callback.
                adapter.setPostClickCallback(this);
                mRecyclerView.setLayoutManager(new PostsGridLayoutManager(this, 1, posts));

                // An empty or missing title hides the view instead of leaving an empty gap; note
                // and content below follow the same rule.
                if (currentPost.getTitle() != null && !currentPost.getTitle().equalsIgnoreCase("")) {

                    titleView.setText(currentPost.getTitle());
                    titleView.setVisibility(View.VISIBLE);

                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (currentPost.getNote() != null && !currentPost.getNote().equalsIgnoreCase("")) {

                    noteView.setText(currentPost.getNote());
                    noteView.setVisibility(View.VISIBLE);

                } else {
                    noteView.setVisibility(View.GONE);
                }

                if (currentPost != null && currentPost.getContent() != null && !currentPost.getContent().equals("")) {

                    contentView.setText(currentPost.getContent());
                    contentView.setVisibility(View.VISIBLE);

                } else {
                    contentView.setVisibility(View.GONE);
                }

                // A video id wins over the image: when both are set, only the player is shown and
                // the image is never loaded.
                if (currentPost.getYoutube() != null && !currentPost.getYoutube().equals("")) {
                    imageView.setVisibility(View.GONE);
                    youtubeFrame.setVisibility(View.VISIBLE);

                    // A new player fragment is made each time; replace swaps out whatever fragment
                    // the frame already held, so the frame keeps one player.
                    YouTubePlayerSupportFragment playerYoutubeFragment = YouTubePlayerSupportFragment.newInstance();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(youtubeFrame.getId(), playerYoutubeFragment).commit();

                    final String youtube = currentPost.getYoutube();
                    // Initialization is asynchronous; the listener below receives either a ready
                    // player or the failure reason.
                    playerYoutubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

                            // A player restored with its earlier state keeps that state, so style
                            // and video are set only on a fresh player.
                            if (!wasRestored) {
                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                                player.setShowFullscreenButton(false);
                                // The video id is the one of the post this player was made for.
                                player.cueVideo(youtube); // You can use cueVideo or loadVideo, to start playing later.
                                player.play();
                            }

                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                            // On failure the result text is shown to the user and written to the
                            // debug log; the image view stays hidden, so no picture replaces the
                            // video.
                            String errorMessage = youTubeInitializationResult.toString();

                            Toast.makeText(PostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            Log.d("errorMessage:", errorMessage);
                        }

                    });

                } else {

                    // Without a video id the image path is taken instead.
                    youtubeFrame.setVisibility(View.GONE);

                    if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {

                        imageView.setVisibility(View.VISIBLE);

                        // Glide shows a gray box while loading and the no_image drawable if
                        // loading fails, and keeps the decoded resource in its disk cache for
                        // later visits.
                        GlideApp.with(this)
                                .load(currentPost.getImage())
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .error(R.drawable.no_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(imageView);

                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Switches the screen to posts.get(position), where position comes from the adapter; -1 is
     * ignored. It repeats onCreate's view logic, marks the post read itself, and then asks the
     * adapter to redraw that one row so the read state shows.
     */
    private void showPost(int position) {
        if (position != -1) {
            currentPost = posts.get(position);
            if (currentPost != null) {
                posts.get(position).setRead(true);
                if (currentPost.getTitle() != null && !currentPost.getTitle().equalsIgnoreCase("")) {

                    titleView.setText(currentPost.getTitle());
                    titleView.setVisibility(View.VISIBLE);

                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (currentPost.getNote() != null && !currentPost.getNote().equalsIgnoreCase("")) {

                    noteView.setText(currentPost.getNote());
                    noteView.setVisibility(View.VISIBLE);

                } else {
                    noteView.setVisibility(View.GONE);
                }

                if (currentPost != null && currentPost.getContent() != null && !currentPost.getContent().equals("")) {

                    contentView.setText(currentPost.getContent());
                    contentView.setVisibility(View.VISIBLE);

                } else {
                    contentView.setVisibility(View.GONE);
                }


                if (currentPost.getYoutube() != null && !currentPost.getYoutube().equals("")) {
                    imageView.setVisibility(View.GONE);
                    youtubeFrame.setVisibility(View.VISIBLE);

                    // Each tap on a video post builds a fresh player and replaces the previous
                    // fragment in the frame.
                    YouTubePlayerSupportFragment playerYoutubeFragment = YouTubePlayerSupportFragment.newInstance();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(youtubeFrame.getId(), playerYoutubeFragment).commit();

                    final String youtube = currentPost.getYoutube();
                    playerYoutubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

                            if (!wasRestored) {
                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                                player.setShowFullscreenButton(false);
                                player.cueVideo(youtube); // You can use cueVideo or loadVideo, to start playing later.
                                player.play();
                            }

                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                            String errorMessage = youTubeInitializationResult.toString();

                            Toast.makeText(PostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            Log.d("errorMessage:", errorMessage);
                        }

                    });

                } else {

                    // Only the frame is hidden here; a player fragment added for an earlier video
                    // post stays attached to it until the next video post replaces it.
                    youtubeFrame.setVisibility(View.GONE);

                    if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {

                        imageView.setVisibility(View.VISIBLE);

                        GlideApp.with(this)
                                .load(currentPost.getImage())
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .error(R.drawable.no_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(imageView);

                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                }

                // Rebinding only this row refreshes its read state without redrawing the whole
                // list.
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }

            }
        }
    }

    /**
     * Called by the adapter with the tapped row's position in posts; the view argument is not
     * used.
     */
    @Override
    public void onPostClick(final int position, View view) {

        showPost(position);

    }

    /**
     * Back always opens a new MainActivity and closes this screen instead of returning to whatever
     * was below it in the stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(PostActivity.this, MainActivity.class));
        finish();
    }

}
