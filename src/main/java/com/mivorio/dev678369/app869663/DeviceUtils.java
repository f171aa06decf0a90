/*
 * Screen-size helpers that read the resource configuration: a tablet check and the narrower side
 * converted from dp to pixels.
 */
package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils
{
	private static final int TABLET_SMALLEST_WIDTH_DP = 600;

	public static boolean isTablet(final Context context)
	{
		return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
	}

	/**
	 * @return the device's narrower side in pixels, the width that a requested column count is
	 * meant for
	 */
	public static int getReferenceWidth(final Context context)
	{
		final Configuration configuration = context.getResources().getConfiguration();
		// Example: smallestScreenWidthDp 360 at density 3.0 gives 1080 pixels; at mdpi (density 1)
		// the dp and pixel values are the same.
		return Math.round(configuration.smallestScreenWidthDp * context.getResources().getDisplayMetrics().density);
	}
}
