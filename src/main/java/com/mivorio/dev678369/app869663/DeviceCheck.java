/*
 * Reports whether this device blocks setting a wallpaper, reaching WallpaperManager through the
 * static application instance, so MivorioApplication.onCreate must have run before the call.
 */
package com.mivorio.dev678369.app869663;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCheck
{
	/**
	 * @return true when the device has no wallpaper or its policy forbids setting it
	 */
	public static boolean isWallpaperRestricted()
	{
		// isSetWallpaperAllowed exists only from API 24, so older devices are reported as
		// unrestricted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return false;
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
