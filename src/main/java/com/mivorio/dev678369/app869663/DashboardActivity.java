/*
 * Base for dashboard screens. On creation it either turns off the action bar's up button or finds
 * this activity's index among getActivityClassNames. It loads a content ad when the subclass asks
 * for one and adds a share item to the options menu. On destroy it clears the background image's
 * drawables; the other lifecycle overrides only forward.
 */
package com.mivorio.dev678369.app869663;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	private ImageView backgroundImage;
	/**
	 * -1 means not found; the search runs only if this is still -1 when onCreate runs.
	 */
	int dashboardIndex = -1;

	/**---------*
	 | Creation |
	 ==========*/
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar())
		{
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(false);
		}
		else if (dashboardIndex == -1)
		{
			// find this activity's position among the application's activity names
			boolean found = false;
			// Counts entries until a match. Example: package "com.x", names {"A", "Dash"} and
			// class com.x.Dash give 1; with no match the count ends at the array length and is
			// reset to -1.
			dashboardIndex = 0;
			final String[] classNames = getActivityClassNames();
			String newName;
			final String currentName = this.getClass().getName();
			final String dottedApplicationId = this.getPackageName() + ".";
			for (final String initialName : classNames)
			{
				// Names are taken as relative to the application id, so the package name is
				// prefixed before comparing.
				newName = dottedApplicationId + initialName;
				found = currentName.equals(newName);
				if (found)
					break;
				dashboardIndex++;
			}
			if (!found)
				dashboardIndex = -1;
		}

		if (hasContentAd())
		{
			final LinearLayout adHolder = findViewById(R.id.contentAdLayout);
			AdLoader.load(this, adHolder, AdConfig.AdSizes.CONTENT);
		}

		// Runs on every dashboard, with or without a content ad.
		AdLoader.onActivityCreated();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (backgroundImage != null)
		{
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	/**--------------------*
	 | Activity Life Cycle |
	 =====================*/
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null)
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		// The share item is added in code after the menu resource, always shown as an action with
		// a share icon.
		MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (item != null)
		{
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Items other than share go to IndexHelper first, then to the superclass if IndexHelper
		// does not handle them.
		if (item.getItemId() != R.id.share)
		{
			// if it wasn't "share", then do normal command processing
			return (IndexHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item));
		}

		startActivity(ShareHelper.createShareIntent(this));
		return true;
	}

	/**---------------------------*
	 | Abstract Methods & Others
	 ==========================*/
	/**
	 * @return true to switch the action bar option off instead of looking up this activity's index
	 */
	protected abstract boolean shouldHideActionBar();

	/**
	 * @return true to load a content ad into the content ad layout
	 */
	protected abstract boolean hasContentAd();
}
