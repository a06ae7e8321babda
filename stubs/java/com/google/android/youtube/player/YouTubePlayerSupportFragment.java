// Stand-in for the YouTube Android Player API, which stands for the YouTube app: initialize
// reports success afterwards on the main looper, and the player shows the cued video id as text
// in this fragment's view instead of playing it.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId = "";
    private TextView videoView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new Player(), false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(inflater.getContext());
        videoView.setText(videoId);
        return videoView;
    }

    private class Player implements YouTubePlayer {

        @Override
        public void setPlayerStyle(PlayerStyle playerStyle) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void cueVideo(String id) {
            videoId = id;
            if (videoView != null) {
                videoView.setText(videoId);
            }
        }

        @Override
        public void play() {
        }
    }
}
