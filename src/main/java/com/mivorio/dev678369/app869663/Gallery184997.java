/*
 * Shows a grid of photo thumbnails read from the app's assets, and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square columns from the display and builds
 * PhotoAdapter. Its view holders send taps to openContent and raise a context menu in which the
 * group id picks the action and the item id carries the adapter position. The wallpaper action
 * first secures storage write permission and keeps the position in pendingPosition until
 * onRequestPermissionsResult. It then either copies the asset into the public Pictures folder and
 * offers it through an ACTION_ATTACH_DATA chooser, or streams it straight to WallpaperManager. The
 * wallpaperPending flag links these calls to WallpaperReceiver, which confirms success when the
 * system reports a wallpaper change.
 */
package com.mivorio.dev678369.app869663;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery184997 extends MivorioActivity implements OnPhotoClickListener {

    @Override
    protected final String getScreenName() { return "Photo Index"; }
    /**
     * Static, so the static PhotoViewHolder can read it too; it decides whether the wallpaper
     * entry is added to the context menu and whether applyWallpaper and launchSetAsDialog do
     * anything.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
    /**
     * Gates the share entry in the context menu and the building of the share intent; also static
     * so the view holders can read it.
     */
    private static boolean shareEnabled = true;

    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        // Delegates to the static AdHelper, which is shared by every instance of this screen,
        // passing the placement name none.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery184997_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Filled once from IndexHelper in onCreate while it still holds the -1 sentinel.
     */
    int galleryIndex = -1;
    private int lastIndex = -1;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        IntentFilter receiverFilterWallpaper = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, receiverFilterWallpaper);

        if (galleryIndex == -1) {
            galleryIndex = IndexHelper.getIndex(this);
        }
        setupToolbar();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // The column width starts as a third of the shorter display side, the count is rounded
            // up so the columns cover the full width, and the width is then recomputed to divide
            // the width evenly; for a 1000x1500 display, min(333,500)=333, 1000/333=3, 3 < 3.003
            // so 4 columns, width 1000/4=250.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double)display.getWidth() / columnWidth)) {
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutMode starts as LAYOUT_GRID; any value other than the two constants falls back
            // to a single-column LinearLayoutManager.
            switch(layoutMode) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth doubles as the square thumbnail size, so each cell fills one grid
            // column.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is only added in grid mode, where the gaps between columns are visible.
            if (layoutMode == LAYOUT_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdConfig.AdSizes.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Must pair with the register call in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void loadContentAd() {
        // Reloads the content ad into the same layout that onCreate fills, after the superclass
        // step.
        super.loadContentAd();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdConfig.AdSizes.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        Intent sendIntent = null;

        int id = menuItem.getItemId();
        // The item id carries the adapter position of the photo
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }

        // Group ids mirror PhotoViewHolder.onCreateContextMenu: 1 is the wallpaper entry and 3 the
        // share entry; 2 is accepted but does nothing, and any other group goes to the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is saved before any permission request, because the grant
                    // arrives later in onRequestPermissionsResult, which reads pendingPosition
                    // rather than the menu item.
                    pendingRequestCode = FILE_ACCESS_REQUEST_CODE;
                    pendingPosition = id;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        boolean shouldShowRequestPermissionRationale = ActivityCompat.
                                shouldShowRequestPermissionRationale(
                                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                );
                        // When the user has denied before, a dialog explains the need first, and
                        // only its positive button sends the request; cancel leaves the wallpaper
                        // unset.
                        if (shouldShowRequestPermissionRationale) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    if (button == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Gallery184997.this,
                                                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                pendingRequestCode
                                        );
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            // No rationale is needed here, so the request goes out directly with
                            // the same code the result handler matches.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_ACCESS_REQUEST_CODE);
                        }
                    } else {
                        // Proceed
                        applyWallpaper(pendingPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    sendIntent = initiateLegacyShare(id);
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }

        // Only the share branch builds an intent; it stays null when sharing is off or no chooser
        // was made, so nothing starts.
        if (sendIntent != null) {
            startActivity(sendIntent);
        }

        // Handled menu groups return true to stop further dispatch of the selection.
        return true;
    }

    private int pendingRequestCode;
    private int pendingPosition;

    /**
     * Matched in onRequestPermissionsResult to tell this screen's storage request apart from any
     * others.
     */
    private final static int FILE_ACCESS_REQUEST_CODE = 2;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FILE_ACCESS_REQUEST_CODE:
                // An empty grantResults array means the request was interrupted, so both checks
                // are needed before the wallpaper is applied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Binds one thumbnail per entry of the index files array resource; the list is read once in
     * the constructor, so getItemCount and the bind positions index the same array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        Resources resources;
        int fileArrayId = R.array.Gallery184997_photo_index_files;
        String[] photoFiles;
        private int thumbSize;
        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;

        private OnPhotoClickListener clickListener;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            if (viewHolder == null) {
                return;
            }
            if (viewHolder.thumbnail == null) {
                return;
            }

            // Thumbnails come from a fixed gallery subfolder of the assets; the relative path
            // serves both as the load key and as the view tag.
            String assetPath = "Gallery184997/gallery_0/" + photoFiles[position];

            ImageRequest request = new ImageRequest(viewHolder.thumbnail, assetPath);
            // The tag marks which path this view is waiting for; when getDrawable returns a
            // drawable straight away, the image is set and the tag cleared, otherwise the tag
            // stays with the pending request.
            viewHolder.thumbnail.setTag(assetPath);

            BitmapDrawable photo = imageLoader.getDrawable(assetPath, request);
            if (photo != null) {
                viewHolder.thumbnail.setImageDrawable(photo);
                viewHolder.thumbnail.setTag(null);
            }
        }

        /**
         * thumbSize is passed on to every view holder, which sizes its thumbnail as a square of
         * that many pixels.
         */
        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        public final int getItemCount() { return photoFiles.length; }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Static nested class, so it can read the outer static flags but reaches the activity only
         * through the OnPhotoClickListener it is given.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                        View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private OnPhotoClickListener listener;

            public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With both actions off, no context menu listener is attached, so a long press
                // shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // A fixed width and height make every thumbnail a square of thumbSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                    // updating; the listener receives it unchanged.
                    int position = getAdapterPosition();
                    listener.openContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, which is how onContextItemSelected knows
                // which photo was chosen; group 1 or 3 tells it which action.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void openContent(int position) {
        // The content screen is looked up by name at run time; if the class is absent, the tap
        // does nothing.
        final String contentClassName = "com.mivorio.dev678369.app869663.Gallery184997_Content";

        Class<?> contentClass = null;
        try {
            contentClass = Class.forName(contentClassName);
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent contentIntent = new Intent(this, contentClass);
        // CLEAR_TOP brings back an existing content screen in the back stack instead of stacking
        // another; the tapped position travels as the index_position extra.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.putExtra("index_position", position);
        Navigator.open(this, contentIntent);
    }

    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Only LAYOUT_LIST and LAYOUT_GRID are defined; onCreate treats any other value as a list.
     */
    private int layoutMode = LAYOUT_GRID;

    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;

    /**
     * Set just before a wallpaper is written and read by WallpaperReceiver, so the success message
     * appears only for changes this screen started; write failures reset it to false.
     */
    private boolean wallpaperPending = false;

    private void applyWallpaper(int position) {
        // Bail if this device does not support wallpaper
        if (!wallpaperEnabled) {
            return;
        }

        // From Gingerbread on, or when the device prefers it, the system Set as chooser is used,
        // so the direct stream path below runs only on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                WallpaperSupport.prefersSetAsDialog()) {
            // Use a system wallpaper dialog if available
            launchSetAsDialog(position);
            return;
        }

        // Otherwise we have to immediately set the wallpaper
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return;
        }

        try {
            wallpaperPending = true;
            // The asset stream is closed in finally whether setStream succeeds or throws; an
            // IOException from opening, setting or closing clears the flag and shows the failure
            // toast.
            InputStream assetStream = getResources().getAssets().open(assetPath);
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(assetStream);
            } finally {
                assetStream.close();
            }
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND for the JPEG, or null when sharing is off or no
     * path was built; the caller starts it.
     */
    private Intent initiateLegacyShare(int position) {
        Intent shareIntent = null;

        if (shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");

            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // The photo is passed as a content URI made of the app's file asset provider
                // authority with the asset path appended.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678369.app869663.provider.FileAssetProvider/" + photoPath));
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Copies the asset to public storage, resolves a MediaStore URI for the copy and offers it
     * through an ACTION_ATTACH_DATA chooser; the read and write URI grants let the chosen app open
     * the image.
     */
    private void launchSetAsDialog(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Find the photo file path
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return;
        }

        // Copy the file into the Pictures folder
        Uri fileUri = copyToPictures(position, wallpaperEnabled);
        // A null URI means the path was empty or the copy threw, so the user is told that setting
        // the wallpaper failed.
        if (fileUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        // Get a media content URI for the file
        Uri photoUri = getMediaUri(this, new File(fileUri.getPath()));
        // Without a media URI there is nothing for the chooser to act on, so the method stops
        // without a message.
        if (photoUri == null) {
            return;
        }
        // Create the intent for the system dialog
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(photoUri, "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chooser in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Start the dialog
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No system wallpaper dialog available, take the default route
            if (WallpaperSupport.canOpenWallpaperPicker()) {
                WallpaperSupport.openWallpaperPicker(this);
            } else {
                try {
                    if (photoPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream assetStream = getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(assetStream);
                            } finally {
                                assetStream.close();
                            }
                        } catch (IOException e2) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException e2) {
                    // Ignored: the wallpaper is simply not set
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI built from _ID; with no row but an existing file, it inserts a row with that
     * path and returns the new URI, and otherwise returns null.
     */
    private static Uri getMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both the found and the not-found branches before the method
            // goes on or returns.
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri copyToPictures(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        // For an asset path ending in abc.jpg, the last segment is abc.jpg and the suffix .jpg, so
        // a wallpaper copy starts out as wallpaper.jpg.
        String filename = assetUri.getLastPathSegment();
        String suffix = filename.substring(filename.lastIndexOf("."));

        // Generate the destination file name
        if (wallpaper) {
            if (filename != null && !"".equals(filename)) {
                suffix = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            } else {
                filename = "wallpaper";
                suffix = ".jpg";
            }
        } else if (filename == null || "".equals(filename)) {
            filename = "image";
            suffix = ".jpg";
        }
        // Get the destination folder and create it if it does not exist
        File folder;
        // Froyo added the public Pictures directory call; older versions build the same location
        // by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES),
                    File.separator + "Iguana Wallpaper");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                    File.separator + "Iguana Wallpaper");
        }
        // A folder that cannot be created shows up later as an IOException from the copy, which
        // makes this method return null.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String folderName = folder.getAbsolutePath();
        if (folderName != null) {
            folderName = uniqueFileName(folderName, filename, suffix);
        }
        Uri photoUri = null;
        if (folderName != null) {
            photoUri = Uri.parse(folderName);
        }
        File destFile = null;
        if (photoUri != null) {
            destFile = new File(photoUri.getPath());
        }

        // Copy the asset file to the destination file
        if (destFile != null) {
            try {
                AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                copyAsset(descriptor, destFile);
                // OK - Broadcast that we added a file to the Pictures folder
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return photoUri;
    }

    private static String uniqueFileName(String path, String prefix, String suffix) {
        String filename = prefix + suffix;
        int count = 0;
        File test = new File(path, filename);
        while (test.exists()) {
            filename = prefix + ++count + suffix;
            test = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Inner class, so it can read and clear wallpaperPending and use the activity's strings; every
     * ACTION_WALLPAPER_CHANGED broadcast arrives here while it is registered.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                CharSequence text = getString(R.string.wallpaper_set_successfully);
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * One instance per activity, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Streams the asset into dest in 8 KB chunks until read returns -1; the streams are closed in
     * finally, and any IOException is printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor sourceDescriptor, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try  {
            in = new BufferedInputStream(sourceDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[8192];
            int nread;

            while ((nread = in.read(buffer)) != -1) {
                out.write(buffer, 0, nread);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try  {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * Maps a position to an asset path through the photo files array, a different resource from
     * the index files array the adapter shows, so both must list the photos in the same order; a
     * blank entry leaves the initial empty string, and an out-of-range position throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery184997_photo_files);
        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery184997/gallery_0/" + photoFiles[position];
        }

        return assetPath;
    }
}
