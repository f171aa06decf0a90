package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader: it loads no ad, so every ad holder stays empty.
 */
public final class AdLoader {

    public static void load(Activity activity, LinearLayout adHolder, AdConfig.AdSizes adSize) {
    }

    public static void onActivityCreated() {
    }

    public static void resumeAds() {
    }
}
