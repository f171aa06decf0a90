/*
 * Shows a swipeable gallery of photos stored as app assets, with one PhotoViewerFragment per page,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. Three
 * parallel string arrays (files, titles, captions) feed PhotoPagerAdapter. getPhotoPath turns
 * pager positions into asset paths for the share and wallpaper paths. Sharing copies the asset
 * into private storage and hands out a provider URI. Setting a wallpaper first needs the external
 * storage permission, then either streams the asset into WallpaperManager or copies it into the
 * public Pictures folder and opens a set-as chooser; captionsVisible is shared state pushed into
 * live fragments and kept across recreation.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery184997_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Listens for the system wallpaper-changed broadcast registered in onCreate. The success toast
     * appears only while wallpaperPending is set by a direct WallpaperManager write, and clearing
     * the flag keeps later wallpaper changes silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one fragment per entry of the photo file array and keeps weak references to the
     * fragments it hands out, keyed by page position. The caption toggle can then reach fragments
     * that are still alive without holding destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to the latest fragment instantiated for it. On destroy an entry is
         * cleared but not removed, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
            // The page count comes only from the file array, so the title and caption arrays must
            // be at least as long, or getItem throws for the later positions.
            Resources res = getResources();
            String[] photoFiles = res.getStringArray(R.array.Gallery184997_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery184997_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery184997_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery184997_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // One position indexes all three arrays in parallel; for example, position 2
                    // pairs the third file with the third title and the third caption.
                    String photoFile = photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    // The fragment gets the current caption state and the shared ImageLoader at
                    // creation, so pages built after a toggle already start in the right state.
                    return PhotoViewerFragment.newInstance("Gallery184997/gallery_0/" + photoFile, photoTitle, photoCaption, captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            // Only the weak reference is cleared; the map key stays, and instantiateItem
            // overwrites it if the page comes back.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter returns the existing fragment when it still holds one for
            // this position, which is also how updateFragment looks up a page; the cast relies on
            // getItem producing only PhotoViewerFragment.
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);

            if (fragment != null) {
                // Any older reference for the same position is cleared before the new one replaces
                // it.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }
    }

    int currentIndex = -1;

    /**
     * While true, onCreate jumps to the page given by the launching intent's index_position extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Evaluated once per instance; when false, the wallpaper menu and context entries are hidden
     * and applyWallpaper does nothing.
     */
    private boolean wallpaperAllowed = (!DeviceCheck.isWallpaperRestricted());
    private boolean shareAllowed = true;
    private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and reset on IOException;
	 * WallpaperSetReceiver reads and clears it.
	 */
	private boolean wallpaperPending = false;

    /**
     * onCreate overwrites this from the saved state, or from captionsAvailable when there is none.
     */
    private boolean captionsVisible = captionsAvailable;
    PhotoViewPager pager;
	PhotoPagerAdapter photoAdapter;

    /**
     * Static, so all instances of this activity share one helper.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    private ImageLoader imageLoader = null;
    /**
     * Lets the rationale dialog's listener request with the same code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        // Swaps the two unpinned detail styles for their pinned counterparts; any other style from
        // the base class passes through unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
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
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setupToolbar();

        // A saved bundle wins over the default so the caption toggle survives rotation; a missing
        // key means visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        imageLoader = ImageLoader.getInstance(this);

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, wallpaperSetFilter);

        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16dp into pixels for the current density, for example 32px at a density of 2.0,
        // then truncates to int for setPageMargin.
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int) margin);
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            // -1 means no position was given; the pager then stays on its first page.
            int pos = -1;
            if(extras !=null) {
                if(extras.containsKey("index_position"))
                    pos = extras.getInt("index_position", -1);
            }
            if (pos != -1) {
                // Jumps to the page without a smooth-scroll animation.
                pager.setCurrentItem(pos, false);
            }
        }

        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.AdSizes.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadContentAd() {
        // Repeats the ad load from onCreate into the same layout after the base class reloads.
        super.loadContentAd();
        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.AdSizes.CONTENT);
    }

    /**
     * Copies the page's asset into app-private files storage under a millisecond timestamp name
     * that keeps the original extension, then attaches a provider content URI with read access
     * granted. Returns null when sharing is off, the path is empty, or any step in the try throws,
     * since that exception is swallowed.
     */
    private Intent createShareIntent(final int photoPosition) {
        Intent shareIntent = null;
        if (shareAllowed) {
            Intent theShareIntent = new Intent(Intent.ACTION_SEND);
            theShareIntent.setType("image/*");
            final String path = getPhotoPath(photoPosition);
            if (path != "") {
                // The extension keeps its dot: for photo.jpg the result is .jpg, so the copy is
                // named like <millis>.jpg.
                String extension = path.substring(path.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);
                try {
                    // try-with-resources closes both streams even if the copy fails; the copy
                    // moves 1 KB chunks until read returns 0 or -1.
                    try (final InputStream inputStream = this.getAssets().open(path);
                            FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                    // The authority is the package name plus .provider. Anything thrown here lands
                    // in the empty catch, and the method returns null.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    theShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    theShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent = theShareIntent;
                } catch (Exception e) {
                }
            }
        }
        return shareIntent;
    }

    private Intent createShareChooser(final int photoPosition) {
        Intent shareChooser = null;
        if (shareAllowed) {
            // A null share intent means the copy failed or sharing is off, and no chooser is
            // built.
            Intent shareIntent = createShareIntent(photoPosition);
            if (shareIntent != null) {
		        shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
		    }
		}
        return shareChooser;
    }

    /**
     * Returns the asset folder prefix plus the file name for an in-range index, or an empty string
     * otherwise; for example, index -1 or an index equal to the array length gives the empty
     * result that callers test before opening assets.
     */
    private String getPhotoPath(final int pageIndex) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery184997_photo_files);
        if (pageIndex >= 0 && pageIndex < photoFiles.length && photoFiles[pageIndex] != "") {
            return "Gallery184997/gallery_0/" + photoFiles[pageIndex];
        } else {
            return "";
        }
    }

    /**
     * Ignores out-of-range pages, which matters because onPageScrolled asks for position + 1 even
     * on the last page.
     */
    private void updateFragment(final int page, final boolean captionsVisible, final boolean forceUpdate) {
        if (page >= 0 && page < photoAdapter.getCount()) {
            // instantiateItem may create the fragment if the adapter has none for this page yet.
            PhotoViewerFragment fragmentForPage = (PhotoViewerFragment) photoAdapter.instantiateItem(pager, page);
            if (fragmentForPage != null) {
                fragmentForPage.setCaptionVisible(captionsVisible, forceUpdate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes both the page being left and the page coming in while dragging, so a neighbour
        // built earlier shows the current caption state.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's cached currentView before the newly selected page is updated.
        pager.currentView = null;
        updateFragment(position, captionsVisible, false);
    }
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the menu resource are dropped when their feature is off.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareAllowed) {
            // Share is added in code rather than from the resource, always shown as an action with
            // its own icon.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu); 
    } 
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem menuItem) { 
        switch (menuItem.getItemId()) { 
            case R.id.captions: {
                // Forces the current page to change at once. Other live fragments, reached through
                // the weak-reference map, get the new state without forcing. Pages that are not
                // alive pick it up from getItem when they are built.
                captionsVisible = !captionsVisible;
                int currentPage = pager.getCurrentItem();
                updateFragment(currentPage, captionsVisible, true);
                for (int c = 0; c < photoAdapter.getCount(); c++) {
                    Fragment pageFragment = null;
                    WeakReference<Fragment> fragmentRef = photoAdapter.fragmentRefs.get(c);
                    if (fragmentRef != null) {
                        pageFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if (c != currentPage && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                return true;
            }
            case R.id.share: {
                // Nothing starts if the chooser is null, for example when the asset copy failed.
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
        } 
        return super.onOptionsItemSelected(menuItem); 
    } 

    private void setAsWallpaper() {
        permissionRequestCode = 2; // request code for the wallpaper permission
        // The permission is checked because the chooser path writes a copy into public Pictures
        // storage; when it is already granted, the wallpaper is applied immediately.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, a dialog explains the request first. The same listener
            // serves both buttons, but only OK triggers the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionText = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Gallery184997_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        }
                    };
                showPermissionDialog(permissionText, clickListener);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onClickListener)
            .setNegativeButton(android.R.string.cancel, onClickListener)
            .create();
        dialog.show();
    }
    
    /**
     * Code 2 applies the wallpaper only when the first result is granted; an empty results array,
     * as from a cancelled request, does nothing. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2: // Set as wallpaper
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(pager.getCurrentItem());
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
   	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
   		super.onCreateContextMenu(menu, v, menuInfo);
   		// Group ids carry the action: 1 for wallpaper and 3 for share. Every item id is 0, so
   		// onContextItemSelected switches on the group.
   		menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
   	}
    
    @Override
   	public boolean onContextItemSelected(MenuItem item) {
   		// The pager's current item decides which photo the chosen action acts on.
   		int currentPage = pager.getCurrentItem();
   		if(currentPage!=-1){

   			// single-page actions
   			switch (item.getGroupId()) {
            case 1:{ 
            	if (wallpaperAllowed) {
                    setAsWallpaper();
                }
                return true; 
           	}
            // Group 2 is consumed without any action.
            case 2:{
                return true; 
           	}
            case 3:{
                if (shareAllowed) {
                    Intent shareChooser = createShareChooser(currentPage);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true; 
           	}
            }
        }
   		return super.onContextItemSelected(item);
   	}
    
    /**
     * Below GINGERBREAD, unless WallpaperSupport prefers a chooser, the asset is streamed straight
     * into WallpaperManager. Otherwise a "set as" chooser is used.
     */
    private void applyWallpaper(final int pageIndex) {
        // Does nothing when wallpaper is disallowed.
        if (wallpaperAllowed) {
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersSetAsDialog()) {
    			String path = getPhotoPath(pageIndex);
                if (path != ""){
                    try {
	                    // Set before the write so the wallpaper-changed broadcast shows the
	                    // success toast; the finally closes the asset stream whether or not
	                    // setStream throws.
	                    wallpaperPending = true;
	        			final InputStream inputStream = this.getResources().getAssets().open(path);
	        			try {
	        				WallpaperManager.getInstance(this).setStream(inputStream);
	        			} finally {
	        				inputStream.close();
	        			}
	        	    }
                    catch (IOException e) {
                        // On failure the flag is reset so a later unrelated change shows no
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
    		} else {
    			setWallpaperViaIntent(pageIndex);
    		}
        }
	}
    
	/**
	 * Copies the asset into public Pictures, resolves a MediaStore URI for the copy and offers an
	 * ACTION_ATTACH_DATA chooser. If no activity can take it, the code opens the system wallpaper
	 * picker when WallpaperSupport allows, and otherwise writes the asset straight into
	 * WallpaperManager.
	 */
	private void setWallpaperViaIntent(final int pageIndex) {
        if (wallpaperAllowed) {
            String path = getPhotoPath(pageIndex);
    		if (path != "") {
        		Uri uri = savePhotoToPictures(pageIndex, wallpaperAllowed);
        		if (uri == null) {
        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        			return;
        		}

        		File pictureFile = new File(uri.getPath());
        	    Uri mediaUri = getMediaUri(this, pictureFile);
        		if (mediaUri != null) {
        		    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        			intent.setDataAndType(mediaUri, "image/*");
        	 	    // The MIME type is also passed as a mimeType extra, next to the intent type.
        	 	    intent.putExtra("mimeType", "image/*");
        			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        			// NEW_TASK lets the chooser start as its own task.
        			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				startActivity(chooser);
        			} catch (ActivityNotFoundException e) {
        				if (WallpaperSupport.canOpenWallpaperPicker()) {
	        				WallpaperSupport.openWallpaperPicker(this);
	        			} else {
	        				try {
	            				if (path != ""){
	            					try {
	            			            // Same direct write as in applyWallpaper; the flag lets
	            			            // WallpaperSetReceiver report success.
	            			            wallpaperPending = true;
	            						final InputStream inputStream = this.getResources().getAssets().open(path);
	            						try {
	            							WallpaperManager.getInstance(this).setStream(inputStream);
	            						} finally {
	            							inputStream.close();
	            						}
	            			        }
	            					catch (IOException e2) {
	            			            wallpaperPending = false;
	            						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            			        }
	            				}
	            	        } catch (NullPointerException e2) {
	            	        }
	        			}
        		    }
        		}
    		}
        }
	}
    
	/**
	 * Finds the image row whose DATA column equals the file's absolute path and builds a content
	 * URI from its _ID. With no row and the file on disk, it inserts a row holding only the path.
	 * It returns null when neither applies, for example when the file was never written. The
	 * cursor is closed on both branches.
	 */
	private static Uri getMediaUri(Context context, File f) {
		String filePath = f.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    } else if (cursor != null) {
			cursor.close();
	    }
	    if (f.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}
	
    private Uri savePhotoToPictures(final int pageIndex, final boolean forcePhoto) {        
		String path = getPhotoPath(pageIndex);
		File file = null;
		if (path != ""){
            Uri uriFile = Uri.parse(path);
			if (uriFile != null) {
                String fileName = uriFile.getLastPathSegment();
                String prefixName = fileName;
                // The suffix keeps its dot. With forcePhoto, the prefix becomes wallpaper, so
                // photo.png is saved as wallpaper.png, then wallpaper1.png, wallpaper2.png and so
                // on.
                String suffixName = fileName.substring(fileName.lastIndexOf("."));
                if (forcePhoto) {
                    if (fileName != null && !"".equals(fileName)) {
                        suffixName = fileName.substring(fileName.lastIndexOf("."));
                        prefixName = "wallpaper";
                    } else {
                        prefixName = "wallpaper";
                        suffixName = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    prefixName = "image";
                    suffixName = ".jpg";
                }
                String photoDirectory = "Iguana Wallpaper";
                File folder;
                // From FROYO on, the platform call gives the public Pictures directory; older
                // releases build the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + photoDirectory);
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + photoDirectory);
                }
                // Creates the whole folder tree on first use.
                if (!folder.exists()) {
					folder.mkdirs();
				}
				String outputPath = folder.getAbsolutePath();
				if(outputPath != null)
					outputPath = uniqueFileName(outputPath, prefixName, suffixName);
				Uri newFile;
				if(outputPath != null) {
					newFile = Uri.parse(outputPath);
					if (newFile != null)
	        			file = new File(newFile.getPath());
				} else {
					newFile = null;
				}
				if(file!=null) {
					try {
						// Open file to be copied
						copyAsset(this.getResources().getAssets().openFd(path), file);
		                // The scan broadcast lets MediaStore and gallery apps see the new file;
		                // getMediaUri can still insert the row itself if the scan has not
		                // finished.
		                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFile));
		            } catch (final IOException e) {
		                e.printStackTrace();
		                return null;
		            }
				}
                return newFile;
            }
        }
        return null;
    }
    
    private static String uniqueFileName(String path, String prefix, String suffix) {
		String name = prefix + suffix;
		File file = new File(path, name);
		int fileIndex = 0;
		while (file.exists()) {
			fileIndex++;
			name = prefix + fileIndex + suffix;
			file = new File(path, name);
		}
		return "file://" + path + File.separator + name;
	}
    
    /**
     * Streams an asset through buffered streams into the destination, replacing any existing
     * content. Errors are printed and rethrown; the finally block closes the streams that were
     * opened.
     */
    private static void copyAsset(final AssetFileDescriptor asset, final File destination) throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            // Copies in 8 KB chunks.
            final byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            int n = 0;
            // read returns -1 at end of stream; each chunk writes only the n bytes actually read.
            while ((n = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, n);
        }
        catch (IOException e1)
        {
            // streams will be closed in the finally clause
            e1.printStackTrace();
            throw e1;
        }
        finally
        {
            try
            {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            }
            catch (final IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    @Override 
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved under the same CaptionState key that onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super, so the state is set before the base class restores the
            // fragments.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only defer to the base activity.
     */
    @Override
    public void onStart() {
    	 super.onStart();
	}
	
    @Override
    public void onStop() {
    	 super.onStop();
	}
	
    @Override
	public void onPause() {
		super.onPause();
	}
	
    @Override
	public void onResume() {
		super.onResume();
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
