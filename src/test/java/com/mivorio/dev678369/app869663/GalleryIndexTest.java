/*
 * Exercises the gallery index under Robolectric: thumbnails loading through Glide into the grid, a
 * tap opening the content screen at its position, the stale-load guard in ImageRequest, and the
 * column count and thumbnail width in two orientations. waitFor bridges Glide's background
 * decoding and the paused main looper.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /** Glide decodes on its own threads and delivers on the main looper. */
    static void waitFor(ImageView view) throws InterruptedException {
        // Gives up after ten seconds without failing; the caller's next assertion then shows the
        // timeout as a null drawable.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Each pass runs any main-looper callbacks Glide has posted, then checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void indexShowsThumbnailsAndOpensTheTappedPhoto() throws Exception {
        Gallery184997 gallery = Robolectric.setupActivity(Gallery184997.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Four photos in the index, and galleryIndex starts at 0.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(0, gallery.galleryIndex);

        ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
        waitFor(thumbnail);
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // Glide 3 decodes JPEG as RGB_565 unless GlideConfiguration is read from the manifest.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // A null tag shows that ImageRequest accepted the load and marked the view as no longer
        // waiting.
        assertNull(thumbnail.getTag());

        grid.getChildAt(2).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery184997_Content.class.getName(), opened.getComponent().getClassName());
        // The tapped position travels as index_position; -1 would mean the extra was missing.
        assertEquals(2, opened.getIntExtra("index_position", -1));
        // Masking isolates CLEAR_TOP from any other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aLoadedPhotoIsSetOnlyWhileTheViewStillWaitsForIt() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable photo = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageRequest request = new ImageRequest(view, "Gallery184997/gallery_0/photo_red.jpg");

        view.setTag("Gallery184997/gallery_0/photo_blue.jpg");
        // The view waits for a different path, so the loaded photo is dropped and the tag is kept.
        request.onDrawableLoaded(photo);
        assertNull(view.getDrawable());
        assertEquals("Gallery184997/gallery_0/photo_blue.jpg", view.getTag());

        view.setTag("Gallery184997/gallery_0/photo_red.jpg");
        request.onDrawableLoaded(photo);
        // Same path: the photo is set and the tag cleared.
        assertSame(photo, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void columnsComeFromTheShorterSide() {
        // At mdpi dp and pixels match: 1920 / 6 = 320 per thumbnail.
        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
        assertColumns(6, 320);
        // Same shorter side of 1080, but in portrait: 1080 / 3 = 360.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-port-mdpi");
        assertColumns(3, 360);
    }

    private static void assertColumns(int count, int width) {
        Gallery184997 gallery = Robolectric.setupActivity(Gallery184997.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(count, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only the first child is checked, and its width is read from the layout params rather
        // than from a measured size.
        assertEquals(width, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }
}
