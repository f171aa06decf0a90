/*
 * Tests setting a gallery photo as wallpaper, from the viewer's options menu and from the index's
 * context menu. Before each test, LegacyMediaProvider is installed under the MediaStore authority,
 * so the media rows added for copied files get the URIs that the Set as chooser carries. grant
 * supplies the storage permission; tests that skip it go through the permission request and the
 * rationale dialog. Other tests cover numbered copy names, the fallbacks when no chooser resolves,
 * the toast on a wallpaper change, and the menus on a device that disallows wallpapers.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's MediaStore as an app that targets SDK 28 sees it: a row may name its file.
     * Robolectric's own media provider refuses _data, as Android 10 does for newer targets.
     */
    public static final class LegacyMediaProvider extends ContentProvider {
        /**
         * Paths in insertion order. A path's index is its row id, so the first insert gets id 0,
         * and a repeated path keeps answering with its first index.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the first selection argument is read, as the file path to look up; uri,
            // projection, selection and sort order are ignored. After inserting a then b, a query
            // for b returns one row with _ID 1, and a query for an unknown path returns an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns the given URI with the new index appended, for example .../0 for the first
            // row.
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        /**
         * The remaining calls do nothing: they give no type and delete or update no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void installMediaStore() {
        // Runs before every test, so each test starts with a fresh provider and an empty path
        // list.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery184997/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * The place where the tests expect each copy: a folder named Iguana Wallpaper under the public
     * Pictures directory.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Iguana Wallpaper/" + name);
    }

    /** The "set as" chooser that was started, checked down to the media URI that it carries. */
    private static void assertSetAsChooser(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data is a media row URI, such as the one LegacyMediaProvider.insert returns.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    private static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    @Test
    public void viewerSetsTheCurrentPhotoThroughTheSetAsChooser() throws Exception {
        grant();
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(1).get();
        // Position 1 is the green photo, so that is the file expected in wallpaper.jpg. A media
        // scan broadcast should follow the copy.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        assertSetAsChooser(viewer);
        assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void indexSetsThePressedPhotoFromItsContextMenu() throws Exception {
        grant();
        Gallery184997 gallery = Robolectric.setupActivity(Gallery184997.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth cell holds photo_orange. Its menu has a Photo header and two items.
        View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(3);
        ContextMenuBuilder menu = contextMenu(cell);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // The item carries the position, its group the action.
        assertEquals(3, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(0).getGroupId());

        assertTrue(gallery.onContextItemSelected(menu.getItem(0)));
        assertSetAsChooser(gallery);
        assertArrayEquals(asset("photo_orange.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void eachCopyGetsAFreeName() throws Exception {
        grant();
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(0).get();
        // Three presses on the red photo leave three copies. The first takes wallpaper.jpg and
        // each later one the first free numbered name, wallpaper1.jpg then wallpaper2.jpg.
        for (int i = 0; i < 3; i++) {
            shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        }
        for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg" }) {
            assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(copy(name).toPath()));
        }
    }

    @Test
    public void withoutPermissionOnlyAGrantSetsTheWallpaper() {
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With no grant, the click requests the permission with request code 2 instead of copying.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // Neither an empty result array, as when the request is cancelled, nor a denial starts
        // anything. Only a grant under code 2 copies the photo and starts the chooser, with no
        // further click needed.
        viewer.onRequestPermissionsResult(2, permissions, new int[0]);
        viewer.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsChooser(viewer);
        assertTrue(copy("wallpaper.jpg").exists());
    }

    @Test
    public void aRationaleDialogAsksFirst() {
        // With a rationale due, choosing the item first shows a dialog. The permission is
        // requested only after the dialog's positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery184997 gallery = Robolectric.setupActivity(Gallery184997.class);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0);
        gallery.onContextItemSelected(contextMenu(cell).getItem(0));
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserThePickerOrTheDirectSetTakesOverAndOnlyOwnChangesToast() {
        grant();
        // checkActivities makes startActivity throw when no activity resolves. The chooser
        // therefore cannot start, and the test expects the image to be set directly through
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(1).get();

        // A change that the screen did not start shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two changes after the screen's own set give a single toast, so only the first change
        // after a set is reported.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // With a wallpaper picker on the device, it opens instead.
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "picker";
        info.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, info);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void aRestrictedDeviceOffersNoWallpaper() {
        // Disallowing wallpaper setting on the shadow WallpaperManager is what DeviceCheck reports
        // as restricted here.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        assertTrue(DeviceCheck.isWallpaperRestricted());
        Gallery184997_Content viewer = PhotoViewerTest.openViewer(1).get();

        MenuBuilder options = new MenuBuilder(viewer);
        // onCreateOptionsMenu is called on a fresh MenuBuilder to see which items the viewer adds.
        viewer.onCreateOptionsMenu(options);
        assertNotNull(options.findItem(R.id.captions));
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));

        ContextMenuBuilder menu = contextMenu(PhotoViewerTest.currentPage(viewer).findViewById(R.id.photo));
        // The photo's context menu keeps a single item, in group 3, and its title does not mention
        // wallpaper.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
        assertFalse(menu.getItem(0).getTitle().toString().contains("wallpaper"));
    }
}
