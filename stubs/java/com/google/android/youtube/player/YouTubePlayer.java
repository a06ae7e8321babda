// Stand-in for the YouTube Android Player API, which no registry here serves: the player that
// YouTubePlayerSupportFragment hands over once it is initialised.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle playerStyle);

    void setShowFullscreenButton(boolean show);

    void cueVideo(String videoId);

    void play();

    enum PlayerStyle {
        MINIMAL
    }

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
