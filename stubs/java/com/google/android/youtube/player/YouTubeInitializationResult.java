// Stand-in for the YouTube Android Player API: why a player could not be initialised. The
// stand-in never fails, so it reports none of these.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
