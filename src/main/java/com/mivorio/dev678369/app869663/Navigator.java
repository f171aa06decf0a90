/*
 * Routes every screen switch through one shared interstitial helper, which runs the start-activity
 * action at once or after its ad, as its AdState says.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.content.Intent;

public final class Navigator
{
	/**
	 * Static, so every open in the process goes through the same helper and its ad state.
	 */
	private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	/**
	 * Starts the intent once the interstitial helper lets it through.
	 */
	public static void open(final Activity activity, final Intent intent)
	{
		interstitialHelper.showAd(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}
}
