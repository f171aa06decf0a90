/*
 * Checks two ways of sharing a gallery photo. The index shares the asset itself through a URI of
 * the asset provider, while the viewer shares a numbered copy through another provider authority.
 * Both start a chooser titled Share using, which sharedIntent unwraps to its ACTION_SEND intent.
 * read opens a URI through the content resolver, so the providers must really serve the bytes;
 * asset reads the same file straight from the assets to compare against. The last test checks the
 * asset provider's metadata query and its failure on a missing asset.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoTest {

    /**
     * Prefix of asset provider URIs. The asset's path under assets follows it, as in the URI the
     * first test expects.
     */
    private static final String PROVIDER = "content://com.mivorio.dev678369.app869663.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery184997/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void indexSharesThePressedPhotoThroughTheAssetProvider() throws Exception {
        Gallery184997 gallery = Robolectric.setupActivity(Gallery184997.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The second cell holds photo_green. Its context menu is built by hand and the chosen item
        // is handed to onContextItemSelected. In these tests share sits at index 1 and set as
        // wallpaper at index 0.
        View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        cell.createContextMenu(menu);

        assertTrue(gallery.onContextItemSelected(menu.getItem(1)));
        Intent send = sharedIntent(shadowOf(gallery).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + "Gallery184997/gallery_0/photo_green.jpg", uri.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        assertArrayEquals(asset("photo_green.jpg"), read(uri));
    }

    @Test
    public void viewerSharesACopyOfTheCurrentPhoto() throws Exception {
        // Position 2 is the blue photo.
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = sharedIntent(shadowOf(viewer).getNextStartedActivity());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev678369.app869663.provider", uri.getAuthority());
        // The copy's name is only known to be digits followed by .jpg, so just its shape is
        // checked.
        assertTrue(uri.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset("photo_blue.jpg"), read(uri));

        // The context menu shares the same way.
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        PhotoViewerTest.currentPage(viewer).findViewById(R.id.photo).createContextMenu(menu);
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertArrayEquals(asset("photo_blue.jpg"), read((Uri) sharedIntent(shadowOf(viewer).getNextStartedActivity())
                .getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void theAssetProviderDescribesAssetsAndRefusesMissingOnes() throws Exception {
        Uri photo = Uri.parse(PROVIDER + "Gallery184997/gallery_0/photo_red.jpg");
        // With a null projection, the provider returns display name, size and mime_type columns
        // for an existing asset.
        try (Cursor cursor = app.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("photo_red.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Uri missing = Uri.parse(PROVIDER + "Gallery184997/gallery_0/none.jpg");
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but without a size column.
            // Opening that asset throws FileNotFoundException with the URI in its message.
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains(OpenableColumns.SIZE));
        }
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
