/*
 * Builds a chooser around a text/plain send intent that carries the share text.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper
{
	/**
	 * @return a chooser that shares the app's name and its store address
	 */
	public static Intent createShareIntent(final Activity activity)
	{
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// share_app_text is formatted with the app name as its first argument and the package name
		// as its second.
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
		return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
	}
}
