// Stand-in for the Facebook ad SDK's full-screen ad: no network; loading makes it loaded, showing shows nothing
// and leaves it not loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        // This stub is loaded at once, whereas the SDK fetches the ad over the network.
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void show() {
        loaded = false;
    }
}
