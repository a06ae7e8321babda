// Stand-in for Google Mobile Ads (AdMob): a network that always fills. A loaded interstitial shows
// as a plain full-screen window and is then used up until it is loaded again.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The ad unit id is ignored in this stub, unlike the real class, which keeps it for loading
     * ads for that unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = MobileAds.initialized;
                if (adListener != null) {
                    if (loaded) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(0);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        dialog.setContentView(view);
        dialog.show();
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
