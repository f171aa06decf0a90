/*
 * Base for interstitial ad helpers: subclasses report ad state and load ads, and showAd holds a
 * caller's action until the ad state allows it to run. The AdState from getAdState decides when
 * the action runs. BEFORE_AD runs it at once, and showAd also runs it when no ad is showing or the
 * state is AFTER_SHOW. Otherwise onAdClosed runs it for AFTER_CLOSE and AFTER_CLOSE_OR_FAILURE,
 * and onAdFailedToShow runs it only for AFTER_CLOSE_OR_FAILURE. Each of these paths calls
 * AdLoader.resumeAds.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    protected abstract boolean canShowAd(Activity activity);
    protected abstract int getAdState();
    protected abstract boolean isAdLoaded();
    protected abstract boolean isAdShowing();
    protected abstract boolean isAdReady();
    protected void onAdReset() {}
    protected abstract void loadAd();

    public String getAdUnitId() { return "developer_forgot_about_this_one"; }
    protected void onAdActivityStarted(Activity activity) {}
    protected void onAdActivityStopped(Activity activity) {}

    boolean enabled = true;
    /**
     * Static, so all helper instances share these values.
     */
    static Context appContext = null;
    static LocalBroadcastManager localBroadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;
    static boolean audioPaused = false;
    static AudioItem lastAudioItem;
    
    private Runnable pendingAction;
    
    /**
     * Stores the action, then runs it right away for BEFORE_AD, when no ad is showing, or for
     * AFTER_SHOW. Because runPendingAction nulls the action after running it, the action runs at
     * most once. Returns whether an ad was showing.
     */
    public final boolean showAd(Runnable action) {
        pendingAction = action;
        if (getAdState() == AdState.BEFORE_AD) {
            runPendingAction();
            AdLoader.resumeAds();
        }
        boolean ongoingAd = isAdShowing();
        if (!ongoingAd || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdLoader.resumeAds();
        }
        return ongoingAd;
    }
    
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdClosed() {
        // Runs the held action only for the close-based states; AdLoader.resumeAds is called in
        // every case.
        if (getAdState() == AdState.AFTER_CLOSE || getAdState() == AdState.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.resumeAds();
    }

    protected final void onAdFailedToShow() {
        if (getAdState() == AdState.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.resumeAds();
    }
    
    /**
     * Acts only on a Paused state while audioPaused is set: it keeps the intent's parcelable item
     * in lastAudioItem and clears the flag. Other states do nothing.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver     
    {
        public AudioServiceReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent != null ? intent.getAction() : null;
            if (action != null) 
            {
                if ("".equals(action))
                {
                    switch (AudioPlayback.PlaybackState.valueOf(intent.getStringExtra(""))) {
                        case Preparing: {
                            break;
                        }
                        case Paused: {
                            if (audioPaused)
                            {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        }
                        case Playing: {
                            break;
                        }
                        case Stopped:
                        {
                            break;
                        }
                        default: break;
                    }
                }
            }
        }
    }


}
