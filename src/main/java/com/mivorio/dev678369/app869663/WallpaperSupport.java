/*
 * Helpers for the system wallpaper picker; canOpenWallpaperPicker reads the static application
 * instance, so MivorioApplication.onCreate must have run.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport
{
	/**
	 * The system "set as" chooser is always preferred to writing the wallpaper directly.
	 */
	public static boolean prefersSetAsDialog()
	{
		return true;
	}

	/**
	 * @return true when an activity takes the system wallpaper picker
	 */
	public static boolean canOpenWallpaperPicker()
	{
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void openWallpaperPicker(final Activity activity)
	{
		// startActivity throws ActivityNotFoundException when nothing handles this action, so
		// callers check canOpenWallpaperPicker first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
