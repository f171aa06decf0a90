/*
 * Maps between activities and positions in the array from getActivityClassNames, whose entries are
 * class names relative to the package.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

public final class IndexHelper
{
	/**
	 * @return the activity's position among its screen names, -1 when absent
	 */
	public static int getIndex(final Activity activity)
	{
		// Precondition: the activity must be a MivorioActivity, or this cast throws
		// ClassCastException.
		final String[] classNames = ((MivorioActivity)activity).getActivityClassNames();
		final String currentName = activity.getClass().getName();
		for (int index = 0; index < classNames.length; index++)
		{
			// Entries are relative, so each one gets the package name prefixed before it is
			// compared with the full class name.
			if (currentName.equals(activity.getPackageName() + "." + classNames[index]))
				return index;
		}
		return -1;
	}

	/**
	 * Opens the screen at the order of an item of the dashboard's screens group.
	 *
	 * @return true when the item was handled
	 */
	public static boolean handleMenuItem(final Activity activity, final MenuItem item)
	{
		if (item.getGroupId() != R.id.screens)
			return false;
		// The item's order is used directly as the array index, so it must be in range for the
		// screen array.
		final String className = ((MivorioActivity)activity).getActivityClassNames()[item.getOrder()];
		Navigator.open(activity, new Intent().setClassName(activity, activity.getPackageName() + "." + className));
		return true;
	}
}
