// Stand-in for the ad SDK's listener.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK's has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
