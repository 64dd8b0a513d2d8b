// Stand-in for the Facebook ad SDK's listener: nothing calls into it here.
package com.facebook.ads;

/**
 * Empty here; the SDK's declares callbacks.
 */
public interface InterstitialAdListener {
}
