package com.mivorio.dev678369.app869663;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: no ad is ever loaded or showing, so showAd runs its
 * action at once.
 */
public final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.BEFORE_AD;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isAdShowing() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
