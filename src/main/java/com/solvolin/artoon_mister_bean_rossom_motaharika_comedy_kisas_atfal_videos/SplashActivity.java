/*
 * Loads the post list used by the rest of the app and then opens MainActivity. loadPosts downloads
 * a JSON array with Volley, and parsePosts turns it into Post and Category objects in three static
 * lists that other screens read directly. A network error or a malformed download clears the lists
 * and runs CacheLoadTask, which parses Volley's cached copy of the same URL on a background thread
 * and reports the outcome on the UI thread. Each failure leaves a message on screen, and most also
 * show a reload button that restarts the download.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.application.StarterApplication;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

  static {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Every kept post; each post's position field equals its index here, and PostActivity reads
   * posts from this list by index.
   */
  public static ArrayList<Post> listAllPosts = new ArrayList<>();
  /**
   * Posts flagged for the slide that also have an image or a video id.
   */
  public static ArrayList<Post> listPostsInSlide = new ArrayList<>();
  /**
   * One entry per distinct category title in first-seen order, plus, when needed, a final entry
   * for posts without a category.
   */
  public static ArrayList<Category> listAllCategories = new ArrayList<>();

  private TextView messageView;
  private Button reloadButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature must be requested before setContentView; together with the flag this
    // makes the splash full screen without a title bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splash);

    messageView = findViewById(R.id.tvMessage);

    reloadButton = findViewById(R.id.btnReloadDB);
    reloadButton.setVisibility(View.GONE);
    reloadButton.setOnClickListener(this);

    loadPosts();

  }

  private void loadPosts() {

    // Clearing first keeps a reload from appending to posts left over from an earlier attempt.
    reloadButton.setVisibility(View.GONE);
    messageView.setText(R.string.please_wait_to_download_db);
    listAllPosts.clear();
    listAllCategories.clear();
    listPostsInSlide.clear();

    // Volley delivers both callbacks on the main thread, so parsing and view updates in parsePosts
    // run there.
    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(MyConfig.URL_POSTS_JSON,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {
            parsePosts(response);
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            loadOldPosts();
          }
        });

    // Queued on the application-wide request queue, whose cache CacheLoadTask reads when this
    // download fails.
    StarterApplication.getInstance().addToRequestQueue(jsonArrayRequest);

  }

  private void loadOldPosts() {
    // Cleared again because parsePosts may have added some posts before it threw.
    listAllPosts.clear();
    listAllCategories.clear();
    listPostsInSlide.clear();
    CacheLoadTask cacheLoadTask = new CacheLoadTask();
    // The argument is not read by the task.
    cacheLoadTask.execute("");
  }

  /**
   * Fills the shared lists from the downloaded array; any missing key or wrong type throws
   * JSONException and switches to the cached copy, which fills the lists anew.
   */
  private void parsePosts(JSONArray array) {
    try {

      int countUnclassifiedPost = 0;

      // Parsing json array response
      // loop through each json object
      for (int i = 0; i < array.length(); i++) {
        JSONObject postJSON = (JSONObject) array.get(i);
        Post post = new Post();
        post.setInSlide(postJSON.getBoolean("slide"));
        post.setCategory(postJSON.getString("category"));
        post.setTitle(postJSON.getString("title"));
        post.setContent(postJSON.getString("content"));
        post.setNote(postJSON.getString("note"));
        post.setFavorite(postJSON.getBoolean("favorite"));
        post.setImage(postJSON.getString("image"));
        post.setKeyword(postJSON.getString("keyword"));
        post.setYoutube(postJSON.getString("youtube"));

        // A post is kept only if it has a title and at least one of image, video id or content.
        // Example: title "A" with only content is kept; title "A" with nothing else, or any post
        // with an empty title, is dropped without notice.
        if (!post.getTitle().equals("") && (!post.getImage().equals("") || !post.getYoutube().equals("") || !post.getContent().equals(""))) {

          if (post.getCategory() != null && !post.getCategory().equals("")) {

            boolean isAdded = false;
            // Linear search keeps category titles unique; the cost grows with the number of
            // categories times the number of posts.
            for (int x = 0; x < listAllCategories.size(); x++) {
              if (listAllCategories.get(x).getTitle().equals(post.getCategory())) {
                isAdded = true;
                break;
              }
            }

            if (!isAdded) {
              Category category = new Category();
              category.setTitle(post.getCategory());
              listAllCategories.add(category);
            }

          } else {
            // Uncategorised posts are counted, not listed, so they get no category entry of their
            // own.
            countUnclassifiedPost++;
          }

          // Position is set before the add, so it equals the index the post lands at.
          post.setPosition(listAllPosts.size());
          listAllPosts.add(post);

          // A slide post with neither image nor video id stays out of the slide list, even if it
          // has content.
          if (post.isInSlide()) {
            if (!post.getImage().equals("")) {
              listPostsInSlide.add(post);
            } else if (!post.getYoutube().equals("")) {
              listPostsInSlide.add(post);
            }
          }

        }

      }

      // The extra entry appears only alongside named categories and carries the count. Example:
      // categories A, empty, A give [A, unclassified with size 1]; if every post is uncategorised,
      // no category entries exist at all.
      if (listAllCategories.size() > 0 && countUnclassifiedPost > 0) {
        // if exist any category then put the posts withOut category in UnclassifiedCategory
        Category category = new Category();
        category.setTitle(SplashActivity.this.getString(R.string.unclassified));
        category.setSize(countUnclassifiedPost);
        listAllCategories.add(category);
      }

      // If no post was kept, the user stays on this screen with an error message.
      if (listAllPosts.size() > 0) {

        messageView.setText("");
        Toast.makeText(SplashActivity.this, getString(R.string.list_is_correct), Toast.LENGTH_SHORT).show();

        openMain();

      } else {
        messageView.setText(R.string.error_after_download_db);
      }

    } catch (JSONException e) {
      loadOldPosts();
    }
  }

  /**
   * Reads the last response Volley stored for the posts URL and parses it off the main thread with
   * the same rules as parsePosts; showResult then decides what to show.
   */
  private class CacheLoadTask extends AsyncTask<String, Integer, String> {

    private Cache cache;
    private Cache.Entry cacheEntry;

    /**
     * Set on a decode or JSON error; showResult checks it first, so partly filled lists never open
     * the main screen.
     */
    private boolean parseFailed = false;

    /**
     * Runs inside doInBackground, so it fills the static lists from a worker thread; it always
     * returns null.
     */
    protected String parseCachedPosts(String... params) {

      cache = StarterApplication.getInstance().getRequestQueue().getCache();
      // Looked up under the same URL the download used; null means no cached response exists.
      cacheEntry = cache.get(MyConfig.URL_POSTS_JSON);

      if (cacheEntry != null) {
        try {
          // The cached body bytes are decoded as UTF-8 whatever charset the response declared.
          String data = new String(cacheEntry.data, "UTF-8");
          try {
            JSONArray array = new JSONArray(data);
            // Parsing json array response
            // loop through each json object
            int countUnclassifiedPost = 0;

            for (int i = 0; i < array.length(); i++) {
              JSONObject postJSON = (JSONObject) array.get(i);
              Post post = new Post();
              post.setInSlide(postJSON.getBoolean("slide"));
              post.setCategory(postJSON.getString("category"));
              post.setTitle(postJSON.getString("title"));
              post.setContent(postJSON.getString("content"));
              post.setNote(postJSON.getString("note"));
              post.setFavorite(postJSON.getBoolean("favorite"));
              post.setImage(postJSON.getString("image"));
              post.setKeyword(postJSON.getString("keyword"));
              post.setYoutube(postJSON.getString("youtube"));

              if (!post.getTitle().equals("") && (!post.getImage().equals("") || !post.getYoutube().equals("") || !post.getContent().equals(""))) {

                if (post.getCategory() != null && !post.getCategory().equals("")) {

                  boolean isAdded = false;
                  for (int x = 0; x < listAllCategories.size(); x++) {
                    if (listAllCategories.get(x).getTitle().equals(post.getCategory())) {
                      isAdded = true;
                      break;
                    }
                  }

                  if (!isAdded) {
                    Category category = new Category();
                    category.setTitle(post.getCategory());
                    listAllCategories.add(category);
                  }

                } else {
                  countUnclassifiedPost++;
                }

                post.setPosition(listAllPosts.size());
                listAllPosts.add(post);

                if (post.isInSlide()) {
                  if (!post.getImage().equals("")) {
                    listPostsInSlide.add(post);
                  } else if (!post.getYoutube().equals("")) {
                    listPostsInSlide.add(post);
                  }
                }

              }

            }

            if (listAllCategories.size() > 0 && countUnclassifiedPost > 0) {
              // if exist any category then put the posts withOut category in UnclassifiedCategory
              Category category = new Category();
              category.setTitle(SplashActivity.this.getString(R.string.unclassified));
              category.setSize(countUnclassifiedPost);
              listAllCategories.add(category);
            }

          } catch (JSONException e) {
            parseFailed = true;
          }
        } catch (UnsupportedEncodingException e) {
          parseFailed = true;
        }
      }

      return null;
    }

    /**
     * Four outcomes: parse error, no cache, cache with no usable posts, or posts found, which
     * opens MainActivity. The first three show a message and the reload button.
     */
    protected void showResult(String result) {

      if (parseFailed) {
        messageView.setText(R.string.error_in_use_old_db);
        reloadButton.setVisibility(View.VISIBLE);
      } else {

        if (cacheEntry != null) {

          if (listAllPosts.size() > 0) {

            messageView.setText("");
            Toast.makeText(SplashActivity.this, getString(R.string.message_use_old_db), Toast.LENGTH_SHORT).show();
            openMain();

          } else {
            messageView.setText(R.string.error_after_get_old_db);
            reloadButton.setVisibility(View.VISIBLE);
          }

        } else {
          messageView.setText(R.string.error_internet_in_download_db);
          reloadButton.setVisibility(View.VISIBLE);
        }
      }

    }

    protected void onProgress(Integer... values) {

    }

    /**
     * Runs on the main thread before doInBackground and hides the button so it cannot restart the
     * download while the cache is read.
     */
    protected void onPreExecute() {
      reloadButton.setVisibility(View.GONE);
      messageView.setText(R.string.please_wait_to_download_local_db);
    }

    @Override
    protected String doInBackground(String... strings) {
      return parseCachedPosts(strings);
    }

    @Override
    protected void onPostExecute(String result) {
      showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      onProgress(values);
    }

  }

  /**
   * finish removes the splash screen, so going back from MainActivity does not return here.
   */
  private void openMain() {
    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    finish();
  }

  @Override
  public void onClick(View view) {

    // Only the reload button is registered with this listener; pressing it restarts the full
    // download.
    if (view == reloadButton) {
      loadPosts();
    }

  }

}
