/*
 * Pairs an ImageView with the asset path it asked for, so an asynchronous load can check the
 * view's tag before changing the view.
 */
package com.mivorio.dev678369.app869663;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for an asset. The view's tag names the path it still waits for.
 */
public final class ImageRequest {

    private final ImageView imageView;
    private final String assetPath;

    public ImageRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * Sets the drawable only if the view still waits for this path, so a recycled view does not
     * get a stale photo.
     */
    void onDrawableLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting, the same state
            // PhotoViewerFragment leaves after an immediate hit.
            imageView.setTag(null);
        }
    }
}
