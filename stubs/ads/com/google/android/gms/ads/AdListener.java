// Stand-in for the ad SDK's AdListener (stubs/, see README): no ad ever loads, so no callback is
// ever made by the stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
