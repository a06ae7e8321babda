// Stand-in for Google Mobile Ads (AdMob): a network that always fills, so a banner shows as a
// plain coloured bar. The load is reported afterwards on the main looper, as the real one is.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As high as the banner once one has loaded, and no height before.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.initialized) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(0);
                    }
                    return;
                }
                setBackgroundColor(Color.rgb(255, 193, 7));
                setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
