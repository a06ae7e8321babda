package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.config.MyConfig;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.SettingsPreferences;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Serves content on MyConfig's host and port, and starts the app from SplashActivity as the
 * launcher does.
 */
public class AppTestSupport {

    static final Map<String, byte[]> FILES = new HashMap<>();
    private static HttpServer server;

    static void startServer() throws Exception {
        URL url = new URL(MyConfig.URL_POSTS_JSON);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = FILES.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void serve(String url, String body) throws Exception {
        FILES.put(new URL(url).getPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** A post of the posts JSON: every field empty or false but those given as name, value pairs. */
    static JSONObject post(Object... fields) throws Exception {
        JSONObject post = new JSONObject("{slide:false,category:'',title:'',content:'',note:'',"
                + "favorite:false,image:'',keyword:'',youtube:''}");
        for (int i = 0; i < fields.length; i += 2) {
            post.put((String) fields[i], fields[i + 1]);
        }
        return post;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String array(JSONObject... objects) {
        return new JSONArray(java.util.Arrays.asList(objects)).toString();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static SplashActivity launchSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Launches SplashActivity and returns the intent it starts once the posts are in. */
    static Intent launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return nextStarted(launchSplash());
    }

    /** Downloads the served posts from the start, then shows MainActivity past its intro. */
    static MainActivity launchMain() throws Exception {
        new SettingsPreferences(RuntimeEnvironment.getApplication()).updateIntro(true);
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    /** Binds each row of the list through its adapter and returns the titles that it shows. */
    static List<String> shownTitles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** Lets a frame pass, so that views are laid out and drawn again. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Taps the card of the given row, as a finger would once the row is on screen. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frame();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
