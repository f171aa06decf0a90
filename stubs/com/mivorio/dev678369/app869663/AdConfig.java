package com.mivorio.dev678369.app869663;

/**
 * Stand-in for the ad network's configuration: the ad sizes that the app asks for.
 */
public final class AdConfig {

    public enum AdSizes {
        CONTENT
    }
}
