/*
 * Re-exposes the AspectRatioImageView attribute index array from R under this class.
 */
package com.mivorio.dev678369.app869663;

public final class ViewAttributes {
    public static final class Styleable {
        /**
         * Index 0 fit flags, 1 height ratio, 2 ratio parent, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
