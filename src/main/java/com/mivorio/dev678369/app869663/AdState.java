/*
 * Integer codes that getAdState returns to choose when showAd runs the pending action, kept as
 * plain ints rather than an enum.
 */
package com.mivorio.dev678369.app869663;

/**
 * When an interstitial helper runs its pending action.
 */
public final class AdState {
    public static final int BEFORE_AD = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAILURE = 3;
}
