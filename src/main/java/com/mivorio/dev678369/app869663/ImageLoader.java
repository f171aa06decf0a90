/*
 * Keeps one process-wide loader that maps asset paths to decoded drawables. A caller passes a path
 * and an ImageRequest to getDrawable; a held drawable comes back at once. Otherwise Glide decodes
 * the asset, and its callback stores the result in the map and passes it to the request, which
 * decides whether its view still wants it.
 */
package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes assets through Glide and keeps each drawable once it has arrived.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context rather than the caller's, so the shared instance does not
     * keep an activity alive; later calls ignore their argument.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is held. Otherwise returns null, loads the asset in the
     * background and hands the drawable to the request when it arrives.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageRequest request) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                drawables.put(assetPath, loaded);
                request.onDrawableLoaded(loaded);
            }
        });
        return null;
    }
}
